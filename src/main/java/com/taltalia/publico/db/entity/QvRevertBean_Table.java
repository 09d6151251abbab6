package com.taltalia.publico.db.entity;

public class QvRevertBean_Table {
}
