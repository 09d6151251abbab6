/*
 * Wraps the account's friend list: the constructor keeps the given list reference and the getter
 * returns that same reference.
 */
package com.taltalia.publico.entity;

import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

/**
 * The friends of the account.
 */
public class QvFriendsInfo {
    private List<QvUser> userList;

    public QvFriendsInfo(List<QvUser> userList) {
        this.userList = userList;
    }

    public List<QvUser> getUserList() {
        return userList;
    }
}
