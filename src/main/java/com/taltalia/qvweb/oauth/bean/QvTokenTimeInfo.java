package com.taltalia.qvweb.oauth.bean;

public class QvTokenTimeInfo {
}
