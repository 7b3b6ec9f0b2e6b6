/*
 * The {code, msg, data} envelope of a server reply, with data typed as T.
 */
package com.melnodex.oldboy.data.bean;

/**
 * 接口返回的 {code, msg, data} 外层；code 0 为成功。
 */
public class BaseResponse<T> {
    /**
     * Defaults to -1, so a reply without a code field counts as a failure; only code 0 passes
     * isSuccess.
     */
    private int code = -1;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
