package com.qing.mvpart.mvp;

/**
 * Marker for the data side of a screen (MVP model).
 */
public interface IModel {
}
