/*
 * Simple XML maps the reply header's elements onto these fields. With strict=false, unknown
 * elements are ignored. With required=false, missing elements leave their defaults: 0 for seq and
 * result, null for the strings and the session.
 */
package com.taltalia.qvweb.publico.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Header of a cloud reply: the request seq it answers, the command, its result code (0 = success), extra codes and the session.
 */
@Root(strict = false)
public class QvRespHeader {
    /**
     * Carries the id of the UpChannelManager task whose request this reply answers.
     */
    @Element(name = "seq", required = false)
    private int seq;
    @Element(name = "command", required = false)
    private String command;
    /**
     * A header that lacks this element keeps 0, which reads the same as a success.
     */
    @Element(name = "result", required = false)
    private int result;
    @Element(name = "extcode", required = false)
    private String extcode;
    @Element(name = "extmsg", required = false)
    private String extmsg;
    @Element(name = "session", required = false)
    private Session session;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getExtcode() {
        return extcode;
    }

    public void setExtcode(String extcode) {
        this.extcode = extcode;
    }

    public String getExtmsg() {
        return extmsg;
    }

    public void setExtmsg(String extmsg) {
        this.extmsg = extmsg;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    /**
     * The nested session element, from which only its id is read.
     */
    @Root(strict = false)
    public static class Session {
        @Element(name = "id", required = false)
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
