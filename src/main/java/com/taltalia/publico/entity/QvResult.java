/*
 * Pairs an int result code with a typed payload; retSuccess counts only code 0 as success, and
 * nothing ties the payload to the code.
 */
package com.taltalia.publico.entity;

/**
 * Result of an SDK call: a code (0 = success) and, on success, its data.
 */
public class QvResult<T> {
    private int code;
    private T result;

    public QvResult() {
    }

    public QvResult(int code) {
        this.code = code;
    }

    /**
     * The code keeps its default 0, so a result built from data alone reports success.
     */
    public QvResult(T result) {
        this.result = result;
    }

    public QvResult(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean retSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "QvResult{code=" + code + ", result=" + result + '}';
    }
}
