package com.taltalia.qvweb.device.bean.json.respond;

/**
 * A device CGI reply in JSON: {"body": {"error": 0, "content": {...}}}. Error 0 is success.
 */
public class QvBaseJsonRespond<T> {
    private Body<T> body;

    public Body<T> getBody() {
        return body;
    }

    public static class Body<T> {
        private int error;
        private T content;

        public int getError() {
            return error;
        }

        public T getContent() {
            return content;
        }
    }
}
