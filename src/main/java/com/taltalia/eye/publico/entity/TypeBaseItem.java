package com.taltalia.eye.publico.entity;

/**
 * One choice of a list: its type code and the name shown for it.
 */
public class TypeBaseItem {
    private int type;
    private String name;

    public TypeBaseItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
