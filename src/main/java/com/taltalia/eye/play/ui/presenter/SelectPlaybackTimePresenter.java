/*
 * Asks the model for the days that have recorded files for a device and passes them to the view as
 * calendar marks, with a loading indicator shown until the model calls back.
 */
package com.taltalia.eye.play.ui.presenter;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SearchFileDaysResult;
import com.taltalia.eye.play.ui.contract.SelectPlaybackTimeContract;
import com.taltalia.publico.entity.QvResult;

public class SelectPlaybackTimePresenter extends BasePresenter<SelectPlaybackTimeContract.Model,
        SelectPlaybackTimeContract.View> implements SelectPlaybackTimeContract.Presenter {

    public SelectPlaybackTimePresenter(SelectPlaybackTimeContract.Model model, SelectPlaybackTimeContract.View view) {
        super(model, view);
    }

    @Override
    public void searchRecordFileDays(SearchFileDaysParam param) {
        // A null param, an empty device uid or file type 2 returns at once, before any loading
        // indicator is shown.
        if (param == null || TextUtils.isEmpty(param.getDevUid()) || (param.getFileType() == 2)) {
            return;
        }

        if (isViewAttached()) {
            getV().showLoading();
        }
        getM().searchRecordFileDays(param, result -> handleSearchFileDaysResult(param,result));
    }

    private void handleSearchFileDaysResult(SearchFileDaysParam param, QvResult result) {
        if (!isViewAttached()) {
            return;
        }
        getV().hideLoading();
        // Only code 0 updates the calendar; the result is cast to SearchFileDaysResult, and the
        // Persian-calendar flag picks getSchemeJdnSet over getSchemeCalendarMap.
        if (result.getCode() == 0) {
            if (param.isUsePersianCalendar()) {
                getV().showSchemeCalendarView(((SearchFileDaysResult) result.getResult()).getSchemeJdnSet());
            } else {
                getV().showSchemeCalendarView(((SearchFileDaysResult) result.getResult()).getSchemeCalendarMap());
            }
        }
    }
}
