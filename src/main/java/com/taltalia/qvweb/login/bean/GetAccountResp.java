package com.taltalia.qvweb.login.bean;

public class GetAccountResp {
}
