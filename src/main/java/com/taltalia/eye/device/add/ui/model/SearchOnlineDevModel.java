/*
 * Runs a LAN search for online devices through QvDeviceCoreApi and reports the outcome through a
 * LoadListener. Both methods build the same chain: the search is subscribed on an io thread and
 * its result observed on the Android main thread, so the listener runs on the UI thread.
 */
package com.taltalia.eye.device.add.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.add.ui.contract.SearchOnlineDevContract;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchOnlineDevModel extends BaseModel implements SearchOnlineDevContract.Model {

    @Override
    public void searchLanOnlineDevice(LoadListener<List<DeviceLanSearchInfo>, Integer> loadListener) {
        // A failed search reaches the listener as onFail. The Disposable is not kept, so the
        // search cannot be cancelled from here.
        QvDeviceCoreApi.getInstance().getLanOnlineDeviceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvResult<List<DeviceLanSearchInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QvResult<List<DeviceLanSearchInfo>> lanInfoQvResult) {
                        // Passes the list inside the QvResult as it is, without looking at any
                        // other field of the result.
                        loadListener.onSuccess(lanInfoQvResult.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error becomes the code -1; the Throwable itself is not forwarded.
                        loadListener.onFail(-1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Delivers the whole search list in the same way as searchLanOnlineDevice, with the same
     * threads and the same -1 failure code, and likewise keeps no Disposable.
     */
    @Override
    public void searchItemLanOnlineDevice(int index, LoadListener<List<DeviceLanSearchInfo>, Integer> loadListener) {
        QvDeviceCoreApi.getInstance().getLanOnlineDeviceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvResult<List<DeviceLanSearchInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QvResult<List<DeviceLanSearchInfo>> lanInfoQvResult) {
                        loadListener.onSuccess(lanInfoQvResult.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadListener.onFail(-1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
