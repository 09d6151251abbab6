/*
 * Finds which days of a month have recordings on a device. When the Persian calendar is in use,
 * the param supplies a list of "year-month" Gregorian months. One SDK search runs for each of
 * those months, and zip merges the results into one set of days, so the listener is called once.
 * Otherwise a single search runs for the param's year and month, and its day-flag string builds
 * the result.
 */
package com.taltalia.eye.play.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SearchFileDaysResult;
import com.taltalia.eye.play.ui.contract.SelectPlaybackTimeContract;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectPlaybackTimeModel extends BaseModel implements SelectPlaybackTimeContract.Model {
    @Override
    public void searchRecordFileDays(SearchFileDaysParam param, LoadListener<SearchFileDaysResult> loadListener) {
        if (param.isUsePersianCalendar()) {
            List<String> list = param.getYearMonthDates();
            int size = list.size();
            List<Observable<SearchFileDaysResult>> list1 = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                // Each entry is split on "-" and needs at least two numeric parts, or parsing
                // throws. A month part of "03" gives m = 3, which becomes calendar month 2 below.
                String[] ym = list.get(i).split("-");
                int y = Integer.parseInt(ym[0]);
                int m = Integer.parseInt(ym[1]);
                // Each search is wrapped so that its callback emits one result and completes. The
                // month m is passed in so the result knows which month it covers.
                list1.add(Observable.<SearchFileDaysResult>create(emitter -> QvDeviceSDK.getInstance().getRecordSearch(param.getDevUid(), new java.util.GregorianCalendar(y, m - 1, 1).getTimeInMillis(),
                        param.getStreamType(), param.getFileType(), param.getChannelMask(), result -> {
                            SearchFileDaysResult itemResult = new SearchFileDaysResult(param, m, result);
                            emitter.onNext(itemResult);
                            emitter.onComplete();
                        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
            }
            // zip waits for every month. Day sets from results with code 0 are merged. The code of
            // the last failing month is applied only if no day was found, so partial success keeps
            // the new result's own code. With an empty month list, zip completes without onNext
            // and the listener is never called.
            Observable.zip(list1, results -> {
                SearchFileDaysResult searchFileDaysResult = new SearchFileDaysResult();
                Set set = searchFileDaysResult.getSchemeJdnSet();
                int retCode = 0;
                for (Object o : results) {
                    SearchFileDaysResult result = (SearchFileDaysResult) o;
                    if (result.getRetCode() == 0) {
                        set.addAll(result.getSchemeJdnSet());
                    } else {
                        retCode = result.getRetCode();
                    }
                }
                if (set.isEmpty()) {
                    searchFileDaysResult.setRetCode(retCode);
                }
                return searchFileDaysResult;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SearchFileDaysResult>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull SearchFileDaysResult result) {
                    // The listener gets the merged result together with its code, even when that
                    // code is non-zero.
                    loadListener.onResult(new QvResult<>(result.getRetCode(), result));
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Any error in the chain is reported as -1, with no result.
                    loadListener.onResult(new QvResult(-1));
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // A single search for the param's 1-based month, shifted to GregorianCalendar's
            // 0-based month.
            QvDeviceSDK.getInstance().getRecordSearch(param.getDevUid(), new java.util.GregorianCalendar(param.getYear(), param.getMonth() - 1, 1).getTimeInMillis(),
                    param.getStreamType(), param.getFileType(), param.getChannelMask(), qvResultString -> {
                        // On code 0 the day-flag string builds the result; any other code is
                        // passed on alone.
                        if (qvResultString.getCode() == 0) {
                            String dayFlags = qvResultString.getResult();
                            SearchFileDaysResult result = new SearchFileDaysResult(param, dayFlags);
                            loadListener.onResult(new QvResult<>(result));
                        } else {
                            loadListener.onResult(new QvResult(qvResultString.getCode()));
                        }
                    });
        }
    }
}
