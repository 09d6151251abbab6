/*
 * Subscribes to the device list and turns each result into loading, list and message calls on the
 * view.
 */
package com.taltalia.eye.alarm.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.ui.contract.SelectChannelContract;
import com.taltalia.qvlib.util.LogUtil;

public class SelectChannelPresenter extends BasePresenter<SelectChannelContract.Model, SelectChannelContract.View>
        implements SelectChannelContract.Presenter {

    public SelectChannelPresenter(SelectChannelContract.Model model, SelectChannelContract.View view) {
        super(model, view);
    }

    /** Shows the device list; -200011 (list still loading) keeps the loading view up. */
    @Override
    public void queryDeviceList(boolean refresh) {
        // Stream errors only reach the log; result codes arrive as ordinary items.
        getDisposable().add(getM().queryDeviceList(refresh).subscribe(result -> {
            if (!isViewAttached()) return;
            if (result.getLocalRet() == -200011) {
                getV().showLoading();
                return;
            }
            getV().hideLoading();
            // A list present in the result is shown even when the code below also reports an
            // error, so for -100001 the screen keeps the data and then shows the network error
            // message.
            if (result.getRespData() != null) getV().showQueryDeviceListSucceedView(result.getRespData());
            if (result.getLocalRet() == -100001) getV().showMessage(R.string.net_error);
        }, e -> LogUtil.e("query device list: " + e)));
    }
}
