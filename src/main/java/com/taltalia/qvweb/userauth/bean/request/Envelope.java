package com.taltalia.qvweb.userauth.bean.request;

import com.google.gson.JsonElement;

/**
 * A JSON request of the auth up channel as Gson posts it: {"header":{"seq":…,"command":…},
 * "content":{…}}. The reply on the down channel carries the same seq.
 */
public class Envelope {
    private final Header header;
    private final JsonElement content;

    public Envelope(Header header, JsonElement content) {
        this.header = header;
        this.content = content;
    }

    public Header getHeader() {
        return header;
    }

    public JsonElement getContent() {
        return content;
    }

    public static class Header {
        private int seq;
        private final String command;

        public Header(int seq, String command) {
            this.seq = seq;
            this.command = command;
        }

        public int getSeq() {
            return seq;
        }

        /**
         * Sets the seq of a request built from its text, just before it is sent.
         */
        public void setSeq(int seq) {
            this.seq = seq;
        }

        public String getCommand() {
            return command;
        }
    }
}
