package com.taltalia.qvweb.publico.utils;

public class QvCacheSpUtil {
}
