package com.valtator.nqcore.net.exception;

/** A failed request with a message fit to show the user. */
public class ErrorMsg extends Exception {
    public int code;
    public String message;

    public ErrorMsg(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }
}
