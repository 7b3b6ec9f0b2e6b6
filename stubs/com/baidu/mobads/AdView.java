// Stand-in for Baidu mobads' banner view com.baidu.mobads.AdView (not served by any registry): a
// plain placeholder strip that reports its show once on screen and its clicks; without an ad place
// id it reports a failure instead.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private final String adPlaceId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        TextView text = new TextView(context);
        text.setText("广告");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x5a, 0x6e, 0x8c));
        addView(text, new LayoutParams(-1, -1));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(new JSONObject());
                }
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener == null) {
            return;
        }
        if (adPlaceId == null || adPlaceId.length() == 0) {
            listener.onAdFailed("ad place id is empty");
        } else {
            listener.onAdShow(new JSONObject());
        }
    }
}
