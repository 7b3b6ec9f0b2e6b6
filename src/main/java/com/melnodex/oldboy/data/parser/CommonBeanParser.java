/*
 * Maps one content item between JSON and CommonBean in both directions. parse reads each key with
 * a default, so a missing key never fails, and turns codes into ResType, SourceType and ListType.
 * An item without an id gets a synthetic id in a range of its own and is marked as a search
 * result. serialize writes the same keys back and skips the enum fields that are null.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;

import java.util.HashMap;
import java.util.Map;

import lib.common.util.helper.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonBeanParser implements JsonParser<CommonBean> {

    /**
     * Synthetic ids fall between ID_BASE and ID_BASE + 2 * ID_OFFSET, that is 100000001 to
     * 199999999.
     */
    private static int ID_BASE = 100000000;
    private static int ID_OFFSET = ID_BASE/2;

    private static CommonBeanParser INSTANCE = new CommonBeanParser();

    @Override
    public JSONObject serialize(CommonBean bean) {
        Map<String, Object> map = new HashMap<>();

        map.put("id", bean.mRid);
        map.put("collectionid", bean.mPid);
        map.put("name", bean.mName);
        map.put("album", bean.mPname);
        if (bean.mResSrc != null) {
            // The source is written in its toString form, and parse reads it back through
            // SourceType.parse.
            map.put("src", bean.mResSrc.toString());
        }
        if (bean.mResType != null) {
            map.put("restype", bean.mResType.code());
        }
        map.put("playkey", bean.mUrl);
        map.put("itemcnt", bean.mChildCount);
        if (bean.mChildType != null) {
            map.put("contenttype", bean.mChildType.code());
        }
        map.put("pic", bean.mImgUrl);
        map.put("playcnt", bean.mPlayCount);
        map.put("prascnt", bean.mPraiseCount);
        map.put("duration", bean.mDuration);
        map.put("artist", bean.mArtist);
        map.put("filesize", bean.mFileSize);
        map.put("score", bean.mScore);
        map.put("isend", bean.isEnd ? 1 : 0);

        map.put("tvYear", bean.mCreateYear);
        map.put("area", bean.mArea);
        map.put("lang", bean.mLang);
        map.put("tags", bean.mTags);
        map.put("ddurl", bean.mDUrl);
        map.put("isSearch", bean.isSearch);
        map.put("new", bean.isNew);
        map.put("danceid", bean.mDanceId);
        map.put("hry_time", bean.mHryTime);

        if (bean.mListType != null) {
            map.put("listtype", bean.mListType.code());
        }

        return new JSONObject(map);
    }

    @Override
    public CommonBean parse(JSONObject json) throws JSONException {
        if (json == null) return null;
        CommonBean bean = new CommonBean();

        bean.mRid = JsonHelper.opt(json, "id", 0);
        bean.mPid = JsonHelper.opt(json, "collectionid", 0);
        bean.mPname = JsonHelper.opt(json, "album", "");
        bean.mName = JsonHelper.opt(json, "name", "");
        bean.mResType = ResType.parse(JsonHelper.opt(json, "restype", 0));
        bean.mResSrc = SourceType.parse(JsonHelper.opt(json, "src", ""));
        bean.mUrl = JsonHelper.opt(json, "playkey", "");
        if (bean.mResSrc == SourceType.Youku) {
            // For this source the play key also serves as the third-party id that the synthetic id
            // below is built from.
            bean.mThirdPartyId = bean.mUrl;
        }
        bean.mChildCount = JsonHelper.opt(json, "itemcnt", 0);
        bean.mChildType = ResType.parse(JsonHelper.opt(json, "contenttype", 0));
        bean.mImgUrl = JsonHelper.opt(json, "pic", "");
        // A missing play count defaults to 10, not 0.
        bean.mPlayCount = JsonHelper.opt(json, "playcnt", 10);
        bean.mPraiseCount = JsonHelper.opt(json, "prascnt", 0);
        bean.mDuration = JsonHelper.opt(json, "duration", 0);
        bean.mArtist = JsonHelper.opt(json, "artist", "");
        bean.mFileSize = JsonHelper.opt(json, "filesize", 0);
        bean.mScore = JsonHelper.opt(json, "score", "0");
        bean.mFileSize = JsonHelper.opt(json, "filesize", 0);
        bean.mDanceId = JsonHelper.opt(json, "danceid", 0);

        bean.mCreateYear = JsonHelper.opt(json, "tvYear", "");
        bean.mArea = JsonHelper.opt(json, "area", "");
        bean.mLang = JsonHelper.opt(json, "lang", "");
        bean.mTags = JsonHelper.opt(json, "tags", "");
        // A missing isend counts as ended, because the default 1 is greater than 0.
        bean.isEnd = JsonHelper.opt(json, "isend", 1) > 0;
        bean.mDUrl = JsonHelper.opt(json, "ddurl", "");
        bean.isNew = JsonHelper.opt(json, "new", false);
        bean.mListType = ListType.parse(JsonHelper.opt(json, "listtype", 0));

        bean.mHryTime = JsonHelper.opt(json, "hry_time", 0L);
        bean.mHryTime = JsonHelper.opt(json, "hry_time", 0L);

        bean.mSafe = JsonHelper.opt(json, "safe", 1);
        bean.mTangdou = JsonHelper.opt(json, "tangdou", 0);

        if (bean.mRid == 0) {
            // 没有id的数据视为搜索结果，由来源和第三方id生成id
            bean.mRid = (bean.mResSrc + bean.mThirdPartyId).hashCode() % ID_OFFSET + ID_BASE + ID_OFFSET;
            // serialize writes this flag out under the key isSearch.
            bean.isSearch = true;
        }

        return bean;
    }

    public static CommonBeanParser getInstance() {
        return INSTANCE;
    }
}
