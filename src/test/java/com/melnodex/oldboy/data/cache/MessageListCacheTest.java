/*
 * Checks MessageListCache. A list written for one user reads back through MessageBeanListParser,
 * and another user's cache loads nothing. The cache stops loading once its stored write time is
 * more than half an hour old.
 */
package com.melnodex.oldboy.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.data.bean.MessageBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.list.MessageBeanList;
import com.melnodex.oldboy.data.parser.MessageBeanListParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageListCacheTest {

    @Test
    public void savedMessagesReadBackForTheirUserUntilHalfAnHourHasPassed() {
        MessageBean msg = new MessageBean();
        msg.setId(5);
        msg.setAct(MessageBean.ACTION_FOLLOW);
        msg.setFrom(new UserBean(10002));
        MessageBeanList list = new MessageBeanList();
        list.add(msg);
        // The message comes from user 10002 but is cached under 10001; the load for 10002 below
        // shows that this second argument picks the file.
        MessageListCache cache = new MessageListCache(1, 10001);
        assertEquals(true, cache.write(list));

        MessageBeanList read = MessageBeanListParser.getInstance().parseMessageList(cache.load(), 1);
        assertEquals(1, read.size());
        assertEquals(5, read.get(0).getId());
        assertEquals(10002, read.get(0).getFrom().getSuid());
        // another user has his own file
        assertNull(new MessageListCache(1, 10002).load());

        // written 31 minutes ago: stale
        ShareLogger.putLong(cache.cachePath + cache.fileName + FileCache.SUFFIX_TIME,
                System.currentTimeMillis() - 31 * 60 * 1000L);
        JSONObject stale = cache.load();
        assertNull(stale);
    }
}
