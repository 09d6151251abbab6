package com.taltalia.publico.entity;

/**
 * Token created for a third-party user, with the nonce and third-party id it was made for.
 */
public class QvUserToken {
    private final String token;
    private final String nonce;
    private final String thirdUid;

    public QvUserToken(String token, String nonce, String thirdUid) {
        this.token = token;
        this.nonce = nonce;
        this.thirdUid = thirdUid;
    }

    public String getToken() {
        return token;
    }

    public String getNonce() {
        return nonce;
    }

    public String getThirdUid() {
        return thirdUid;
    }
}
