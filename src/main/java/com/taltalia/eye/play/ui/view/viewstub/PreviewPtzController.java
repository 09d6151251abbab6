/*
 * Wraps a PTZ control view that either exists already or is inflated later from a ViewStub. Each
 * setter ignores null, stores the value and forwards it to the view only when the view exists.
 * After the stub inflates, the base class calls onInflate, which finds the view, and then
 * initData, which passes every stored value back through its setter so it reaches the new view.
 * Calls made before inflation are therefore not lost, except for the few methods that do not store
 * their value.
 */
package com.taltalia.eye.play.ui.view.viewstub;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.CircleWheelView;
import com.taltalia.eye.play.publico.widget.MyPtzControllerView;
import com.taltalia.eye.publico.base.BaseViewStubController;
import com.taltalia.eye.publico.entity.PTZPresetBean;

import java.util.List;

public class PreviewPtzController extends BaseViewStubController {
    MyPtzControllerView mpcView;

    private CircleWheelView.CircleClickListener circleClickListener;
    /**
     * These boxed Booleans start as null, meaning never set; initData passes them to setters that
     * skip null, so only values set before inflation reach the view.
     */
    private Boolean isShowLoading;
    private List<PTZPresetBean> presetBeanList;
    private List<PTZPresetBean> presetDeleteBeanList;
    private Boolean presetIsShow;
    private Boolean ptzMode;
    private Boolean isShowVsuFunction;
    private MyPtzControllerView.OnItemClickListener ptzOnItemClickListener;

    /**
     * Takes an existing view directly; no stub is registered, so the base class never calls
     * onInflate or initData for this instance.
     */
    public PreviewPtzController(MyPtzControllerView mpcView) {
        this.mpcView = mpcView;
    }

    /**
     * The base class registers the stub's inflate listener here, which later calls onInflate, then
     * setRootView, then initData.
     */
    public PreviewPtzController(ViewStub viewStub) {
        super(viewStub);
    }

    @Override
    public View getClickView(int viewID) {
        // Returns null for every ID, so IDs passed to addClickId never get the shared click
        // listener in this controller.
        return null;
    }

    @Override
    public void setVisibility(int visibility) {
        // Before the stub inflates, mpcView is null and this call does nothing; it does not
        // inflate the stub.
        if (mpcView == null) {
            return;
        }
        mpcView.setVisibility(visibility);
        // Raising the view when it is shown keeps it above its sibling views in the same parent.
        if (visibility == View.VISIBLE) {
            mpcView.bringToFront();
        }
    }

    public void dataChange() {
        if (mpcView != null) {
            mpcView.dataChange();
        }
    }

    public void resetStatus() {
        if (mpcView != null) {
            mpcView.resetStatus();
        }
    }

    @Override
    public void onInflate(View root) {
        // Runs first in the inflate callback, so mpcView is set before initData passes the stored
        // values on.
        mpcView = (MyPtzControllerView) root.findViewById(R.id.mpc_view);
    }

    public void setCircleClickListener(CircleWheelView.CircleClickListener circleClickListener) {
        // Null is ignored, so a listener once set cannot be cleared through this method; the other
        // storing setters follow the same rule.
        if (circleClickListener == null) {
            return;
        }
        // Stored before forwarding so that initData can apply it if the view is not inflated yet.
        this.circleClickListener = circleClickListener;
        if (mpcView != null) {
            mpcView.setCircleClickListener(circleClickListener);
        }
    }

    public void setLoading(Boolean isLoading) {
        if (isLoading == null) {
            return;
        }
        this.isShowLoading = isLoading;
        if (mpcView != null) {
            mpcView.setLoading(isLoading);
        }
    }

    public void setPresetBeanList(List<PTZPresetBean> presetBeanList) {
        if (presetBeanList == null) {
            return;
        }
        this.presetBeanList = presetBeanList;
        if (mpcView != null) {
            mpcView.showPTZPresetGrid(presetBeanList);
        }
    }

    public void setPresetDeleteBeanList(List<PTZPresetBean> presetDeleteBeanList) {
        if (presetDeleteBeanList == null) {
            return;
        }
        this.presetDeleteBeanList = presetDeleteBeanList;
        if (mpcView != null) {
            mpcView.showPTZPresetDelete(presetDeleteBeanList);
        }
    }

    public void setPresetIsShow(Boolean isShow) {
        if (isShow == null) {
            return;
        }
        this.presetIsShow = isShow;
        if (mpcView != null) {
            mpcView.setHavePreset(isShow);
        }
    }

    /**
     * Unlike the other setters, the value is not stored, so a call made before the view exists has
     * no effect and initData does not pass it on.
     */
    public void setHaveMiddleBtn(boolean isHaveMiddleBtn){
        if(mpcView == null){
            return;
        }
        mpcView.setHaveMiddleBtn(isHaveMiddleBtn);
    }

    public void setPtzMode(Boolean ptzMode) {
        if (ptzMode == null) {
            return;
        }
        this.ptzMode = ptzMode;
        if (mpcView != null) {
            mpcView.setPtzMode(ptzMode);
        }
    }

    public void setPtzOnItemClickListener(MyPtzControllerView.OnItemClickListener ptzOnItemClickListener) {
        if (ptzOnItemClickListener == null) {
            return;
        }
        this.ptzOnItemClickListener = ptzOnItemClickListener;
        if (mpcView != null) {
            mpcView.setOnItemClickListener(ptzOnItemClickListener);
        }
    }

    public void setShowVsuFunction(Boolean isShowVsuFunction) {
        if (isShowVsuFunction == null) {
            return;
        }
        this.isShowVsuFunction = isShowVsuFunction;
        if (mpcView != null) {
            mpcView.setShowVsuFunction(isShowVsuFunction);
        }
    }

    public void exitPresetMode() {
        if (mpcView == null) {
            return;
        }
        // Going through setLoading also stores false, so a later initData does not restore an old
        // loading state.
        setLoading(false);
        mpcView.exitPresetMode();
    }

    public void switchPtzMode() {
        if (mpcView == null) {
            return;
        }
        mpcView.switchPtzMode();
    }

    @Override
    public void initData() {
        // Each call passes in its own stored field; fields still null are skipped by the setters'
        // null checks, and both listeners are attached before any data is shown.
        setCircleClickListener(circleClickListener);
        setPtzOnItemClickListener(ptzOnItemClickListener);
        setLoading(isShowLoading);
        setPresetBeanList(presetBeanList);
        setPresetDeleteBeanList(presetDeleteBeanList);
        setPresetIsShow(presetIsShow);
        setPtzMode(ptzMode);
        setShowVsuFunction(isShowVsuFunction);
    }
}
