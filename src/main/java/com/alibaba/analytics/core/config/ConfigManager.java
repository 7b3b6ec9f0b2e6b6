/*
 * Singleton that keeps the "utap_system" namespace's key-value config in memory, mirrors it to
 * SystemConfig rows in the database, and notifies per-key listeners when a value changes. The
 * first getInstance call loads saved rows and runs them through updateConfig, and onConfigUpdate
 * does the same for pushed config before rewriting the table. Each update also rebuilds delay
 * rules from the JSON under "delay". matchDelayRule checks a log's event id against those rules,
 * falling back through coarser id levels to a global rule keyed "-1".
 */
package com.alibaba.analytics.core.config;

import android.text.TextUtils;

import com.alibaba.analytics.core.AnalyticsContext;
import com.alibaba.analytics.core.db.DbRecord;
import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.utils.AnalyticsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 外部注册配置
 */
public class ConfigManager extends ConfigSubscriber {

    private static ConfigManager instance;
    private final Map<String, String> currentConfig = Collections
            .synchronizedMap(new HashMap<String, String>());
    /**
     * registerListener locks this map itself so that its get-then-put pair cannot interleave with
     * another registration for the same key.
     */
    private final Map<String/*configkey*/, List<ConfigChangeListener>> listeners = Collections
            .synchronizedMap(new HashMap<String, List<ConfigChangeListener>>());
    private final String[] systemKeys = new String[] {
            "utap_system"
    };

    //延迟分发的日志规则

    private final Map<String, ArgFilterRule> delayRules = new HashMap<String, ArgFilterRule>();

