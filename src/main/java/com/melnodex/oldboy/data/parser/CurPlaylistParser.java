/*
 * Reads and writes the current playlist. Its items sit under "list" and go through
 * CommonBeanParser via ParserUtils, the parent item sits under "parent", and "hasMore" records
 * paging. The single enum constant is the shared instance.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CurPlaylist;

import java.util.List;

import lib.common.util.helper.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public enum CurPlaylistParser implements JsonParser<CurPlaylist> {
        Ins;

    @Override
    public CurPlaylist parse(JSONObject json) throws JSONException {
        // Without a "list" key the result is null, not an empty playlist.
        if (json != null && json.has("list")) {
            CommonBean parent = CommonBeanParser.getInstance().parse(JsonHelper.getObject(json, "parent"));

            List<CommonBean> items = ParserUtils.parseItems(json, "list", CommonBeanParser.getInstance());

            // This key is camel-cased, unlike the "hasmore" used by the other list parsers, and
            // serialize writes the same spelling. A missing key defaults to true.
            boolean hasMore = JsonHelper.opt(json, "hasMore", true);

            CurPlaylist playlist = new CurPlaylist(parent, items, 0);
            playlist.setHasMore(hasMore);
            return playlist;
        }
        return null;
    }

    @Override
    public JSONObject serialize(CurPlaylist playlist) {
        if (playlist == null) {
            return null;
        }

        JSONObject json = ParserUtils.serializeList(playlist, CommonBeanParser.getInstance());
        try {
            JSONObject parentObj = CommonBeanParser.getInstance().serialize(playlist.mParentBook);
            json.put("parent", parentObj);
            // If either put fails, the catch returns the list-only JSON built above.
            json.put("hasMore", playlist.HasMore());
        } catch (JSONException e) {
            // Do nothing
        }

        return json;
    }
}
