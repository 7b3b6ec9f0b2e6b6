// Stand-in for Baidu mobads' banner callbacks com.baidu.mobads.AdViewListener (not served by any
// registry).
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);
}
