/*
 * Wraps the alarm web service in RxJava observables that share one login session. Most requests
 * start at checkLogin, which reuses the session while isLogin is set and the server-given maxAge
 * has not run out, and otherwise runs loginAlarm. loginAlarm first logs out a different stored
 * account, then resolves an AlarmApi for currentConnectUrl and fetches push client info. It then
 * sends the login and records the URL, account, client id, region, maxAge and savedTime. Each
 * request turns a non-zero header result into an error and retries once through a predicate that
 * clears cookies or session state, sleeps and may re-resolve the service. Session state lives in
 * static fields and in the singleton's currentConnectUrl, so all callers share it.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.compat.QvCompatManager2;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.AlarmRequestHelper;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.Alarm.bean.response.AlarmCommonHandleResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmLoginResp;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.common.QvSimpleObserver;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

public class QvAlarmCore {

    /**
     * Base URL for the alarm API; getAlarmApi fills it lazily from QvLocationManager and clear()
     * empties it, so the next getAlarmApi resolves it again.
     */
    private String currentConnectUrl;

    /**
     * maxAge (seconds, from the login reply) and savedTime (milliseconds), as isInLimitedTime compares them.
     */
    public static int maxAge = 0;
    public static long savedTime = 0;
    /**
     * True only after handleLoginResult succeeds; reset at the start of loginAlarm, by clear() and
     * by both retry predicates, which forces the next checkLogin to log in again.
     */
    private static boolean isLogin = false;

    /**
     * Passed to retry(times, predicate), so a failed chain is resubscribed at most once, and only
     * when the predicate returns true.
     */
    private static final int ALARM_RETRY_COUNT = 1;

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the single
     * instance is created lazily without explicit locking.
     */
    private static class SingletonHolder {
        private final static QvAlarmCore instance = new QvAlarmCore();
    }

    private QvAlarmCore() {
    }

    public static QvAlarmCore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * ALARM_CLIENT_ID is plain concatenation with no padding: clientType 3 and uuid "abc" give
     * "003-" + APP_ID + "-abc", while clientType 12 gives "0012-...". handleLoginResult stores
     * this id, so initParams must run before a login.
     */
    public void initParams(String cid, int clientType, String uuid, String notifyLanguage) {
        SDKVariates.CID = cid;
        SDKVariates.CLIENT_TYPE = clientType;
        SDKVariates.UUID = uuid;
        SDKVariates.NOTIFY_LANGUAGE = notifyLanguage;
        SDKVariates.ALARM_CLIENT_ID = "00" + clientType + "-" + SDKVariates.APP_ID + "-" + uuid;
        LogUtil.i("client id = " + SDKVariates.ALARM_CLIENT_ID);
    }

    public void initCid(String cid) {
        // An empty or unchanged cid is ignored; a new one triggers a fresh loginAlarm only when an
        // account id is already known, and that login is subscribed here with its result only
        // logged.
        if (TextUtils.isEmpty(cid) || cid.equals(SDKVariates.CID)) return;
        SDKVariates.CID = cid;
        if (!TextUtils.isEmpty(SDKVariates.ACCOUNT_ID)) {
            loginAlarm().subscribe(new QvSimpleObserver<Integer>() {
                @Override
                public void onNext(@NonNull Integer integer) {
                    LogUtil.i("init alarm ret " + integer);
                }
            });
        }
    }

    /**
     * Picks the server the stored login used: a stored region of 0 or more wins and is looked up
     * as service type 1, otherwise the stored address is used, and with neither the observable
     * fails. alarmServerLogout uses this so logout reaches the server the account logged into, not
     * the current one.
     */
    private Observable<String> getLoginAccountUrl() {
        int region = SpUtil.getInstance().getCurrentAlarmLoginRegion();
        String address = SpUtil.getInstance().getCurrentAlarmLoginAddress();
        if (region >= 0) {
            return QvLocationManager.getInstance().queryTargetService(region, 1);
        }
        if (!TextUtils.isEmpty(address)) {
            return Observable.just(address);
        }
        return Observable.error(new Throwable("not find account alarm info!"));
    }

    /**
     * Maps the status flags to 1/0 and leaves channel and settings type null.
     */
    public Observable<Integer> setAlarmPush(String accountId, QvAlarmStatus status) {
        return setAlarmPush(accountId, null,
                status.isEnable() ? 1 : 0,
                status.getIfShare() ? 1 : 0,
                null, status.getDetail());
    }

    /**
     * @param accountId accountId
     * @param enable    开关
     */
    @Deprecated
    public Observable<Integer> setAlarmPush(String accountId, int enable) {
        // Always sends ifShare 0 and a null detail, so only the on/off switch is set.
        return setAlarmPush(accountId, null, enable, 0, null, null);
    }

    /**
     * @param accountId    accountId
     * @param channel      device id
     * @param settingsType settings 0 set remote  1 set local
     */
    public Observable<Integer> setAlarmPush(String accountId, Integer channel, Integer settingsType, QvAlarmStatus status) {
        return setAlarmPush(accountId, channel, status.isEnable() ? 1 : 0, status.getIfShare() ? 1 : 0,
                settingsType, status.getDetail());
    }

    /**
     * Common path for all setAlarmPush overloads: the detail mask is logged in binary, checkLogin
     * supplies the API, a non-zero header result becomes an error through EmitterUtils.onError,
     * and success emits 0.
     */
    private Observable<Integer> setAlarmPush(String accountId, Integer channel, int enable,
                                             int ifShare, Integer push0, Long push) {
        LogUtil.i("setAlarmPush: " + accountId + " " + enable + " " + ifShare + " " + (push == null ? "" : Long.toBinaryString(push)));
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.setAlarmPush(AlarmRequestHelper
                        .getAlarmSettingsReq(accountId, channel, enable, ifShare, push0, push)))
                .flatMap(resp ->
                        Observable.<Integer>create(emitter -> {
                            if (resp.getHeader().getResult() != 0) {
                                EmitterUtils.onError(emitter, resp.getHeader().getResult());
                            } else {
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        })
                )
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    @Deprecated
    public Observable<Integer> queryAlarmSettings(String accountId) {
        // Uses query type 0 and reduces the status to 1 when detail is positive, else 0; a detail
        // of Long.MAX_VALUE gives 1 and 0 or a negative detail gives 0.
        return queryAlarmDetailSettings(accountId, false, null, 0)
                .map(status -> status.getDetail() > 0 ? 1 : 0);
    }

    public Observable<QvAlarmStatus> queryAlarmSettings(String accountId, boolean shareQuery) {
        // Same request with query type 1 and no settings value.
        return queryAlarmDetailSettings(accountId, shareQuery, null, 1);
    }

    public Observable<QvAlarmStatus> queryAlarmSettings(String accountId, boolean shareQuery, Integer settings) {
        return queryAlarmDetailSettings(accountId, shareQuery, settings, 1);
    }

    private Observable<QvAlarmStatus> queryAlarmDetailSettings(String accountId, boolean shareQuery,
                                                               Integer settings, int queryType) {
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.queryAlarmSettings(AlarmRequestHelper
                        .getAlarmSettingsQueryReq(accountId, shareQuery ? 1 : 0, settings, queryType)))
                .flatMap(resp ->
                        Observable.<QvAlarmStatus>create(emitter -> {
                            if (resp.getHeader().getResult() != 0) {
                                EmitterUtils.onError(emitter, resp.getHeader().getResult());
                                return;
                            }
                            AlarmCommonHandleResp.Content content = resp.getContent();
                            // When the server omits detail, it is derived from ifpush: non-zero
                            // gives Long.MAX_VALUE, which logs as 63 ones below, and zero gives 0.
                            long detail = content.getDetail() != null ? content.getDetail() :
                                    content.getIfpush() != 0 ? Long.MAX_VALUE : 0L;
                            // The status carries the detail mask, the shareQuery flag of this
                            // request and whether ifpush is non-zero.
                            QvAlarmStatus status = new QvAlarmStatus(detail, shareQuery, content.getIfpush() != 0);
                            LogUtil.i("detail: " + Long.toBinaryString(status.getDetail()));
                            emitter.onNext(status);
                            emitter.onComplete();
                        })
                )
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    public Observable<QvAlarmMsg> queryAlarmInfo(String accountId, int startIndex, int counter, String deviceId,
                                                 String channelId, String date) {
        // A date D becomes the range "D 00:00:00" to "D 23:59:59"; an empty or null date leaves
        // both bounds as empty strings.
        String startTime = "";
        String endTime = "";
        if (!TextUtils.isEmpty(date)) {
            startTime = date + " 00:00:00";
            endTime = date + " 23:59:59";
        }
        return queryAlarmInfo(accountId, startIndex, counter, deviceId, channelId, startTime, endTime);
    }

    public Observable<QvAlarmMsg> queryAlarmInfo(String accountId, int startIndex, int counter, String deviceId,
                                                 String channelId, String startTime, String endTime) {
        // Wraps each single id in a one-element list; a null id is still added as a null element.
        List<String> deviceIdList = new ArrayList<>(1);
        deviceIdList.add(deviceId);
        List<String> channelIdList = new ArrayList<>(1);
        channelIdList.add(channelId);
        return queryAlarmInfo(accountId, startIndex, counter, deviceIdList, channelIdList, startTime, endTime);
    }

    public Observable<QvAlarmMsg> queryAlarmInfo(String accountId, int startIndex, int counter, List<String> deviceId,
                                                 List<String> channelId, String startTime, String endTime) {
        return checkLogin().flatMap(alarmApi ->
                        alarmApi.queryAlarmList(AlarmRequestHelper
                                .getQueryAlarmListReq(accountId, startIndex, counter, deviceId, channelId, startTime, endTime)))
                .flatMap(resp ->
                        Observable.<QvAlarmMsg>create(emitter -> {
                            if (resp.getRespHeader().getResult() != 0) {
                                EmitterUtils.onError(emitter, resp.getRespHeader().getResult());
                                return;
                            }
                            QvAlarmMsg qvAlarmMsg = new QvAlarmMsg();
                            // Each server item is copied field by field. An exception thrown
                            // inside create, such as one from a null content or list, reaches the
                            // subscriber as an error and goes through the retry predicate.
                            List<AlarmListQueryResp.AlarmItem> itemList = resp.getContent().getRecord().getAlarmList();
                            List<QvAlarmMsgItem> qvAlarmMsgItemList = new ArrayList<>();
                            for (AlarmListQueryResp.AlarmItem alarmItem : itemList) {
                                QvAlarmMsgItem qvAlarmMsgItem = new QvAlarmMsgItem();
                                qvAlarmMsgItem.setId(alarmItem.getId());
                                qvAlarmMsgItem.setAlarmId(alarmItem.getAlarmid());
                                qvAlarmMsgItem.setDevId(alarmItem.getDevid());
                                qvAlarmMsgItem.setChNum(alarmItem.getChno());
                                qvAlarmMsgItem.setChName(alarmItem.getChname());
                                qvAlarmMsgItem.setEvent(alarmItem.getEvent());
                                qvAlarmMsgItem.setTime(alarmItem.getTime());
                                qvAlarmMsgItem.setAlarmState(alarmItem.getAlarmstate());
                                qvAlarmMsgItem.setAlarmInfo(alarmItem.getAlarminfo());
                                qvAlarmMsgItem.setMsgState(alarmItem.getMsgstate());
                                qvAlarmMsgItem.setMsgSaveType(alarmItem.getMsgsavetype());
                                // Sensor fields are copied only when the item has a sensor;
                                // otherwise they keep the QvAlarmMsgItem defaults.
                                if (alarmItem.getSensor() != null) {
                                    qvAlarmMsgItem.setSensorChannel(alarmItem.getSensor().getChannel());
                                    qvAlarmMsgItem.setSensorId(alarmItem.getSensor().getId());
                                    qvAlarmMsgItem.setSensorName(alarmItem.getSensor().getName());
                                }
                                qvAlarmMsgItem.setSource(alarmItem.getSource());
                                qvAlarmMsgItem.setSourceName(alarmItem.getSourceName());
                                qvAlarmMsgItem.setResUrl(alarmItem.getResUrl());
                                qvAlarmMsgItem.setSubResUrl(alarmItem.getSubResUrl());
                                qvAlarmMsgItemList.add(qvAlarmMsgItem);
                            }
                            qvAlarmMsg.setList(qvAlarmMsgItemList);
                            // Paging data (max id, unread and total counts) comes from the
                            // response content, not from the list built above.
                            qvAlarmMsg.setMaxId(resp.getContent().getMaxid());
                            qvAlarmMsg.setUnreadCnt(resp.getContent().getUnreadcnt());
                            qvAlarmMsg.setTotalCnt(resp.getContent().getTotoalcnt());
                            emitter.onNext(qvAlarmMsg);
                            emitter.onComplete();
                        })
                )
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * Deletes by device ids; delAlarmList below reaches the same deleteAlarmList endpoint with a
     * query and time range instead.
     */
    public Observable<Integer> deleteAlarmList(List<String> devIds) {
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.deleteAlarmList(AlarmRequestHelper.getDelAlarmListReq(devIds)))
                .flatMap(resp ->
                        Observable.<Integer>create(emitter -> {
                            if (resp.getHeader().getResult() != 0) {
                                EmitterUtils.onError(emitter, resp.getHeader().getResult());
                            } else {
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        })
                )
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    public Observable<Integer> delAlarmList(String query, String startTime, String endTime) {
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.deleteAlarmList(AlarmRequestHelper
                        .getDelAlarmListReq(query, startTime, endTime)))
                .flatMap(resp ->
                        Observable.<Integer>create(emitter -> {
                            if (resp.getHeader().getResult() != 0) {
                                EmitterUtils.onError(emitter, resp.getHeader().getResult());
                            } else {
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        })
                )
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * Marks the given alarm ids as read; success emits 0.
     */
    public Observable<Integer> updateAlarmListReaded(List<String> ids) {
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.updateReadedAlarmList(AlarmRequestHelper.getUpdateAlarmListReadedReq(ids)))
                .flatMap(resp ->
                        Observable.<Integer>create(emitter -> {
                            if (resp.getHeader().getResult() != 0) {
                                EmitterUtils.onError(emitter, resp.getHeader().getResult());
                            } else {
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        })
                )
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * Sends one state value for all given records; success emits 0.
     */
    public Observable<Integer> alarmSetRecordState(int state, List<AlarmSetRecordStateReqContent.Record> records) {
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.setRecordState(AlarmRequestHelper.setRecordState(state, records)))
                .flatMap(resp ->
                        Observable.<Integer>create(emitter -> {
                            if (resp.getHeader().getResult() != 0) {
                                EmitterUtils.onError(emitter, resp.getHeader().getResult());
                            } else {
                                emitter.onNext(0);
                                emitter.onComplete();
                            }
                        })
                )
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    public void setUserFcmPush(boolean open) {
        // Only stores the token type; loginAlarm reads it when fetching client info, so the change
        // takes effect at the next login.
        SDKVariates.PUSH_TOKEN_TYPE = open ? 1 : 0;
    }

    public void clear() {
        // Dropping the URL, login flag and test API makes the next checkLogin log in again against
        // a freshly resolved URL; stored SpUtil login info and cookies are left alone.
        currentConnectUrl = "";
        isLogin = false;
        RetrofitUtil.alarmTestApi = null;
    }

    public Observable<Integer> alarmServerLogout() {
        String accountId = SpUtil.getInstance().getCurrentAlarmLoginAccountId();
        // With no stored account there is nothing to log out, so 0 is emitted without any request.
        if (TextUtils.isEmpty(accountId))
            return Observable.just(0).subscribeOn(Schedulers.io());

        // Captured before the request so a failed reply can mark that region's cached service as
        // failed.
        final int oldRegion = SpUtil.getInstance().getCurrentAlarmLoginRegion();
        LogUtil.i("start logout account: " + accountId);
        return getLoginAccountUrl().subscribeOn(Schedulers.io())
                .flatMap(targetUrl -> {
                    AlarmApi api = RetrofitUtil.getDirectAlarmApi(targetUrl);
                    if (api == null)
                        return Observable.error(new Throwable("alarm api is null!"));
                    return api.alarmServerLogout(AlarmRequestHelper
                            .alarmServerLogoutReq(SpUtil.getInstance().getCurrentAlarmLoginClient(), accountId));
                })
                .flatMap(resp -> Observable.<Integer>create(emitter -> {
                    if (resp.getHeader().getResult() != 0) {
                        if (oldRegion >= 0) {
                            QvLocationManager.getInstance().setCacheFail(oldRegion, 1);
                        }
                        EmitterUtils.onError(emitter, resp.getHeader().getResult());
                        return;
                    }
                    // Only a successful logout wipes the stored login info and the in-memory
                    // session.
                    SpUtil.getInstance().clearCurrentAlarmLoginInfo();
                    clear();
                    emitter.onNext(0);
                    emitter.onComplete();
                }))
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * 模拟发送报警信息
     *
     * @param accountId accountId
     * @param sourceId  sourceId
     * @param eventId   eventId
     * @param channelId channelId
     */
    public Observable<Integer> alarmSendTestMessage(String accountId, String sourceId, int eventId, int channelId) {
        // Skips checkLogin and uses currentConnectUrl as it stands, which is still empty if
        // getAlarmApi has not run yet.
        return RetrofitUtil.getAlarmTestApi(currentConnectUrl)
                .flatMap(alarmApi -> alarmApi.sendTestMessage(AlarmRequestHelper
                        .sendTestMessage(accountId, sourceId, eventId, channelId)))
                .flatMap(resp ->
                        Observable.<Integer>create(emitter -> {
                            if (resp.getHeader().getResult() != 0) {
                                EmitterUtils.onError(emitter, resp.getHeader().getResult());
                                return;
                            }
                            emitter.onNext(0);
                            emitter.onComplete();
                        })
                )
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    // 创建 alarmApi
    public Observable<AlarmApi> getAlarmApi() {
        // The URL is resolved once and then reused until clear() empties it.
        if (TextUtils.isEmpty(currentConnectUrl)) {
            currentConnectUrl = QvLocationManager.getInstance().getCurrentUrl(1);
        }
        return RetrofitUtil.getAlarmApi(currentConnectUrl);
    }

    public Observable<Integer> loginAlarm() {
        // Cleared first so checkLogin calls arriving while this login runs do not treat the old
        // session as valid.
        isLogin = false;
        String accountId;
        QvUser user = QvVariates.getUser();
        if (user != null) {
            accountId = user.getId();
        } else {
            // Without a user the login uses account id "0".
            accountId = "0";
        }
        LogUtil.i("alarm login account id: " + accountId);
        // Read at call time, before subscription, and passed to the login request together with
        // the info fetched for the resolved API.
        final QvCompatManager2.PushClientInfo clientInfo = SDKVariates.getCompatManager2().getClientInfo(accountId);
        // Steps in order: log out a different stored account, resolve the API, fetch client info
        // for the push token type, send the login, then record the session in
        // createLoginObservable.
        return logoutLastAccount(accountId).subscribeOn(Schedulers.io())
                .flatMap(retValue -> fetchAlarmApiAfterLogout(retValue))
                .flatMap(alarmApi -> SDKVariates.getCompatManager()
                        .getClientInfo(alarmApi, SDKVariates.PUSH_TOKEN_TYPE, accountId))
                // A failed HS probe hands the client info on inside its io task, which the probe's
                // subscribeOn may still cancel with an interrupt: the login goes on another thread.
                .observeOn(Schedulers.io())
                .flatMap(info -> info.getAlarmApi().loginAlarm(AlarmRequestHelper.getLoginReq(info, clientInfo)))
                .flatMap(resp -> createLoginObservable(accountId, resp))
                .retry(ALARM_RETRY_COUNT, checkAlarmLoginRetry());
    }

    /**
     * The logout result is ignored; logoutLastAccount always emits 0.
     */
    private ObservableSource<AlarmApi> fetchAlarmApiAfterLogout(Integer retValue) throws Exception {
        return getAlarmApi();
    }

    /**
     * 当前登录的不是这个账号，先把上次的账号退出
     */
    private Observable<Integer> logoutLastAccount(String accountId) {
        // An empty stored account or the same account skips logout and continues at once with 0.
        String lastAccountId = SpUtil.getInstance().getCurrentAlarmLoginAccountId();
        if (!TextUtils.isEmpty(lastAccountId) && !lastAccountId.equals(accountId)) {
            return Observable.create(emitter -> logoutServerAndComplete(emitter));
        }
        return Observable.just(0);
    }

    /**
     * Emits 0 and completes on both success and error, so a failed logout never stops the new
     * login from going ahead.
     */
    private void logoutServerAndComplete(ObservableEmitter emitter) throws Exception {
        alarmServerLogout().subscribe(new QvSimpleObserver<Integer>() {
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                emitter.onNext(0);
                emitter.onComplete();
            }

            @Override
            public void onNext(@NonNull Integer integer) {
                emitter.onNext(0);
                emitter.onComplete();
            }
        });
    }

    /**
     * The error code is the HTTP status for an HttpException, otherwise the message parsed as an
     * integer. A message such as "not find account alarm info!" fails to parse and leaves 0.
     */
    private Predicate<Throwable> checkAlarmLoginRetry() {
        return throwable -> {
            int errCode = 0;
            try {
                if (throwable instanceof HttpException) {
                    errCode = ((HttpException) throwable).response().code();
                } else {
                    errCode = Integer.parseInt(throwable.getMessage());
                }
            } catch (Exception e) {
                // ignore
            }
            LogUtil.i("alarm retry check: " + throwable.toString() + "; code = " + errCode);
            // Any code except 404 re-searches service type 1; 404 clears the alarm cookie instead.
            // Both sleep 2 s on the thread that runs the predicate and allow the retry, unless the
            // sleep is interrupted, which returns false and lets the error through.
            if (errCode != 404) {
                isLogin = false;
                QvLocationManager.getInstance().researchCurrentService(1);
                try {
                    Thread.sleep(2000);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                CookieHelper.getInstance().clearAlarmCookie();
                isLogin = false;
                try {
                    Thread.sleep(2000);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }

    private Predicate<Throwable> checkAlarmRetry() {
        return this::handleAlarmRetryError;
    }

    /**
     * Same code extraction as the login predicate, but any code except 404 also clears cookies and
     * the whole in-memory session. It then re-searches the service and waits 1 s. Because retry
     * resubscribes the whole chain, checkLogin then performs a full login against the new URL.
     */
    private boolean handleAlarmRetryError(Throwable throwable) throws Exception {
        int errCode = 0;
        try {
            if (throwable instanceof HttpException) {
                errCode = ((HttpException) throwable).response().code();
            } else {
                errCode = Integer.parseInt(throwable.getMessage());
            }
        } catch (Exception e) {
            // ignore
        }
        LogUtil.i("alarm retry check: " + throwable.toString() + "; code = " + errCode);
        if (errCode != 404) {
            CookieHelper.getInstance().clearAlarmCookie();
            clear();
            QvLocationManager.getInstance().researchCurrentService(1);
            try {
                Thread.sleep(1000);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            // On 404 only the cookie and login flag are reset, so the retried chain logs in again
            // at the same URL after 2 s.
            CookieHelper.getInstance().clearAlarmCookie();
            isLogin = false;
            try {
                Thread.sleep(2000);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    private Observable<AlarmApi> checkLogin() {
        // Starting from a dummy value on the io scheduler moves the login check and the request
        // off the caller's thread.
        return Observable.just(0).subscribeOn(Schedulers.io())
                .flatMap(result -> ensureAlarmLogin(result));
    }

    private ObservableSource ensureAlarmLogin(Integer result) throws Exception {
        // The session is reused only while logged in and not expired; isInLimitedTime clears the
        // cookie when it reports expiry.
        if (isLogin && isInLimitedTime()) {
            return getAlarmApi();
        }
        // loginAlarm sets currentConnectUrl through getAlarmApi, so the API fetched afterwards
        // targets the server that was just logged into.
        return loginAlarm().flatMap(retValue -> fetchAlarmApiAfterLogin(retValue));
    }

    private ObservableSource fetchAlarmApiAfterLogin(Integer retValue) throws Exception {
        return getAlarmApi();
    }

    private static boolean isInLimitedTime() {
        boolean isInLimitTime = true;
        long nowTime = System.currentTimeMillis();
        // The session counts as expired 10 s early: with maxAge 3600, a check 3,590,001 ms after
        // savedTime fails because the limit is 3,590,000 ms. With maxAge 0 the limit is -10,000
        // ms, so every check fails and each request logs in again.
        if (nowTime - QvAlarmCore.savedTime > (QvAlarmCore.maxAge - 10) * 1000L) {
            isInLimitTime = false;
            LogUtil.i("alarm time out: " + (nowTime - QvAlarmCore.savedTime) + " maxAge:" + QvAlarmCore.maxAge);
            CookieHelper.getInstance().clearAlarmCookie();
        }
        return isInLimitTime;
    }

    /**
     * The login reply is checked and recorded only when the returned observable is subscribed.
     */
    private ObservableSource createLoginObservable(String accountId, AlarmLoginResp resp) throws Exception {
        return Observable.create(emitter -> handleLoginResult(resp, accountId, emitter));
    }

    private void handleLoginResult(AlarmLoginResp resp, String accountId, ObservableEmitter emitter) throws Exception {
        // A reply without a header is reported as error code -1.
        if (resp.getHeader() == null) {
            EmitterUtils.onError(emitter, -1);
            return;
        }
        if (resp.getHeader().getResult() != 0) {
            EmitterUtils.onError(emitter, resp.getHeader().getResult());
            return;
        }
        // Server details from the hs block are handed to the compat manager only when the reply
        // contains them.
        if (resp.getContent() != null && resp.getContent().getHs() != null) {
            AlarmLoginResp.Hs hs = resp.getContent().getHs();
            SDKVariates.getCompatManager().setAlarmInfo(hs.getRecord(), hs.getServiceIp(),
                    hs.getCustom(), hs.getType(), hs.getServicePort());
        }
        // Persisting the URL, account, client id and region lets a later logout or account switch
        // reach this same server through getLoginAccountUrl.
        SpUtil.getInstance().setCurrentAlarmLoginInfo(currentConnectUrl, accountId, SDKVariates.ALARM_CLIENT_ID,
                QvLocationManager.getInstance().getCurrentRegionId());
        isLogin = true;
        // A reply without content gives maxAge 0, which isInLimitedTime treats as already expired.
        QvAlarmCore.maxAge = resp.getContent() != null ? resp.getContent().getMaxAge() : 0;
        QvAlarmCore.savedTime = System.currentTimeMillis();
        emitter.onNext(0);
        emitter.onComplete();
    }
}
