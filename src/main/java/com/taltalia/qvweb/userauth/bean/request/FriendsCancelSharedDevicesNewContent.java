package com.taltalia.qvweb.userauth.bean.request;

public class FriendsCancelSharedDevicesNewContent {
}
