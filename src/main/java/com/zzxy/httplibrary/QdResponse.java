/*
 * Gson fills the private fields directly; callers read them through getters and judge success by
 * status, not by the HTTP code.
 */
package com.zzxy.httplibrary;

/**
 * The backend's reply: a business status (200 is success), a message and the payload in result
 * or data.
 */
public class QdResponse {
    private int status;
    private String msg;
    private Object result;
    private Object data;

    public boolean isSuccess() {
        // An absent status stays 0 and therefore counts as failure.
        return status == 200;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getResult() {
        return result;
    }

    public Object getData() {
        return data;
    }
}
