/*
 * Adapts one device backend to the shared QvCompatManager API. It resolves push client addresses
 * through HsWebClient, caches them in memory and in HsCacheUtil, and starts P2P with the returned
 * address. Device status and port calls are forwarded to QvCompatHsP2PManager, while alarm and
 * device-list calls go to HsWebClient and ClientCore. initSDK reads pushFlag and starts a
 * background thread that reads client log lines until release disposes it, so setPushFlag has to
 * come first for the flag to be sent. LAN search runs PlayerClient's search on an io thread and
 * merges found devices by umid, and concurrent requests share one running search.
 */
package com.taltalia.compaths;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.Player.Core.PlayerClient;
import com.Player.Source.LogOut;
import com.Player.Source.TSearchDev;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseDevListBody;
import com.Player.web.websocket.ClientCore;
import com.taltalia.compat.QvCompatManager;
import com.taltalia.compaths.web.HsWebClient;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.stream.NewAllStreamParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

//创建、销毁、参数设置
public class QvCompatHsManager extends QvCompatManager {
    /**
     * Sent as the client type to HsWebClient.initParam and set on every PushClientInfo built in
     * connectClientInfo.
     */
    private final int clientType = 3;
    /**
     * Read by initSDK, for the web client and setupHost, and by connectClientInfo; it stays null
     * unless setPushFlag runs before them.
     */
    private String pushFlag;
    /**
     * Computed once in the constructor from the context and reused for setupHost and every new
     * PushClientInfo.
     */
    private final int lang;
    private final Context context;
    private final PlayerClient playerClient;
    private final ClientCore clientCore;
    private final QvCompatHsP2PManager p2PManager;
    /**
     * Shared between startDeviceStatusQuery and readClientLog. Both call filter() on it, and the
     * log reader only starts a status query when filter() returns false.
     */
    private final QvFilter filter = new QvFilter(2000);
    /**
     * Keyed by the id built in getClientInfo, or by the bare client id in no-login mode. Entries
     * without an id are markers that getClientInfo will not reuse.
     */
    private final Map<String, PushClientInfo> clientInfoMap = new HashMap<>();

    /**
     * True between lanSearchDeviceStart and lanSearchDeviceStop. A second start, or a stop while
     * not started, returns 0 and does nothing.
     */
    private boolean isStartLanSearch;
    /**
     * Every device found so far, kept unique by umid in setLocal. It is written from the search
     * worker thread, and the copy-on-write list lets other threads iterate over it while it grows.
     */
    private final List<QvDevice> localDeviceList = new CopyOnWriteArrayList<>();
    /**
     * IPs already handed out by lanSearchDeviceGet, so each IP is reported at most once until
     * lanSearchDeviceClear runs.
     */
    private final Set<String> localDeviceOutSet = new HashSet<>();
    /**
     * Holds only the periodic search subscription and is cleared on both start and stop.
     */
    private final CompositeDisposable disposableLocalDevice = new CompositeDisposable();

    /**
     * Guarded by the lanSearchCallback lock. It stays true while one searchLanDevices run is in
     * flight, so overlapping requests join that run instead of starting another.
     */
    private boolean isSearching;
    /**
     * Callers waiting for the running search. The queue is copied and cleared under the same lock
     * when the search ends.
     */
    private final List<LoadListener<List<QvDevice>>> lanSearchCallback = new CopyOnWriteArrayList<>();

    /**
     * Subscription of the log-reading loop; disposing it ends the while loop in readClientLog.
     */
    private Disposable disposableLog;

    /**
     * Sets the default service and P2P ports through the base class. The address itself is read
     * later through getAddress in initSDK.
     */
    public QvCompatHsManager(Application context) {
        setServicePort(8888);
        setP2pPort(8300);
        p2PManager = new QvCompatHsP2PManager();
        clientCore = ClientCore.getInstance();
        playerClient = new PlayerClient();
        this.context = context;
        filter.setInfo("Hs Device status");
        lang = HsCompatHelper.getHSPushSupportLocale(context);
    }

    @Override
    public boolean isCompat() {
        return true;
    }

