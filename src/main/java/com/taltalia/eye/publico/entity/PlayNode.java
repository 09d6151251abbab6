/*
 * Abstract DBFlow BaseModel with no fields or methods of its own.
 */
package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public abstract class PlayNode extends BaseModel {

}
