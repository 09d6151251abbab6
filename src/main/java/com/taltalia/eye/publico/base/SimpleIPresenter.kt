package com.taltalia.eye.publico.base

import com.qing.mvpart.mvp.IPresenter

/**
 * The presenter of screens that have no presenter logic of their own.
 */
object SimpleIPresenter : IPresenter
