package com.jalrotor.appcollection.data;

/**
 * One entry of the error message table: the code, the title and the message shown for it.
 */
public class ErrorCodeItem {

    private String error_code_id;
    private String error_title;
    private String error_msg;

    public ErrorCodeItem(String error_code_id, String error_title, String error_msg) {
        this.error_code_id = error_code_id;
        this.error_title = error_title;
        this.error_msg = error_msg;
    }

    public String getError_code_id() {
        return error_code_id;
    }

    public String getError_title() {
        return error_title;
    }

    public String getError_msg() {
        return error_msg;
    }
}
