/*
 * A read-only translation reply holder exposing code, data and content through getters. Nothing
 * here checks the code.
 */
package nq.com.ahlibrary.model;

/**
 * 翻译应答：code == 20000000 成功，data 译文，content 原文
 */
public class NQTransBean {
    private int code;
    private String data;
    private String content;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getContent() {
        return content;
    }
}