    /**
     * No-login variant of the address lookup. It resolves server info for the bare client id at
     * most once per manager, caching auth info and starting P2P through dealWithNoLoginP2pInfo. A
     * failed lookup is only logged and writes no map entry, so the next call tries again.
     */
    @Override
    public void queryAddress() {
        String currentClientId = SDKVariates.ALARM_CLIENT_ID;
        LogUtil.i("start hs no login mode p2p server:" + currentClientId);
        PushClientInfo clientInfo = clientInfoMap.get(currentClientId);
        if (clientInfo != null) {
            LogUtil.i("已经解析过的免登录账号");
            return;
        }

        // With no cached auth IP for this id, checkHsConnect runs once, flatMap drops its value,
        // and the observer receives the result of a second call. With a cached IP a single call is
        // made.
        if (TextUtils.isEmpty(HsCacheUtil.getInstance().getAuthIp(currentClientId))) {
            HsWebClient.getInstance().checkHsConnect(currentClientId)
                    .flatMap((Function<PushClientInfo, Observable<PushClientInfo>>) pushClientInfo1 -> HsWebClient.getInstance().checkHsConnect(currentClientId))
                    .subscribe(dealWithNoLoginP2pInfo(currentClientId));
        } else {
            HsWebClient.getInstance().checkHsConnect(currentClientId).subscribe(dealWithNoLoginP2pInfo(currentClientId));
        }
    }

    /**
     * Returns the push client info for an account, taken from clientInfoMap when it is already
     * resolved, otherwise from a lookup deferred until subscription. An empty account
     * short-circuits to an info holding only the alarm API, with no id or addresses.
     */
    @Override
    public Observable<PushClientInfo> getClientInfo(AlarmApi alarmApi, int pushType, String account) {
        if (TextUtils.isEmpty(account)) {
            LogUtil.e("account is null");
            PushClientInfo clientInfo = new PushClientInfo();
            clientInfo.setAlarmApi(alarmApi);
            return Observable.just(clientInfo);
        }
        // For example, account "bob" and client id "c1" give "bob_c1" in login mode and plain "c1"
        // in no-login mode.
        String id = SDKConfig.isNoLoginMode() ? SDKVariates.ALARM_CLIENT_ID : account + "_" + SDKVariates.ALARM_CLIENT_ID;
        LogUtil.i("auth mode:" + SDKConfig.getLoginMode() + " id:" + id);

        PushClientInfo clientInfo = clientInfoMap.get(id);
        // The id check skips the empty marker entries written by dealWithNoLoginP2pInfo, so those
        // ids still go through connectClientInfo.
        if (clientInfo != null && !TextUtils.isEmpty(clientInfo.getId())) {
            LogUtil.i("已经解析过的账号");
            // update push type
            if (clientInfo.getPushType() != pushType) {
                clientInfo.setPushType(pushType);
                switch (pushType) {
                    case 0:
                        clientInfo.setPlatform("getui");
                        break;
                    case 1:
                        clientInfo.setPlatform("fcm");
                        break;
                }
            }
            // The alarm API is replaced on every call, so the cached info always carries the
            // caller's latest one.
            clientInfo.setAlarmApi(alarmApi);
            return Observable.just(clientInfo);
        } else {
            // Observable.create defers the work, so nothing connects until someone subscribes, and
            // each new subscription runs connectClientInfo again.
            return Observable.create(e -> connectClientInfo(alarmApi, pushType, id, account, e));
        }
    }

