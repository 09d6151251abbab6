package com.taltalia.qvweb.userauth.bean;

/**
 * The body of one auth request before it is wrapped with its seq: the command text and whether it
 * goes out as JSON (an Envelope) or as XML.
 */
public class QvRequestBody {
    private final String requestBody;
    private final boolean jsonProtocol;

    public QvRequestBody(String requestBody, boolean jsonProtocol) {
        this.requestBody = requestBody;
        this.jsonProtocol = jsonProtocol;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public boolean isJsonProtocol() {
        return jsonProtocol;
    }
}
