package com.taltalia.qvweb.report.bean;

/**
 * Reply of the log report service: code 0 on success, and its data.
 */
public class QvReportCommonResp<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
