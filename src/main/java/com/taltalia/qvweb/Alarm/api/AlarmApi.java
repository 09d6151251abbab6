/*
 * Declares the alarm server's commands for Retrofit: one POST per relative path, resolved against
 * the client's base URL, each taking a prebuilt request body. The calls return RxJava Observables,
 * so with Retrofit's RxJava adapter the request goes out on subscription. Most commands share the
 * generic handle reply.
 */
package com.taltalia.qvweb.Alarm.api;

import com.taltalia.qvweb.Alarm.bean.response.AlarmCommonHandleResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmLoginResp;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The alarm server: each command is a JSON {"header":{"command":…},"content":{…}} POST (built by
 * AlarmRequestHelper) on its own path; the session is the alarm cookie.
 */
public interface AlarmApi {
    /**
     * The only command whose reply carries the session length and the optional block for a second
     * server.
     */
    @POST("alarm/login")
    Observable<AlarmLoginResp> loginAlarm(@Body RequestBody body);

    @POST("alarm/logout")
    Observable<AlarmCommonHandleResp> alarmServerLogout(@Body RequestBody body);

    @POST("alarm/settings/set")
    Observable<AlarmCommonHandleResp> setAlarmPush(@Body RequestBody body);

    @POST("alarm/settings/query")
    Observable<AlarmCommonHandleResp> queryAlarmSettings(@Body RequestBody body);

    /**
     * The only command whose reply carries a page of alarm records instead of the common reply.
     */
    @POST("alarm/list/query")
    Observable<AlarmListQueryResp> queryAlarmList(@Body RequestBody body);

    @POST("alarm/list/delete")
    Observable<AlarmCommonHandleResp> deleteAlarmList(@Body RequestBody body);

    @POST("alarm/list/read")
    Observable<AlarmCommonHandleResp> updateReadedAlarmList(@Body RequestBody body);

    @POST("alarm/record/state")
    Observable<AlarmCommonHandleResp> setRecordState(@Body RequestBody body);

    @POST("alarm/test")
    Observable<AlarmCommonHandleResp> sendTestMessage(@Body RequestBody body);
}