    /**
     * Builds a fresh info with id, type, flag and language, then fills in server addresses from
     * checkHsConnect. Through dealWithGetClientInfo the emitter gets exactly one value and a
     * completion, on success and on failure alike.
     */
    private void connectClientInfo(AlarmApi alarmApi, int pushType, String id, String account, ObservableEmitter<PushClientInfo> e) throws Exception {
        PushClientInfo clientInfo = new PushClientInfo();
        clientInfo.setAlarmApi(alarmApi);
        clientInfo.setPushType(pushType);
        switch (pushType) {
            case 0:
                clientInfo.setPlatform("getui");
                break;
            case 1:
                clientInfo.setPlatform("fcm");
                break;
        }
        clientInfo.setId(id);
        clientInfo.setType(clientType);
        clientInfo.setCustom(pushFlag);
        clientInfo.setLang(lang);

        // The cache is checked with the account rather than the id. This matches setAuthInfo in
        // dealWithGetClientInfo, which also stores under the account.
        if (TextUtils.isEmpty(HsCacheUtil.getInstance().getAuthIp(account))) {
            HsWebClient.getInstance().checkHsConnect(id)
                    .flatMap((Function<PushClientInfo, Observable<PushClientInfo>>) pushClientInfo -> HsWebClient.getInstance().checkHsConnect(id))
                    .subscribe(dealWithGetClientInfo(clientInfo, account, e));
        } else {
            HsWebClient.getInstance().checkHsConnect(id).subscribe(dealWithGetClientInfo(clientInfo, account, e));
        }
    }

