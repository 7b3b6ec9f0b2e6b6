/*
 * Maps one feed entry into a CommonBean. The "template" object decides resource type and source,
 * and the "itemResult" object supplies title, uploader, preview, poster and tracking fields. Its
 * nested "bid" block can add ad tracking URLs and media. parse calls parseBid last, so bid content
 * overrides fields set earlier, and then derives a synthetic id from source and third-party id;
 * callers share one instance through getInstance.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;

import common.base.util.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonBeanParser2 implements JsonParser<CommonBean> {
    private static CommonBeanParser2 instance = new CommonBeanParser2();
    /**
     * ID_OFFSET is half of ID_BASE, 50000000. The rid adds both to the remainder of a hashCode by
     * ID_OFFSET, which lies between -49999999 and 49999999, so ids fall from 100000001 to
     * 199999999; a remainder of 0 gives 150000000.
     */
    private static int ID_BASE = 100000000;
    private static int ID_OFFSET = ID_BASE / 2;

    /**
     * Reads itemResult.bid.native; if either level is missing the bean is left untouched.
     */
    private void parseBid(JSONObject jo, CommonBean bean) {
        JSONObject bidObj = JsonUtils.getJSONObject(jo, "bid");
        if (bidObj == null) return;
        JSONObject nativeObj = JsonUtils.getJSONObject(bidObj, "native");
        if (nativeObj == null) return;

        bean.mYkAdType = JsonUtils.getInt(nativeObj, "native_template_id", 0);
        bean.mYkTUrl = JsonUtils.getString(nativeObj, "turl", "");
        bean.mYkFUrl = JsonUtils.getString(nativeObj, "furl", "");
        JSONArray vUrls = JsonUtils.getJSONArray(nativeObj, "vurl");
        if (vUrls != null) {
            // Each URL is read in its own try, so a bad entry is skipped without dropping the
            // others.
            for (int i = 0; i < vUrls.length(); i++) {
                try {
                    bean.mYkVUrl.add(vUrls.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONArray cUrls = JsonUtils.getJSONArray(nativeObj, "curl");
        if (cUrls != null) {
            for (int i = 0; i < cUrls.length(); i++) {
                try {
                    bean.mYkCUrl.add(cUrls.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject contentObj = JsonUtils.getJSONObject(nativeObj, "content");
        if (contentObj != null) {
            JSONArray mediaArray = JsonUtils.getJSONArray(contentObj, "image");
            // Only the first image and the first video of the content block are used.
            if (mediaArray != null && mediaArray.length() > 0) {
                try {
                    bean.mImgUrl = JsonUtils.getString(mediaArray.getJSONObject(0), "url", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mediaArray = JsonUtils.getJSONArray(contentObj, "video");
            if (mediaArray != null && mediaArray.length() > 0) {
                try {
                    bean.mYkVideoUrl = JsonUtils.getString(mediaArray.getJSONObject(0), "url", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // These three are written whenever a content object exists, defaulting to empty
            // strings, so they replace the uploader name, icon and title set in parse.
            bean.mArtist = JsonUtils.getString(contentObj, "source", "");
            bean.mArtistImgUrl = JsonUtils.getString(contentObj, "logo_url", "");
            bean.mName = JsonUtils.getString(contentObj, "title", "");
        }
    }

    @Override
    public CommonBean parse(JSONObject jo) throws JSONException {
        if (null == jo) {
            return null;
        }

        CommonBean b = new CommonBean();
        JSONObject modelObj = JsonUtils.getJSONObject(jo, "template");
        JSONObject itemObj = JsonUtils.getJSONObject(jo, "itemResult");
        if (modelObj != null) {
            // Only "video" and "ad" set type and source; any other string leaves both at the
            // bean's defaults.
            String s = JsonUtils.readString(modelObj, "type");
            switch (s) {
                case "video":
                    b.mResType = ResType.Video;
                    b.mResSrc = SourceType.Youku;
                    break;
                case "ad":
                    b.mResType = ResType.AD;
                    b.mResSrc = SourceType.Melnodex;
                    break;
            }
        }
        if (itemObj != null) {
            b.mName = JsonUtils.getString(itemObj, "title", "");
            b.mListType = ListType.YkFeed;
            // The history time is read from the outer entry, not from itemResult.
            b.mHryTime = JsonUtils.getLong(jo, "hry_time", 0L);

            JSONObject jsSinger = JsonUtils.getJSONObject(itemObj, "uploader");
            if (jsSinger != null) {
                b.mArtist = JsonUtils.getString(jsSinger, "name", "");
                b.mArtistImgUrl = JsonUtils.getString(jsSinger, "icon", "");
            }
            JSONObject previewObj = JsonUtils.getJSONObject(itemObj, "preview");
            if (previewObj != null) {
                b.mUrl = JsonUtils.getString(previewObj, "vid", "");
                // The video id doubles as the third-party id that feeds the derived rid below.
                b.mThirdPartyId = b.mUrl;
                // The preview duration is scaled by 1000, e.g. 215 becomes 215000.
                b.mDuration = JsonUtils.getInt(previewObj, "duration", 0) * 1000;
            }
            JSONObject posterObj = JsonUtils.getJSONObject(itemObj, "poster");
            if (posterObj != null) {
                JSONObject coverObj = JsonUtils.getJSONObject(posterObj, "cover");
                if (coverObj != null) {
                    b.mImgUrl = JsonUtils.getString(coverObj, "url", "");
                }
            }

            JSONObject actionObj = JsonUtils.getJSONObject(itemObj, "action");
            if (actionObj != null) {
                b.mTrackInfo = JsonUtils.getString(actionObj, "trackInfo", "");
            }

            // Called after the plain item fields so that ad content from the bid block takes
            // priority over them.
            parseBid(itemObj, b);

            // id derived from source and third-party id, kept in a reserved range
            b.mRid = (b.mResSrc + b.mThirdPartyId).hashCode() % ID_OFFSET + ID_BASE + ID_OFFSET;
            // isSearch is set only for entries that have an itemResult; entries without one come
            // back with only template-derived fields.
            b.isSearch = true;
        }
        return b;
    }

    public static CommonBeanParser2 getInstance() {
        return instance;
    }

    @Override
    public JSONObject serialize(CommonBean bean) {
        return null;
    }
}
