/*
 * Error subtype carrying a message, a numeric code and a success flag, each with a getter and
 * setter.
 */
package com.cylerix.android.keepsafe.data.net.model;

public class ResponseError extends Error {

    public String msg;

    public int code;

    public boolean success;    // 业务码是否请求成功，true/false

    /**
     * Returns the msg field instead of the message held by Error, so setMessage changes what
     * callers see.
     */
    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