    /**
     * On success it copies auth and ust addresses into the prepared info, caches them, stores the
     * info in clientInfoMap and starts P2P when a ust IP came back. On failure it still emits the
     * prepared info, with its id set but no addresses, and stores nothing, so a later
     * getClientInfo tries again.
     */
    private Observer<PushClientInfo> dealWithGetClientInfo(PushClientInfo clientInfo, String account, ObservableEmitter<PushClientInfo> e) {
        return new Observer<PushClientInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull PushClientInfo pushClientInfo) {
                clientInfo.setAuthIp(pushClientInfo.getAuthIp());
                clientInfo.setAuthPort(pushClientInfo.getAuthPort());
                clientInfo.setUstIp(pushClientInfo.getUstIp());
                clientInfo.setUstPort(pushClientInfo.getUstPort());

                HsCacheUtil.getInstance().setAuthInfo(account, pushClientInfo.getAuthIp(), pushClientInfo.getAuthPort());
                // This is the only place a complete entry enters the map, and its id is what
                // getClientInfo checks before reusing it.
                clientInfoMap.put(clientInfo.getId(), clientInfo);

                // With an empty ust IP no initP2P call is made here and no ust info is cached.
                if (!TextUtils.isEmpty(pushClientInfo.getUstIp())) {
                    HsCacheUtil.getInstance().setUstInfo(pushClientInfo.getUstIp(), pushClientInfo.getUstPort());
                    p2PManager.initP2P(pushClientInfo.getUstIp(), pushClientInfo.getUstPort());
                }

                // Emitted after the map put, so a subscriber that calls getClientInfo again from
                // onNext gets the cached entry.
                e.onNext(clientInfo);
                e.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e1) {
                LogUtil.printStackTrace(e1);
                e.onNext(clientInfo);
                e.onComplete();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Auth info is cached under the bare client id. Errors are only logged and leave the map
     * untouched, so queryAddress will retry.
     */
    private Observer<PushClientInfo> dealWithNoLoginP2pInfo(String currentClientId) {
        return new Observer<PushClientInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PushClientInfo pushClientInfo) {
                HsCacheUtil.getInstance().setAuthInfo(currentClientId, pushClientInfo.getAuthIp(), pushClientInfo.getAuthPort());
                // Only an empty PushClientInfo is stored, as a marker that this id was already
                // resolved. In no-login mode getClientInfo looks up the same key, but it skips
                // this entry because it carries no id, and connects instead.
                clientInfoMap.put(currentClientId, new PushClientInfo());

                if (!TextUtils.isEmpty(pushClientInfo.getUstIp())) {
                    HsCacheUtil.getInstance().setUstInfo(pushClientInfo.getUstIp(), pushClientInfo.getUstPort());
                    p2PManager.initP2P(pushClientInfo.getUstIp(), pushClientInfo.getUstPort());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.printStackTrace(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * filter() is called here for its effect on the shared filter, and its result is ignored.
     * readClientLog consults the same filter before it triggers a query of its own.
     */
    @Override
    public void startDeviceStatusQuery() {
        filter.filter();
        p2PManager.startDeviceStatusQuery();
    }

    @Override
    public void addDeviceStatusQuery(String umid) {
        p2PManager.addDeviceStatusQuery(umid);
    }

    @Override
    public int getConnectStatus() {
        return p2PManager.getConnectStatus();
    }

    /**
     * Treats connect status 2 as connected; any other value from getConnectStatus counts as not
     * connected.
     */
    @Override
    public boolean isConnectService() {
        return p2PManager.getConnectStatus() == 2;
    }

    @Override
    public int getDeviceStatus(String id) {
        return p2PManager.getDeviceState(id);
    }

    /**
     * Queues the id, starts a query and reads the state straight away. Nothing here waits for the
     * query, so the value is whatever getDeviceState holds at that moment.
     */
    @Override
    public int getDirectDeviceStatus(String id) {
        addDeviceStatusQuery(id);
        startDeviceStatusQuery();
        return getDeviceStatus(id);
    }

    /**
     * Translates the caller's type into the P2P port type: 0 becomes 1 and 1 becomes 2. Any other
     * type returns -1 without touching the P2P manager.
     */
    @Override
    public int addPort(String id, int type) {
        int portType;
        switch (type) {
            case 0:
                portType = 1;
                break;
            case 1:
                portType = 2;
                break;
            default:
                return -1;
        }
        return p2PManager.addPort(id, portType);
    }

    @Override
    public void deletePort(int portId) {
        p2PManager.deletePort(portId);
    }

    @Override
    public void correctDeviceParam(QvDevice dev, LoadListener<QvDevice> callback) {
        QvDeviceHelper.getInstance().correctDeviceParam(dev, callback);
    }

    @Override
    public int alarmTypeHsToQv(int alarmType) {
        return HsCompatHelper.AlarmTypeHsToQv(alarmType);
    }

    @Override
    public int alarmTypeQvToHs(int alarmType) {
        return HsCompatHelper.AlarmTypeQvToHs(alarmType);
    }

    /**
     * In no-login mode the callback gets an empty alarm message synchronously and no request is
     * sent.
     */
    @Override
    public void getAlarmList(int page, int countPerPage, String umid, int channelNo, List<Integer> alarmTypeList, String alarmTimeStart, String alarmTimeEnd, LoadListener<QvAlarmMsg> callback) {
        if (SDKConfig.isNoLoginMode()) {
            QvAlarmMsg data = new QvAlarmMsg(0, "", "0", Collections.emptyList());
            callback.onResult(new QvResult<>(data));
            return;
        }
        HsWebClient.getInstance().getAlarmList(page, countPerPage, umid, channelNo, alarmTypeList, alarmTimeStart, alarmTimeEnd, callback);
    }

    @Override
    public void deleteAlarmRecord(List<String> recordIds, SimpleLoadListener callback) {
        // An empty list is answered with -10004 at once and no request is sent. Only
        // deleteAllAlarmRecord passes null as the list.
        if (recordIds.size() == 0) {
            callback.onResult(-10004);
            return;
        }
        HsWebClient.getInstance().deleteAlarmRecord(recordIds, callback);
    }

    @Override
    public void deleteAllAlarmRecord(SimpleLoadListener callback) {
        // Sends null as the id list to the web client. Only this method does so, since
        // deleteAlarmRecord always passes the caller's list.
        HsWebClient.getInstance().deleteAlarmRecord(null, callback);
    }

    @Override
    public void setAlarmInfo(String host, String name, String password, int setUpdateRing, int port) {
        // The URL's host part is the name argument and its port the port argument. The host
        // argument is passed to setRecordInfo as a separate value.
        String url = "http://" + name + ":" + port + "/umeye_api";
        HsWebClient.getInstance().setRecordInfo(url, host, password, setUpdateRing);
    }

    /**
     * Order matters here. The web client and log reader start first, then the P2P manager gets its
     * defaults and cached ust info is either reused or dropped. Only after that does initHsSDK
     * configure ClientCore with the same address, and initParam and setupHost both read pushFlag
     * during this call.
     */
    @Override
    public void initSDK() {
        HsWebClient.getInstance().initParam(pushFlag, clientType);

        startLog();

        p2PManager.setDefaultParam(getAddress(), getP2pPort());

        // Cached ust info is tied to the service address it was stored with. When the address
        // differs, the cache is wiped and the new address recorded, so the old ust address is not
        // reused. When it matches, P2P starts from the cache without waiting for a lookup.
        if (!Objects.equals(HsCacheUtil.getInstance().getService(), getAddress())) {
            HsCacheUtil.getInstance().setUstInfo("", 0);
            HsCacheUtil.getInstance().setService(getAddress());
        } else {
            String ustIp = HsCacheUtil.getInstance().getUstIp();
            if (!TextUtils.isEmpty(ustIp)) {
                p2PManager.initP2P(ustIp, HsCacheUtil.getInstance().getUstPort());
            }
        }

        initHsSDK();
    }

    //初始化 SDK
    private void initHsSDK() {
        // Configures the native player and ClientCore statics, then points ClientCore and the web
        // client at getAddress() using the service port, client id, language and push flag. The
        // vendor flag is set at the start and set again later for every address except one fixed
        // host.
        LogOut.isShow = true;

        //新流解析底层
        NewAllStreamParser.SetVendorClientFlag("tdks", "tiandikuanshi");
        // enFlag is the number of comma-separated entries in OEM_ID; for example "a,b,c" gives 3,
        // and a value without commas gives 1.
        int enFlag = SDKVariates.OEM_ID.split(",").length;
        ClientCore.setClientCustomFlag(SDKVariates.OEM_ID, enFlag);
        // The parser is created only once per PlayerClient, so repeated initSDK calls reuse it.
        if (playerClient.Newstreamparser == null) {
            playerClient.Newstreamparser = new NewAllStreamParser();
        }

        ClientCore.isSuportLocalAlarmPush = true;
        NewAllStreamParser.in_usLocalDevUdp = false;

        clientCore.setupHost(
                context,
                getAddress(),
                getServicePort(),
                SDKVariates.ALARM_CLIENT_ID,
                lang,
                pushFlag,
                "1",
                "");

        // This check only skips the second SetVendorClientFlag call; the first call above has
        // already run for every address.
        if (!"api.service.example".equals(getAddress())) {
            LogUtil.i("sDevVendorFlag", "sDevVendorFlag: tdks");
            NewAllStreamParser.SetVendorClientFlag("tdks", "tiandikuanshi");
        }

        HsWebClient.getInstance().setHost(getAddress());
    }

    @Override
    public void getChannelNum(String umid, LoadListener<Integer> callback) {
        QvDeviceHelper.getInstance().getChannelNum(umid, callback);
    }

    @Override
    public void getChannelNum(QvDevice device, LoadListener<Integer> callback) {
        QvDeviceHelper.getInstance().getChannelNum(device, callback);
    }

    /**
     * Empties both the device list and the set of reported IPs, so devices found afterwards are
     * reported by lanSearchDeviceGet even if their IP was handed out before.
     */
    @Override
    public void lanSearchDeviceClear() {
        localDeviceList.clear();
        localDeviceOutSet.clear();
    }

    /**
     * Merges by umid: a device whose umid is already stored is skipped. The first record seen for
     * a umid therefore wins, and later changes to its IP or model are not picked up.
     */
    private void setLocal(List<QvDevice> list) {
        LogUtil.i("get lan device ret " + list.size());

        for (QvDevice newDev : list) {
            boolean isRepeat = false;
            for (QvDevice dev : localDeviceList) {
                if (dev.getUmid().equals(newDev.getUmid())) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                localDeviceList.add(newDev);
            }
        }
    }

    /**
     * Returns only devices whose IP has not been returned before, and marks each returned IP. For
     * example, two calls with no new devices in between give the found devices, then an empty
     * array; two devices sharing one IP yield only the first.
     */
    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        List<QvDevice> list = new ArrayList<>();
        for (QvDevice dev : localDeviceList) {
            if (!localDeviceOutSet.contains(dev.getIp())) {
                localDeviceOutSet.add(dev.getIp());
                list.add(dev);
            }
        }

        QvLanSearchInfo[] infos = new QvLanSearchInfo[list.size()];
        for (int i = 0; i < list.size(); i++) {
            QvLanSearchInfo searchInfo = new QvLanSearchInfo();
            QvDevice device = list.get(i);
            searchInfo.setUid(device.getUmid());
            searchInfo.setIpInfo(device.getIp());
            searchInfo.setChannel(device.getChannelNum());
            searchInfo.setOemId(device.getOemid());
            searchInfo.setType(device.getModel());
            searchInfo.setMaskInfo(device.getSubmask());
            searchInfo.setGateWayInfo(device.getGateway());
            // Cloud type 2 matches the value searchLanDevices sets on each QvDevice.
            searchInfo.setCloudType(2);

            searchInfo.setStreamPort(device.getPort());
            searchInfo.setCgiPort(device.getCgiPort());
            infos[i] = searchInfo;
        }

        return infos;
    }

    /**
     * Triggers a search immediately and then every 2 seconds. Each tick calls
     * getLanOnlineDeviceList without a callback, so ticks only refill localDeviceList, and a tick
     * that arrives during a running search is dropped by the isSearching check.
     */
    @Override
    public int lanSearchDeviceStart() {
        if (isStartLanSearch) {
            return 0;
        }

        isStartLanSearch = true;
        // Clearing first drops any subscription left from earlier; the new one is added in
        // onSubscribe.
        disposableLocalDevice.clear();
        Observable.interval(0, 2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposableLocalDevice.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        getLanOnlineDeviceList(null);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return 0;
    }

    /**
     * Only disposes the ticking subscription. A search already running still completes and still
     * merges its devices.
     */
    @Override
    public int lanSearchDeviceStop() {
        if (!isStartLanSearch) {
            return 0;
        }

        isStartLanSearch = false;
        disposableLocalDevice.clear();
        return 0;
    }

    /**
     * Coalesces requests. The callback joins the queue, a new search starts only when none is
     * running, and every queued callback receives the same result on the main thread. A null
     * callback just triggers a search.
     */
    @Override
    public void getLanOnlineDeviceList(final LoadListener<List<QvDevice>> callback) {
        synchronized (lanSearchCallback) {
            if (callback != null) {
                lanSearchCallback.add(callback);
            }

            if (isSearching) {
                LogUtil.i("searching...");
                return;
            }

            isSearching = true;
        }
        // searchLanDevices blocks on the native search, so it runs on an io thread, and results
        // are handed back on the Android main thread.
        Observable.create((ObservableOnSubscribe<List<QvDevice>>) e -> searchLanDevices(e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QvDevice>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<QvDevice> list) {
                        QvResult<List<QvDevice>> listQvResult = new QvResult<>(list);
                        List<LoadListener<List<QvDevice>>> callbacks;
                        synchronized (lanSearchCallback) {
                            callbacks = new ArrayList<>(lanSearchCallback);
                            lanSearchCallback.clear();
                            // Cleared together with the queue, before the queued callbacks are
                            // answered.
                            isSearching = false;
                        }
                        for (LoadListener<List<QvDevice>> item : callbacks) {
                            item.onResult(listQvResult);
                        }
                    }

                    // A failure answers every waiting callback with -1 and resets isSearching the
                    // same way as success, so a later request can search again.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        QvResult<List<QvDevice>> listQvResult = new QvResult<>(-1);
                        List<LoadListener<List<QvDevice>>> callbacks;
                        synchronized (lanSearchCallback) {
                            callbacks = new ArrayList<>(lanSearchCallback);
                            lanSearchCallback.clear();
                            isSearching = false;
                        }
                        for (LoadListener<List<QvDevice>> item : callbacks) {
                            item.onResult(listQvResult);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //搜索本地设备
    private void searchLanDevices(ObservableEmitter<List<QvDevice>> e) throws Exception {
        // StartSearchDev returns the number of devices found, and each one is read by index and
        // converted. A count of 0 or less gives an empty list. StopSearchDev runs in both cases
        // before the results are merged and emitted.
        List<QvDevice> devList = new ArrayList<>();
        int ret = playerClient.StartSearchDev(10);
        if (ret > 0) {
            for (int i = 0; i < ret; i++) {
                TSearchDev dev = playerClient.SearchDevByIndex(i);
                QvDevice qvDev = new QvDevice();
                qvDev.setCloudType(2);
                qvDev.setUmid(dev.sDevId);
                qvDev.setIp(dev.sIpaddr_1);
                qvDev.setUsername(dev.sDevUserName);
                qvDev.setChannelNum(dev.usChNum);
                qvDev.setOemid(dev.sCustomFlag);
                qvDev.setModel(dev.sDevModel);
                qvDev.setSubmask(dev.sNetmask_1);
                qvDev.setGateway(dev.sGateway_1);
                // Ports are not read from the search record; every found device gets stream port
                // 34567 and CGI port 80.
                qvDev.setPort(34567);
                qvDev.setCgiPort(80);
                devList.add(qvDev);
            }
        }
        playerClient.StopSearchDev();
        // The merge into localDeviceList happens on this worker thread before emission, so
        // lanSearchDeviceGet can see the devices before any callback runs.
        setLocal(devList);
        e.onNext(devList);
        e.onComplete();
    }

    public String getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }

    /**
     * Logs in with the two user ids, then reads the node list and turns it into devices. The
     * callback gets exactly one result: a mapped error code, -1, or the device list.
     */
    @Override
    public void getDeviceList(String thirdUserId, String deviceUserId, boolean isFilter, LoadListener<List<QvDevice>> callback) {
        clientCore.loginServerAtUserId(context, thirdUserId, deviceUserId, new HsSdkResponseHandler(new HsSdkResponseHandler.Callback() {
            @Override
            public void onFail(int error) {
                LogUtil.i("onFail: " + error);
                // Login error 508 maps to 100101001, errors 512 and 406 both map to 100100003, and
                // every other error maps to -1.
                switch (error) {
                    case 508:
                        callback.onResult(new QvResult<>(100101001));
                        break;
                    case 512:
                    case 406:
                        callback.onResult(new QvResult<>(100100003));
                        break;
                    default:
                        callback.onResult(new QvResult<>(-1));
                        break;
                }
            }

            @Override
            public void onSuccess(Object object) {
                LogUtil.i("login success");
                clientCore.getNodeList(0, 0, 0, new HsSdkResponseHandler(new HsSdkResponseHandler.Callback() {
                    @Override
                    public void onFail(int error) {
                        LogUtil.i("get device fail: " + error);
                        callback.onResult(new QvResult<>(-1));
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // onSuccess expects a ResponseDevList here, and a missing body gives -1.
                        ResponseDevListBody body = ((ResponseDevList) o).b;
                        if (body == null) {
                            callback.onResult(new QvResult<>(-1));
                            return;
                        }

                        List<DevItemInfo> nodeList = body.nodes;
                        LogUtil.i("node count = " + nodeList.size());

                        List<QvDevice> deviceList = new ArrayList<>();
                        Set<String> repeatSet = new HashSet<>();
                        Map<Integer, QvDevice> pidMap = new HashMap<>();

                        // Root nodes (parent id 0) become devices, and child nodes become channels
                        // of the root found in pidMap. Parents must therefore come before their
                        // children in the list. A child whose parent was not added, whether
                        // skipped by isFilter or seen later, is dropped.
                        for (DevItemInfo item : nodeList) {
                            if (item.parent_node_id == 0) {
                                // conn_mode 0 is a device addressed by IP and marked as LAN, and
                                // it is included only when isFilter is false. Root nodes whose
                                // conn_mode is neither 0 nor 2 are ignored.
                                if (item.conn_mode == 0) {
                                    if (!isFilter) {
                                        QvDevice device = new QvDevice();

                                        device.setDevName(item.node_name);
                                        device.setIp(item.ip);
                                        device.setPort(item.port);
                                        device.setUsername(item.dev_user);
                                        device.setPassword(item.dev_passaword);
                                        device.setLanConnect(true);

                                        deviceList.add(device);
                                        pidMap.put(item.node_id, device);
                                    }
                                    continue;
                                }

                                if (item.conn_mode == 2) {
                                    // The first node for a umid is always added. Later nodes with
                                    // the same umid are added only when isFilter is false, so
                                    // isFilter true keeps one device per umid.
                                    if (repeatSet.contains(item.umid)) {
                                        LogUtil.i("repeat device: " + item.umid);
                                        if (!isFilter) {
                                            QvDevice device = new QvDevice();

                                            device.setDevName(item.node_name);
                                            device.setUmid(item.umid);
                                            device.setUsername(item.dev_user);
                                            device.setPassword(item.dev_passaword);
                                            device.setLanConnect(false);

                                            deviceList.add(device);
                                            pidMap.put(item.node_id, device);
                                        }
                                        continue;
                                    }

                                    repeatSet.add(item.umid);
                                    LogUtil.i("find new device: uid = " + item.umid + " , node id = " + item.node_id);

                                    QvDevice device = new QvDevice();

                                    device.setDevName(item.node_name);
                                    device.setUmid(item.umid);
                                    device.setUsername(item.dev_user);
                                    device.setPassword(item.dev_passaword);
                                    device.setLanConnect(false);

                                    deviceList.add(device);
                                    pidMap.put(item.node_id, device);
                                }
                            } else {
                                QvDevice parent = pidMap.get(item.parent_node_id);
                                if (parent == null) {
                                    continue;
                                }

                                if (parent.getChannelList() == null) {
                                    parent.setChannelList(new ArrayList<>());
                                }

                                // The channel count follows the list size. A root with children
                                // carrying channels 3 and 7 ends with channelNum 2, whatever the
                                // channel numbers are.
                                QvDevice.Channel channel = new QvDevice.Channel(item.dev_ch_no, item.node_name);
                                parent.getChannelList().add(channel);
                                parent.setChannelNum(parent.getChannelList().size());
                            }
                        }

                        LogUtil.i("find device count: " + deviceList.size());
                        // Logging only; the list passed to the callback is the one built above.
                        for (QvDevice dev : deviceList) {
                            LogUtil.i("device: uid = " + dev.getUmid() + " , channel count = " + dev.getChannelNum());
                            if (dev.getChannelList() == null) {
                                continue;
                            }
                            for (QvDevice.Channel ch : dev.getChannelList()) {
                                LogUtil.i("channel: name = " + ch.getName() + " ch = " + ch.getChannel());
                            }
                        }

                        callback.onResult(new QvResult<>(deviceList));
                    }
                }));
            }
        }));
    }

    /**
     * Stops P2P and the log reader. The LAN search subscription is not touched here.
     */
    @Override
    public void release() {
        p2PManager.unInitP2P();
        if (disposableLog != null && !disposableLog.isDisposed()) {
            disposableLog.dispose();
            disposableLog = null;
        }
    }

    /**
     * Disposes any previous reader so that only one loop polls the log, then starts a new one on
     * its own thread. disposableLog is set in onSubscribe, which runs before the loop starts.
     */
    private void startLog() {
        if (disposableLog != null && !disposableLog.isDisposed()) {
            disposableLog.dispose();
        }

        Observable.create((ObservableOnSubscribe<Integer>) e -> readClientLog(e))
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposableLog = d;
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loops until its subscription is disposed, polling CLTLogData with 1000 and logging each
     * non-empty line. A line containing the fixed marker text starts a device status query, unless
     * the shared filter returns true for it.
     */
    private void readClientLog(ObservableEmitter<Integer> e) throws Exception {
        ClientCore clientCore = ClientCore.getInstance();

        while (!e.isDisposed()) {
            String message = clientCore.CLTLogData(1000);
            if (!TextUtils.isEmpty(message)) {
                LogUtil.i("Compat_HS_P2P", message);

                if (message.contains("接收到服务器查询设备状态应答消息")) {
                    if (!filter.filter()) {
                        p2PManager.startDeviceStatusQuery();
                    }
                }
            }
        }
    }
}
