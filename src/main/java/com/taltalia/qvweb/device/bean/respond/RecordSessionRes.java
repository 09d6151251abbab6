/*
 * Maps the reply that opens a record search session with Simple XML. The session id sits at body,
 * content, record, id, and every level above the id may be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply that opens a record search session; its id pages the record list.
 */
@Root(name = "envelope", strict = false)
public class RecordSessionRes {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * This is an int, so it reads as 0 when no error element is sent.
         */
        @Element(required = false)
        private int error;
        @Element(required = false)
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private Record record;

        public Record getRecord() {
            return record;
        }
    }

    @Root(strict = false)
    public static class Record {
        /**
         * This is a primitive int, so a reply without an id element still yields 0 rather than
         * null, and callers cannot tell that from a real id of 0.
         */
        @Element(required = false)
        private int id;

        public int getId() {
            return id;
        }
    }
}
