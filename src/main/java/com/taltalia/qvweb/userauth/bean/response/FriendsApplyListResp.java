package com.taltalia.qvweb.userauth.bean.response;

public class FriendsApplyListResp {
}
