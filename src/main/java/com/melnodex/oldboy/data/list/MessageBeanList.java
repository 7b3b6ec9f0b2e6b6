/*
 * Holds one page of messages together with the page's total count, whether more pages exist, and
 * the response's message text and code.
 */
package com.melnodex.oldboy.data.list;

import com.melnodex.oldboy.data.bean.MessageBean;

import java.util.ArrayList;

/**
 * 一页消息，新消息在前。
 */
public class MessageBeanList extends ArrayList<MessageBean> {
    private static final long serialVersionUID = 1L;

    private int allCount;
    private boolean hasMore;
    private String msg;
    private int code;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 分页的起点：取更新的消息时为最新一条（第一条）的 id，取更早的消息时为最后一条的 id；空列表为 0。
     */
    public int lastId(boolean isNew) {
        if (isEmpty()) {
            return 0;
        }
        // For ids 30, 29 and 25 in that order, lastId(true) gives 30 and lastId(false) gives 25; a
        // single item gives its own id either way.
        return isNew ? get(0).getId() : get(size() - 1).getId();
    }
}
