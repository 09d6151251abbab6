/*
 * Manages a screen region that may be inflated later from a ViewStub. setViewStub installs an
 * inflate listener that calls the subclass's onInflate, then setRootView, then initData, in that
 * order. Click IDs and a bring-to-front request made before inflation are remembered and applied
 * in setRootView. Every view wired this way reports clicks through onClick to the one outside
 * listener, if one is set.
 */
package com.taltalia.eye.publico.base;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.qvlib.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseViewStubController implements View.OnClickListener {
    public static final int INT_INVALID = -9999;
    protected View rootView;
    private ViewStub viewStub;
    private View.OnClickListener clickListener;
    /**
     * Holds IDs that are waiting for the root view; because it is a set, an ID added twice is
     * wired only once.
     */
    private Set<Integer> clickSet = new HashSet<>();
    /**
     * Once set, this flag stays on, so the root is raised again each time setRootView runs.
     */
    private boolean needBringToFront;
    private Object tag;

    public BaseViewStubController(ViewStub viewStub) {
        setViewStub(viewStub);
    }

    public BaseViewStubController() {
    }

    public abstract void onInflate(View root);

    public abstract void initData();

    public abstract View getClickView(int viewID);

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getVisibility() {
        if (viewStub == null) {
            LogUtil.e("view stub is null!");
            // Without a stub this logs and reports GONE.
            return View.GONE;
        }
        return viewStub.getVisibility();
    }

    public void setVisibility(int visibility) {
        if (viewStub != null) {
            viewStub.setVisibility(visibility);
            return;
        }
        LogUtil.e("view stub is null!");
    }

    public void setRootView(View contentView) {
        rootView = contentView;
        // Queued IDs are wired now; IDs whose view is null are dropped, since the queue is cleared
        // either way.
        if (clickSet.size() > 0) {
            for (Integer id : clickSet) {
                View view = getClickView(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
            clickSet.clear();
        }
        if (needBringToFront) {
            contentView.bringToFront();
        }
    }

    public void setViewStub(ViewStub viewStub) {
        this.viewStub = viewStub;
        // Passing a null stub throws NullPointerException here.
        viewStub.setOnInflateListener((stub, inflated) -> {
            LogUtil.i("onInflate: " + this.getClass().getSimpleName());
            this.onInflate(inflated);
            this.setRootView(inflated);
            initData();
        });
    }

    public void bringToFront() {
        needBringToFront = true;
        if (rootView != null) {
            rootView.bringToFront();
        }
    }

    public void addClickId(int... Ids) {
        // When a root view exists, each ID is wired at once; otherwise it waits in clickSet until
        // setRootView.
        for (int id : Ids) {
            if (rootView != null) {
                View view = getClickView(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            } else {
                clickSet.add(id);
            }
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
