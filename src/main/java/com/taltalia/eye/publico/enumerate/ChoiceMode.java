package com.taltalia.eye.publico.enumerate;

/**
 * Whether a list lets one item or several be chosen.
 */
public enum ChoiceMode {
    SINGLE,
    MULTIPLE
}
