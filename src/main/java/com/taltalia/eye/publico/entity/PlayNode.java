package com.taltalia.eye.publico.entity;

import c.d.a.a.g.b;

/**
 * Abstract with no members of its own. It only fixes the superclass for subclasses.
 */
public abstract class PlayNode extends b {

}
