package com.taltalia.qvweb.userauth.bean.json.response;

public class GetSubDeviceListResp {
}
