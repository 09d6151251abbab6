package com.taltalia.qvweb.userauth.bean;

public class QvRequestBody {
}
