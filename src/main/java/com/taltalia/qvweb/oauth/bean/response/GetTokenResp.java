package com.taltalia.qvweb.oauth.bean.response;

public class GetTokenResp {
}
