/*
 * Feeds hand-written JSON to the app's list and response parsers and checks the beans they build.
 * The cases cover field mapping and paging flags for common lists, and a playlist round trip
 * through serialize and parse. They also cover arrays read straight into bean classes, a
 * repertory's nested video lists, posts whose author is copied onto each media item, messages
 * filtered by action, a login response, and Youku feed components. Each test builds its own input
 * and reaches the parsers through their singletons.
 */
package com.melnodex.oldboy.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.data.list.DuoList;
import com.melnodex.oldboy.data.list.MessageBeanList;
import com.melnodex.oldboy.data.list.PostBeanList;
import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void commonBeanListParsesItemsAndPaging() throws Exception {
        // Item a sets every field. Item b has no id and no restype, so the defaults show. hasmore
        // is the number 1, yet it must read as true.
        JSONObject json = new JSONObject("{\"list\":[{\"id\":12,\"name\":\"a\",\"restype\":1,\"src\":\"youku\","
                + "\"playkey\":\"XM1\",\"listtype\":1,\"duration\":90000},{\"name\":\"b\",\"src\":\"melnodex\"}],"
                + "\"hasmore\":1,\"area\":\"north\"}");

        // The second argument is the path the list came from. Every parsed bean carries it in
        // mFrPath.
        CommonBeanList list = CommonBeanListParser.getInstance().parseList(json, "首页");

        assertEquals(2, list.size());
        assertTrue(list.HasMore());
        assertEquals("north", list.getArea());
        CommonBean a = list.get(0);
        assertEquals(12, a.mRid);
        assertEquals(ResType.Video, a.mResType);
        assertEquals(SourceType.Youku, a.mResSrc);
        assertEquals("XM1", a.mThirdPartyId);
        assertEquals(ListType.Dance, a.mListType);
        // restype 1, src youku and listtype 1 map to Video, Youku and Dance, and playkey becomes
        // the third-party id.
        assertEquals("首页", a.mFrPath);
        // an item without id gets a generated one above the server's ids and counts as a search result
        CommonBean b = list.get(1);
        assertTrue(b.mRid > 100000000);
        assertTrue(b.isSearch);
        assertEquals(SourceType.Melnodex, b.mResSrc);
    }

    @Test
    public void playlistKeepsSourceThroughSerializeAndParse() throws Exception {
        CommonBean bean = new CommonBean(5, "v");
        bean.mResSrc = SourceType.Youku;
        List<CommonBean> items = new ArrayList<>();
        items.add(bean);

        // Serializing, turning the JSON into text and parsing it back checks that the source type
        // and the parent bean survive being stored as a string.
        JSONObject json = CurPlaylistParser.Ins.serialize(new CurPlaylist(new CommonBean(1, "p"), items, 0));
        CurPlaylist back = CurPlaylistParser.Ins.parse(new JSONObject(json.toString()));

        assertEquals(SourceType.Youku, back.get(0).mResSrc);
        assertEquals(1, back.mParentBook.mRid);
    }

    @Test
    public void fastjsonListsReachTheirBeans() throws Exception {
        JSONObject nav = new JSONObject("{\"nav\":[{\"id\":101,\"name\":\"最热\"},{\"id\":104,\"name\":\"舞者\"}]}");
        // The key picks which array to read. Each element becomes a CategoryBean with its id and
        // name.
        ArrayList<CategoryBean> cats = ClassListParser.getInstance().parseArray(nav, "nav", CategoryBean.class);
        assertEquals(2, cats.size());
        assertEquals(104, cats.get(1).getId());
        assertEquals("舞者", cats.get(1).getName());

        JSONObject artists = new JSONObject("{\"list\":[{\"artistid\":7,\"name\":\"n\",\"icon\":\"http://i/1.png\","
                + "\"desp\":\"d\"}],\"hasmore\":0,\"curpage\":2}");
        // hasmore 0 reads as false, and curpage 2 is kept as the list's current page.
        DuoList<ArtistBean> list = DuoListParser.getInstance().parseDuoList(artists, ArtistBean.class);
        assertEquals(7, list.get(0).getArtistid());
        assertEquals("http://i/1.png", list.get(0).getIcon());
        assertFalse(list.HasMore());
        assertEquals(2, list.getCurPage());
    }

    @Test
    public void repertoryCarriesBothVideoLists() throws Exception {
        JSONObject json = new JSONObject("{\"list\":[{\"repertoryid\":3,\"name\":\"r\","
                + "\"excerpts\":[{\"id\":1},{\"id\":2}],\"full\":[{\"id\":9}]}]}");

        // Each element of the list array goes through RepertoryBeanParser. Both excerpts and full
        // become lists of CommonBean, so full's id 9 shows up as mRid.
        List<RepertoryBean> list = ParserUtils.parseItems(json, "list", RepertoryBeanParser.getInstance());

        assertEquals(3, list.get(0).getRepertoryid());
        assertEquals(2, list.get(0).getExcerpts().size());
        assertEquals(9, list.get(0).getFull().get(0).mRid);
    }

    @Test
    public void userPostsCopyTheAuthorOntoMedia() throws Exception {
        // The response wraps its payload in code, msg and data. The media item has no user of its
        // own, so its suid and picture must come from the post's user.
        JSONObject json = new JSONObject("{\"code\":0,\"msg\":\"\",\"data\":{\"hasmore\":false,\"num\":1,"
                + "\"post\":[{\"id\":30,\"text\":\"t\",\"user\":{\"suid\":8,\"name\":\"u\",\"picurl\":\"http://p\"},"
                + "\"media\":[{\"id\":301,\"type\":1,\"video\":1,\"url\":\"http://v.mp4\"}]}]}}");

        PostBeanList list = PostBeanListParser2.getInstance().parsePostList(json);

        assertFalse(list.isHasMore());
        PostBean post = list.get(0);
        assertEquals(30, post.getId());
        assertEquals(8, post.getMedia().get(0).getSuid());
        assertEquals("http://p", post.getMedia().get(0).getUser_pic_url());
        assertEquals("http://v.mp4", post.getMedia().get(0).toCommonBean().mDUrl);
        // lastId gives the id of the last post, which here is 30 from the only post.
        assertEquals(30, list.lastId());

        // code != 0 is a failure
        assertEquals(null, PostBeanListParser2.getInstance().parsePostList(new JSONObject("{\"code\":1,\"msg\":\"x\"}")));
    }

    @Test
    public void messagesKeepOnlySupportedActions() throws Exception {
        // Two messages come in, a follow and a comment with restype 7. Only the follow is expected
        // to be kept, while the total all stays 2.
        JSONObject json = new JSONObject("{\"code\":0,\"msg\":\"ok\",\"data\":{\"all\":2,\"hasmore\":true,\"msg\":["
                + "{\"id\":20,\"act\":\"follow\",\"new\":true,\"from\":{\"suid\":5,\"name\":\"f\"}},"
                + "{\"id\":19,\"act\":\"comment\",\"restype\":7}]}}");

        MessageBeanList list = MessageBeanListParser.getInstance().parseMessageList(json, 1);

        assertEquals(1, list.size());
        assertEquals(2, list.getAllCount());
        assertTrue(list.isHasMore());
        assertEquals(5, list.get(0).getFrom().getSuid());
        // lastId(true) gives 20, the id of the one message that was kept.
        assertEquals(20, list.lastId(true));
    }

    @Test
    public void loginResponseGivesTheUser() {
        // This parser takes the raw response string rather than a JSONObject. The suid, the token
        // and the followee array all arrive in the UserBean.
        BaseResponse<UserBean> resp = BaseResponseParser.getInstance().parseUserResponse(
                "{\"code\":0,\"msg\":\"登录成功\",\"data\":{\"suid\":42,\"utoken\":\"tk\",\"admin\":1,\"all_followees\":[3,4]}}");

        assertTrue(resp.isSuccess());
        assertEquals(42, resp.getData().getSuid());
        assertEquals("tk", resp.getData().getUtoken());
        assertTrue(resp.getData().getAll_followees().contains(4));
    }

    @Test
    public void youkuComponentsBecomeVideos() throws Exception {
        // One component of template type video. preview.vid becomes the third-party id and
        // poster.cover.url becomes the image.
        JSONObject json = new JSONObject("{\"result\":{\"hasNext\":true,\"components\":[{\"template\":{\"type\":\"video\"},"
                + "\"itemResult\":{\"title\":\"yk\",\"preview\":{\"vid\":\"XMa\",\"duration\":90},"
                + "\"poster\":{\"cover\":{\"url\":\"http://c\"}}}}]}}");

        CommonBeanList list = CommonBeanListParser2.getInstance().parseComponents(json, "短视频");

        assertTrue(list.HasMore());
        CommonBean bean = list.get(0);
        assertEquals(SourceType.Youku, bean.mResSrc);
        assertEquals(ListType.YkFeed, bean.mListType);
        assertEquals("XMa", bean.mThirdPartyId);
        // The preview's duration of 90 comes out as 90000, so seconds are scaled to milliseconds.
        assertEquals(90000, bean.mDuration);
        assertEquals("http://c", bean.mImgUrl);
    }
}
