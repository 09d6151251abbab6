package com.taltalia.eye.publico.task;

public class ThreadPool {
}
