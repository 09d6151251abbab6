package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvRespHeader;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A reply of the auth server (XML or JSON): the header common to every command; subclasses add the content.
 */
@Root(name = "envelope", strict = false)
public class UserAuthComResp {
    @Element(name = "header", required = false)
    private QvRespHeader header;

    public QvRespHeader getHeader() {
        return header;
    }

    public void setHeader(QvRespHeader header) {
        this.header = header;
    }
}
