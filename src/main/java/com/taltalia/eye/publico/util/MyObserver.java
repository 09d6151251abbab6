package com.taltalia.eye.publico.util;

public abstract class MyObserver<T> implements io.reactivex.Observer<T> {
}
