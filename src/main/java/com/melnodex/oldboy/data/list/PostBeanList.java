package com.melnodex.oldboy.data.list;

import com.melnodex.oldboy.data.bean.PostBean;

import java.util.ArrayList;

/**
 * 一页帖子。
 */
public class PostBeanList extends ArrayList<PostBean> {
    private static final long serialVersionUID = 1L;

    private boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Id of the last post, or 0 (no seek id is sent) for an empty list.
     */
    public int lastId() {
        if (isEmpty()) {
            return 0;
        }
        return get(size() - 1).getId();
    }
}
