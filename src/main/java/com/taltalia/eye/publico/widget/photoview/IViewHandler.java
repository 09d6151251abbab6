package com.taltalia.eye.publico.widget.photoview;

/**
 * The screen showing a zoomable picture: told when a double tap on the unzoomed picture asks to
 * leave the picture zoom mode.
 */
public interface IViewHandler {
    void exitPicZoomMode();
}
