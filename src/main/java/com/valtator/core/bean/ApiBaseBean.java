package com.valtator.core.bean;

/** Envelope of every backend answer: {code, msg, data}. */
public class ApiBaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
