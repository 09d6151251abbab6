package com.taltalia.eye.publico.dbHelper;

public class DBManager {
}
