/*
 * Parses a JSON sampling rule and decides by random draw whether a target string is sampled. The
 * rule has a default rate under "cp" and per-keyword rates under the "arg1" object, all in units
 * of 1/10000. The first keyword that matches the target decides alone; when none matches, the
 * default rate applies.
 */
package com.alibaba.analytics.core.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

class SampleRule {
    /**
     * With a rate of 2500, about 25% of targets are sampled, because roll draws 0 to 9999 and
     * accepts draws below the rate; 10000 or more always samples, and 0 or less never does.
     */
    private int sampleRate = 0; // 默认采样率，万分位
    private Map<String/*arg1 keyword*/, Integer/*rate*/> argRates = new HashMap<String, Integer>(); // 各keyword采样率，万分位

    private static final Random random = new Random();

    public boolean shouldSample(final String target) {
        return sampleMatch(target);
    }

    private boolean sampleMatch(final String target) {
        boolean rate = false;
        // A null target skips the keywords and uses only the default rate.
        if (target == null) {
        } else {
            try {
                // HashMap order is unspecified, so when several keywords match, which one decides
                // is not fixed. A bare "%" key makes substring throw, and the catch then falls
                // back to the default rate.
                for (String key : argRates.keySet()) {
                    boolean mode = false;
                    if (key.startsWith("%") && key.endsWith("%")) {
                        if (target.contains(key.substring(1, key.length() - 1))) {
                            mode = true;
                        }
                    } else if (target.equals(key)) {
                        mode = true;
                    }
                    if (mode) {
                        if (roll(argRates.get(key))) {
                            return true;
                        }
                        return false;
                    }
                }
            } catch (Throwable t) {
                // do nothing
            }
        }
        rate = roll(sampleRate);

        return rate;
    }

    private boolean roll(int rate) {
        // A zero rate returns without drawing.
        if (rate == 0) {
            return false;
        }
        int r = random.nextInt(10000); // 0 - 10k

        return (r < rate);
    }

    public static SampleRule parse(String value) {
        try {
            SampleRule rule = new SampleRule();
            JSONObject config = new JSONObject(value);
            if (config.has("cp")) {
                rule.sampleRate = config.optInt("cp");
            }

            if (config.has("arg1")) {
                Map<String, Integer> rates = new HashMap<String, Integer>();
                JSONObject object = config.optJSONObject("arg1");
                if (object != null) {
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // A non-integer keyword rate throws, making parse return null for the
                        // whole rule.
                        rates.put(key, Integer.parseInt(object.optString(key)));
                    }
                }
                rule.argRates = rates;
            }
            return rule;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Instances are built only through parse.
     */
    private SampleRule() {
    }
}
