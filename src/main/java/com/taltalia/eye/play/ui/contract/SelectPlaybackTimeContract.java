package com.taltalia.eye.play.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SearchFileDaysResult;
import com.taltalia.publico.common.LoadListener;

import java.util.Map;
import java.util.Set;

/**
 * Picking a playback day: the days of a month (or of the Persian months shown) that hold recordings.
 */
public interface SelectPlaybackTimeContract {

    interface Model extends IModel {
        void searchRecordFileDays(SearchFileDaysParam param, LoadListener<SearchFileDaysResult> loadListener);
    }

    interface View extends IView {
        /** Marks the days of the Persian calendar, given by their Julian day numbers. */
        void showSchemeCalendarView(Set<Long> schemeJdnSet);

        /** Marks the days of the Gregorian calendar, keyed as the calendar view keys them. */
        void showSchemeCalendarView(Map<String, com.haibin.calendarview.Calendar> schemeCalendarMap);
    }

    interface Presenter extends IPresenter {
        void searchRecordFileDays(SearchFileDaysParam param);
    }
}
