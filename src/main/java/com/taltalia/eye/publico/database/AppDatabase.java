package com.taltalia.eye.publico.database;

public class AppDatabase {
}