    private synchronized void updateDelayRules(Map<String, String> newConfig) {
        if (newConfig != null && newConfig.containsKey("delay")) {
            // Skips the rebuild when "delay" is unchanged; this compares against the old
            // currentConfig, so it must run before updateConfig replaces that map.
            if (currentConfig.get("delay") != null
                && (newConfig.get("delay").equals(currentConfig.get("delay")))) {
                return;
            }

            if (delayRules == null) {
                return;
            }
            delayRules.clear();

            String delayJson = newConfig.get("delay");

            try {
                // Each value of the "delay" object is read as a string and parsed as an
                // ArgFilterRule; empty values and unparseable rules are skipped, and if an
                // exception escapes midway, the rules parsed so far stay in place.
                JSONObject delayRoot = new JSONObject(delayJson);

                Iterator<String> iter = delayRoot.keys();
                if (iter == null) {
                    return;
                }

                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = delayRoot.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        ArgFilterRule rule = ArgFilterRule.parse(value);
                        if (rule != null) {
                            delayRules.put(key, rule);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null map or one without "delay" removes every rule, so nothing is delayed.
            if (delayRules != null) {
                delayRules.clear();
            }
        }
    }

    /**
     * The first level whose key exists decides, even when its rule returns false; coarser levels
     * are not tried after that.
     */
    public synchronized boolean matchDelayRule(Map<String, String> log) {
        if (delayRules == null || delayRules.size() < 1) {
            return false;
        }

        int code = -1;

        // A missing or non-numeric event id leaves code at -1, whose string is "-1", so the first
        // lookup already hits the global rule.
        if (log.containsKey(LogField.EVENTID.toString())) {
            try {
                code = Integer.parseInt(log.get(LogField.EVENTID.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //查询实例

        if (delayRules.containsKey(String.valueOf(code))) {
            return matchRule(log, code);
        }

        //查询模块

        code = code - code % 10;

        // Event 2101 tries "2101", then "2100" here, "2100" again at the page level and "2000" at
        // the category level, then "-1".
        if (delayRules.containsKey(String.valueOf(code))) {
            return matchRule(log, code);
        }

        //查询页面

        code = code - code % 100;

        if (delayRules.containsKey(String.valueOf(code))) {
            return matchRule(log, code);
        }

        //查询大类

        code = code - code % 1000;

        if (delayRules.containsKey(String.valueOf(code))) {
            return matchRule(log, code);
        }

        //接下来查询全局配置

        if (delayRules.containsKey(String.valueOf(-1))) {
            return matchRule(log, -1);
        }

        return false;
    }

    private boolean matchRule(Map<String, String> log, int code) {
        ArgFilterRule rule = delayRules.get(String.valueOf(code));
        if (rule == null) {
            return false;
        }

        String param = null;

        // An absent ARG1 passes null, which matches nothing under mode 0 and everything under mode
        // 1.
        if (log.containsKey(LogField.ARG1.toString())) {
            param = log.get(LogField.ARG1.toString());
        }

        return rule.matches(param);
    }

    private ConfigManager() {
        try {
            // Any failure while loading is logged and leaves the config empty, so the instance is
            // still returned.
            if (AnalyticsContext.getInstance().getDbMgr() != null) {
                List<? extends DbRecord> records = AnalyticsContext.getInstance().getDbMgr()
                    .find(SystemConfig.class, null, null, -1);
                if (records.size() > 0) {
                    Map<String, String> dbKVs = Collections
                            .synchronizedMap(new HashMap<String, String>(records.size()));
                    for (int i = 0; i < records.size(); ++i) {
                        dbKVs.put(((SystemConfig) records.get(i)).key, ((SystemConfig) records.get(i)).value);
                    }
                    // update config
                    updateConfig(dbKVs);
                }
            }
        } catch (Throwable e) {
            AnalyticsLogger.logError(null, e);
        }
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }

        return instance;
    }

    public String getConfig(String key) {
        String value = currentConfig.get(key);
        return value;
    }

    public void registerListener(String key, ConfigChangeListener listener) {
        synchronized (listeners) {
            List<ConfigChangeListener> ls = null;
            if (listeners.get(key) == null) {
                ls = new ArrayList<ConfigChangeListener>();
            } else {
                ls = listeners.get(key);
            }

            ls.add(listener);
            listeners.put(key, ls);
        }
    }

    @Override
    public String[] getSystemKeys() {
        return systemKeys;
    }

    @Override
    public void onConfigUpdate(String namespace, Map<String, String> kvs) {
        // The namespace check ignores case; the table is cleared and refilled from currentConfig
        // so the stored rows match memory after the update.
        if ("utap_system".equalsIgnoreCase(namespace)) {
            updateConfig(kvs);

            //更新db
            AnalyticsContext.getInstance().getDbMgr().clear(SystemConfig.class);
            AnalyticsContext.getInstance().getDbMgr().insert(toDbRecords(currentConfig));
        }
    }

    //update config in memory
    private void updateConfig(Map<String, String> update) {
        String key, value;

        // Runs first because updateDelayRules compares against the config from before this update.
        updateDelayRules(update);

        //更新前的配置,用于最后的比较
        Map<String, String> currentConfigBackup = new HashMap<String, String>(currentConfig.size());
        currentConfigBackup.putAll(currentConfig);

        synchronized (currentConfig) {
            // The update replaces everything: keys absent from it are dropped rather than kept.
            currentConfig.clear();
            currentConfig.putAll(update);
        }

        Iterator<String> updateIt = currentConfig.keySet().iterator();
        while (updateIt.hasNext()) {
            key = updateIt.next();
            value = currentConfig.get(key);

            //新配置中的值和更新前不一致就通知监听者
            if ((value == null && currentConfigBackup.get(key) != null)
                || (value != null && !value.equalsIgnoreCase(currentConfigBackup.get(key)))) {

                // The comparison ignores case, so changing "On" to "on" notifies no one.
                notifyListeners(key, currentConfig.get(key));
            }

            // 从备份中移去当前的key, 剩下的是本次被删除的key
            currentConfigBackup.remove(key);
        }

        //通知被删除的key
        for (String k : currentConfigBackup.keySet()) {
            // Keys that were removed are reported with null, because currentConfig no longer holds
            // them.
            notifyListeners(k, currentConfig.get(k));
        }
    }

    //notify all listeners
    private void notifyListeners(String key, String newValue) {
        List<ConfigChangeListener> ls = listeners.get(key);
        if (ls != null) {
            for (int i = 0; i < ls.size(); ++i) {
                // Listeners run on the updating thread, in the order they were registered.
                ls.get(i).onConfigChanged(key, newValue);
            }
        }
    }

    private List<DbRecord> toDbRecords(Map<String, String> kvs) {
        List<DbRecord> records = new ArrayList<DbRecord>(kvs.size());
        Iterator<String> it = kvs.keySet().iterator();
        String key;
        while (it.hasNext()) {
            key = it.next();
            SystemConfig dbRecord = new SystemConfig();
            dbRecord.key = key;
            dbRecord.value = kvs.get(key);
            records.add(dbRecord);
        }
        return records;
    }

    /**
     * Returns 0 for a missing, empty or non-integer value, so callers cannot tell those cases
     * apart from a real 0.
     */
    public int getConfigInt(String key) {
        String value = getConfig(key);
        int ret = 0;

        if (!TextUtils.isEmpty(value)) {
            try {
                ret = Integer.valueOf(value);
            } catch (Exception e) {
                ret = 0;
            }
        }

        return ret;
    }

}
