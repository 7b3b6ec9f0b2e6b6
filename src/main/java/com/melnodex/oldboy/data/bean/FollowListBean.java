/*
 * A page of the follow or follower list, bound by fastjson. It holds the outer code and msg, and
 * inside data the page's users and has_more, which tells whether another page follows.
 */
package com.melnodex.oldboy.data.bean;

import java.util.List;

/**
 * 关注 / 粉丝列表 {"code":0, "msg", "data":{"user":[UserBean], "has_more":bool}}，由 fastjson 绑定。
 */
public class FollowListBean {
    /**
     * Defaults to -1, so a reply without a code fails isSuccess; only code 0 passes.
     */
    private int code = -1;
    private String msg;
    private DataBean data;

    public boolean isSuccess() {
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The accessors isHas_more and setHas_more keep the property name has_more, which matches the
     * JSON key fastjson binds.
     */
    public static class DataBean {
        private List<UserBean> user;
        private boolean has_more;

        public List<UserBean> getUser() {
            return user;
        }

        public void setUser(List<UserBean> user) {
            this.user = user;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public void setHas_more(boolean has_more) {
            this.has_more = has_more;
        }
    }
}
