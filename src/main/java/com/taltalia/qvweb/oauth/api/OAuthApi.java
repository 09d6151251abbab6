package com.taltalia.qvweb.oauth.api;

public class OAuthApi {
}
