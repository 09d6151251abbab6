/*
 * Mutable preset holder: id starts at 0 and name at null until their setters are called.
 */
package com.taltalia.publico.entity;

/**
 * A PTZ preset position of a channel.
 */
public class QvPTZPresetInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
