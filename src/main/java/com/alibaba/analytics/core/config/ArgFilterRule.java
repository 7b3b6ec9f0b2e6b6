/*
 * Parses a JSON rule and decides whether a target string matches it. The rule has an integer mode
 * under "all_d" and a string list under "arg1". Mode 0 matches when the target hits any entry,
 * mode 1 matches when it hits none, and any other mode matches nothing, including the default -1
 * used when "all_d" is absent.
 */
package com.alibaba.analytics.core.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ArgFilterRule {
    private List<String> args;
    private int mode;

    /**
     * 是否匹配该数据 (黑白名单的基本判定)
     */
    private boolean matchAny(final String target) {
        // An empty or null target never hits an entry, so under mode 1 it counts as a match.
        if (TextUtils.isEmpty(target) || args == null) {
            return false;
        }

        for (int i = 0; i < args.size(); i++) {
            String s = args.get(i);

            if (TextUtils.isEmpty(s)) {
                continue;
            }

            // "%ab%" matches "xaby" by substring "ab"; entries of two characters or fewer, such as
            // "%%", fall through to exact equality.
            if (s.length() > 2 && s.startsWith("%") && s.endsWith("%")) {
                if (target.contains(s.substring(1, s.length() - 1))) {
                    return true;
                }
            } else {
                if (target.equals(s)) {
                    return true;
                }
            }

        }

        return false;
    }

    private ArgFilterRule() {
        mode = -1;
        args = new ArrayList<String>();
    }

    /**
     * Returns null on any parse failure, such as non-JSON input or an "arg1" that is not an array,
     * and the caller then drops the rule.
     */
    public static ArgFilterRule parse(String value) {
        try {
            ArgFilterRule rule = new ArgFilterRule();
            JSONObject config = new JSONObject(value);

            if (config.has("all_d")) {
                rule.mode = config.optInt("all_d", -1);
            }

            if (config.has("arg1")) {
                List<String> args = new ArrayList<String>();
                JSONArray array = config.getJSONArray("arg1");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        args.add(array.getString(i));
                    }
                }
                rule.args = args;
            }

            return rule;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return
     *     true - 需要延迟
     *     false - 不需要延迟
     */
    public boolean matches(final String target) {
        // True means the log should be delayed.
        if (mode == 0) {
            return matchAny(target);
        } else if (1 == mode) {
            return !matchAny(target);
        }

        return false;
    }
}
