package com.qing.mvpart.mvp;

/**
 * Common superclass of the screens' models.
 */
public abstract class BaseModel implements IModel {
}
