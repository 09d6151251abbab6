package com.taltalia.qvweb.publico.common;

public class QvSimpleObserver {
}
