/*
 * Alarm records and push-server details are fetched through one shared instance, which holds an
 * OkHttp client and a Retrofit HsApi rebuilt from the record service URL. Callers set the identity
 * first: setHost and initParam for checkHsConnect, and setRecordInfo for deleteAlarmRecord and
 * getAlarmList. Before each alarm request, checkConnect reapplies recordService through setUrl on
 * an io thread, then flatMaps into the API call. Results go to listeners on the main thread, where
 * 0 is success and other values are error codes.
 */
package com.taltalia.compaths.web;

import android.text.TextUtils;

import com.Player.web.response.ResponseServer;
import com.Player.web.websocket.PostClient;
import com.taltalia.compat.QvCompatManager;
import com.taltalia.compaths.HsCompatHelper;
import com.taltalia.compaths.JniApi;
import com.taltalia.compaths.web.request.HsDeleteAlarmRecordRequest;
import com.taltalia.compaths.web.request.HsQueryAlarmListRequest;
import com.taltalia.compaths.web.request.HsRequestHeader;
import com.taltalia.compaths.web.respond.HsCommonResp;
import com.taltalia.compaths.web.respond.HsQueryAlarmListResp;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HsWebClient {
    /**
     * Null until setUrl first accepts a URL, and replaced whenever a different URL is accepted.
     */
    private HsApi hsApi;

    /**
     * Client identity sent in both alarm requests, filled by setRecordInfo.
     */
    private String recordId;
    private final OkHttpClient okHttpClient;
    private String recordCustom;
    private String mUrl;
    private String recordService;
    private int recordType;

    /**
     * Host, custom id and type are used only by fetchPushClientInfo to reach the PostClient
     * instance and run its server check.
     */
    private String host;
    private String custom;
    private int type;
    /**
     * MD5-derived form of recordId, used as the prefix of the dev_id filter in getAlarmList.
     */
    private String encryptRecordId;

    /**
     * 单例
     */
    private static class SingletonHolder {
        /**
         * The holder idiom creates the instance on first getInstance call, and the JVM's class
         * initialisation makes that creation thread-safe.
         */
        private static final HsWebClient instance = new HsWebClient();

    }

    private HsWebClient() {
        // Logs full request and response bodies under the tag Compat_HS_Web.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                message -> LogUtil.i("Compat_HS_Web", message)
        );
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Every Retrofit instance that setUrl builds reuses this client, so the 10 second timeouts
        // and the logger apply to all API calls.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    public static HsWebClient getInstance() {
        return SingletonHolder.instance;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void initParam(String id, int type) {
        this.custom = id;
        this.type = type;
    }

    public void setRecordInfo(String service, String id, String flag, int type) {
        this.recordService = service;
        this.recordId = id;
        this.recordCustom = flag;
        this.recordType = type;
        // With an empty id, encryptRecordId keeps whatever value an earlier call set.
        if (!TextUtils.isEmpty(recordId)) {
            this.encryptRecordId = JniApi.encryptMD5ToString8(recordId);
            LogUtil.d("setRecordInfo recordId = " + recordId + ", encryptRecordId = " + encryptRecordId);
        }
    }

    public void setUrl(String url) {
        LogUtil.i("url: " + url);
        // Empty URLs, URLs without "umeye_api" and the URL already applied all leave the current
        // hsApi in place.
        if (TextUtils.isEmpty(url) || !url.contains("umeye_api")
                || url.equals(mUrl)) {
            return;
        }

        // The base is everything before the marker, e.g. "a/b/umeye_api/c" gives "a/b/".
        String baseUrl = url.substring(0, url.indexOf("umeye_api"));
        hsApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(HsApi.class);
        // Set once the client exists: a call running meanwhile must not take the URL as applied.
        mUrl = url;
        LogUtil.i("create new api");
    }

    /**
     * Only the command number goes in the header: 261 for the list query and 262 for deletion.
     */
    private HsRequestHeader initHeader(int type) {
        HsRequestHeader requestHeader = new HsRequestHeader();
        requestHeader.setI(type);
        return requestHeader;
    }

    /**
     * Each subscription runs the server check again on an io thread, with key used as the device
     * id.
     */
    public Observable<QvCompatManager.PushClientInfo> checkHsConnect(String key) {
        return Observable.create((ObservableEmitter<QvCompatManager.PushClientInfo> observableEmitter) -> fetchPushClientInfo(key, observableEmitter)).subscribeOn(Schedulers.io());
    }

    public void deleteAlarmRecord(List<String> alarmRecordIdList, SimpleLoadListener loadListener) {
        checkConnect().flatMap(isConnect -> {
            HsDeleteAlarmRecordRequest msg = new HsDeleteAlarmRecordRequest();
            msg.setH(initHeader(262));

            HsDeleteAlarmRecordRequest.BBean systemPush = new HsDeleteAlarmRecordRequest.BBean();
            systemPush.setClient_id(recordId);
            systemPush.setClient_type(recordType);
            systemPush.setCustom_flag(recordCustom);
            systemPush.setNo_login_mode(1);
            // A null list leaves alarm_ids unset rather than sending an empty list.
            if (alarmRecordIdList != null) {
                systemPush.setAlarm_ids(alarmRecordIdList);
            }
            msg.setB(systemPush);
            return hsApi.deleteAlarmRecord(msg);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealWithCommonResp(loadListener));
    }

    private void fetchPushClientInfo(String deviceId, ObservableEmitter<QvCompatManager.PushClientInfo> e) throws Exception {
        // Clearing bestServerUrl first stops a value left by an earlier check from counting as
        // success, because the result is read from PostClient's fields right after
        // isServerConnected returns.
        PostClient.getInstanse(host).bestServerUrl = "";
        PostClient.getInstanse(host).isServerConnected("", custom, deviceId, type, 1);
        if (!TextUtils.isEmpty(PostClient.getInstanse(host).bestServerUrl)) {
            QvCompatManager.PushClientInfo info = new QvCompatManager.PushClientInfo();
            // If responseServer or its body is missing, the exception is only logged and info
            // stays empty, which leads to the -1 branch below.
            try {
                ResponseServer responseServer = PostClient.getInstanse(host).responseServer;
                info.setAuthIp(responseServer.b.auth_ip);
                info.setAuthPort(responseServer.b.http_port);
                info.setUstIp(responseServer.b.ust_ip);
                info.setUstPort(responseServer.b.ust_port);
            } catch (Exception exception) {
                LogUtil.printStackTrace(exception);
            }
            // A missing auth IP or an auth port of 0 fails with -1, while an empty bestServerUrl
            // fails with -10016.
            if (TextUtils.isEmpty(info.getAuthIp())
                    || info.getAuthPort() == 0) {
                EmitterUtils.onError(e, -1);
            } else {
                e.onNext(info);
                e.onComplete();
            }
        } else {
            EmitterUtils.onError(e, -10016);
        }
    }

    /**
     * The emitted 0 only signals that the URL step is done, and the flatMap that follows ignores
     * it.
     */
    private void prepareRecordUrl(ObservableEmitter<Integer> e) throws Exception {
        setUrl(recordService);
        e.onNext(0);
        e.onComplete();
    }

    /**
     * No network check happens here: the stream only reapplies the record URL off the main thread
     * before the request.
     */
    private Observable<Integer> checkConnect() {
        return Observable.create((ObservableEmitter<Integer> e) ->
                prepareRecordUrl(e)
        ).subscribeOn(Schedulers.io());
    }

    /**
     * A header code of 200 becomes 0 and any other code is passed through, so 404 reaches the
     * listener as 404; a missing header or a stream error gives -1.
     */
    private Observer<HsCommonResp> dealWithCommonResp(SimpleLoadListener loadListener) {
        return new Observer<HsCommonResp>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                //Not used
            }

            @Override
            public void onNext(@NonNull HsCommonResp resp) {
                if (resp.getH() != null) {
                    loadListener.onResult(resp.getH().getE() == 200 ? 0 : resp.getH().getE());
                } else {
                    loadListener.onResult(-1);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.printStackTrace(e);
                loadListener.onResult(-1);
            }

            @Override
            public void onComplete() {
                //Not used
            }
        };
    }

    public void getAlarmList(int index, int pageNum, String devId, int chNum, List<Integer> alarmEventLists, String startTime, String endTime, LoadListener<QvAlarmMsg> loadListener) {
        checkConnect().flatMap(isConnect -> {
            HsQueryAlarmListRequest msg = new HsQueryAlarmListRequest();
            msg.setH(initHeader(261));

            List<Integer> alarmEvents = null;
            // A null or empty filter list leaves alarmEvents null, so the request carries no event
            // filter; otherwise each event is converted to the server's numbering.
            if (alarmEventLists != null && alarmEventLists.size() > 0) {
                alarmEvents = new ArrayList<>(alarmEventLists.size());
                for (Integer alarmEvent : alarmEventLists) {
                    int hsAlarmEvent = HsCompatHelper.AlarmTypeQvToHs(alarmEvent);
                    alarmEvents.add(hsAlarmEvent);
                }
            }

            HsQueryAlarmListRequest.BBean bBean = new HsQueryAlarmListRequest.BBean();
            bBean.setClient_id(recordId);
            bBean.setClient_type(recordType);
            bBean.setCustom_flag(recordCustom);
            bBean.setNo_login_mode(1);
            bBean.setPage_index(index);
            bBean.setPage_size(pageNum);
            bBean.setSort("alarm_time");
            bBean.setAlarm_events(alarmEvents);
            // Empty times become null, and Gson's default serializer leaves null fields out of the
            // body.
            bBean.setStart_time(TextUtils.isEmpty(startTime) ? null : startTime);
            bBean.setEnd_time(TextUtils.isEmpty(endTime) ? null : endTime);
            // With devId "D1" and chNum 2 this is encryptRecordId + "_D1_2"; an empty devId sends
            // no device filter.
            bBean.setDev_id(TextUtils.isEmpty(devId) ? null : encryptRecordId + "_" + devId + "_" + chNum);
            msg.setB(bBean);
            return hsApi.getAlarmList(msg);
        }).flatMap(resp -> Observable.create((ObservableEmitter<QvAlarmMsg> e) -> {
            // The observer below reports -1 for any error, so the code passed here does not reach
            // the listener.
            if (resp.getH().getE() == 200) {
                QvAlarmMsg qvAlarmMsg = new QvAlarmMsg();
                for (HsQueryAlarmListResp.BBean.AlarmsBean alarmsBean : resp.getB().getAlarms()) {
                    QvAlarmMsgItem alarmMsgItem = new QvAlarmMsgItem();
                    alarmMsgItem.setTime(alarmsBean.getAlarm_time());
                    alarmMsgItem.setEvent(HsCompatHelper.AlarmTypeHsToQv(alarmsBean.getAlarm_event()));

                    if (alarmsBean.getDev_id() != null) {
                        try {
                            // Parts are read from the end, so "X_Y_D1_2" gives device "D1" and
                            // channel 2, whatever comes before.
                            String[] items = alarmsBean.getDev_id().split("_");
                            int length = items.length;
                            if (length >= 3) {
                                alarmMsgItem.setDevId(items[length - 2]);
                                alarmMsgItem.setChNum(Integer.parseInt(items[length - 1]));
                            } else {
                                LogUtil.i("dev id format error");
                            }

                            // A device known locally lends its name, otherwise the raw id is used,
                            // giving names like "Cam:2".
                            QvDevice qvDevice = QvVariates.getDirectDevice(alarmMsgItem.getDevId());
                            String devName = qvDevice == null ? alarmMsgItem.getDevId() : qvDevice.getDevName();
                            alarmMsgItem.setChName(devName + ":" + alarmMsgItem.getChNum());
                        } catch (Exception ex) {
                            LogUtil.printStackTrace(ex);
                        }
                    }

                    alarmMsgItem.setAlarmId(alarmsBean.getAlarm_id());
                    alarmMsgItem.setId("0");
                    alarmMsgItem.setCloudType(2);
                    alarmMsgItem.setAlarmInfo(alarmsBean.getAlarm_info());
                    qvAlarmMsg.getList().add(alarmMsgItem);
                }
                e.onNext(qvAlarmMsg);
                e.onComplete();
            } else {
                EmitterUtils.onError(e, resp.getH().getE());
            }
        })).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvAlarmMsg>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        //Not used
                    }

                    @Override
                    public void onNext(@NonNull QvAlarmMsg qvAlarmMsg) {
                        // Success wraps the whole page, which is empty when the server returned no
                        // alarms.
                        loadListener.onResult(new QvResult<>(qvAlarmMsg));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        // Every failure, whether network, parsing or a non-200 code, reaches the
                        // listener as -1.
                        loadListener.onResult(new QvResult<>(-1));
                    }

                    @Override
                    public void onComplete() {
                        //Not used
                    }
                });
    }

}
