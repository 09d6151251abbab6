/*
 * An enum of two states, Normal and Edit, with no other data.
 */
package com.taltalia.eye.publico.entity;

public enum Mode {
    Normal, Edit
}
