/*
 * Plain holder pairing an account name with its group id. The no-argument constructor leaves the
 * account null and the group 0.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * The server group (region) an account belongs to.
 */
public class QvAccountInfo {
    private String account;
    private int groupId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public QvAccountInfo() {
    }

    public QvAccountInfo(String account, int groupId) {
        this.account = account;
        this.groupId = groupId;
    }
}
