package com.taltalia.qvweb.persistentcookiejar;

public class CookieHelper {
}
