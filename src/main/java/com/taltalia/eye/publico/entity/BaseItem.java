package com.taltalia.eye.publico.entity;

/**
 * An item of a list grouped by its time.
 */
public abstract class BaseItem {

    public abstract String getTime();
}
