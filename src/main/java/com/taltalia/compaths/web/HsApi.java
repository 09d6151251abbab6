package com.taltalia.compaths.web;

import com.taltalia.compaths.web.request.HsDeleteAlarmRecordRequest;
import com.taltalia.compaths.web.request.HsQueryAlarmListRequest;
import com.taltalia.compaths.web.respond.HsCommonResp;
import com.taltalia.compaths.web.respond.HsQueryAlarmListResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The HS alarm-record server (…/umeye_api): one JSON message per request, its kind in h.i.
 */
public interface HsApi {
    @POST("umeye_api")
    Observable<HsQueryAlarmListResp> getAlarmList(@Body HsQueryAlarmListRequest request);

    @POST("umeye_api")
    Observable<HsCommonResp> deleteAlarmRecord(@Body HsDeleteAlarmRecordRequest request);
}
