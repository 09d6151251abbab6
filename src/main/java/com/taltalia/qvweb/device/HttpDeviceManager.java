/*
 * Wraps the device's HTTP interface in RxJava Observables and turns each XML or JSON reply into
 * the app's Qv entity objects. Most public methods take the same path: RetrofitUtil supplies a
 * DeviceApi for the device, DeviceRequestHelp builds the request envelope, and a flatMap step
 * either emits the mapped entity and completes or passes the reply's error code to
 * EmitterUtils.onError. Plain set operations share getComRespFunction, which checks only the body
 * error. Larger replies are parsed by private create/emit/deal helper chains. A few methods
 * instead block on Retrofit's execute() and return integer status codes, and the recording search
 * reads its results page by page in a loop.
 */
package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFpsResp;
import com.taltalia.qvweb.device.bean.respond.DeviceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceTimeTileResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeProcessResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeStatusResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeVersionResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmChannelResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmInputResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmMotionDetectionVResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmVideoLostVResp;
import com.taltalia.qvweb.device.bean.respond.GetCryingDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceSecretResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceStorageResp;
import com.taltalia.qvweb.device.bean.respond.GetHumanDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetHumantraceInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetMotionDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetMoveDetectionInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetNetworkConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetSmartLightInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemGeneralResp;
import com.taltalia.qvweb.device.bean.respond.GetTimeZoneResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoLostOrShelterResp;
import com.taltalia.qvweb.device.bean.respond.GetWifiListResp;
import com.taltalia.qvweb.device.bean.respond.ModifyDevOuterAuthCodeResp;
import com.taltalia.qvweb.device.bean.respond.RecordSessionRes;
import com.taltalia.qvweb.device.bean.respond.ScreenFlipStateGetRes;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.TfCardInfoResp;
import com.taltalia.qvweb.device.bean.respond.VideoProgramResp;
import com.taltalia.qvweb.device.bean.respond.VideoSwitchStateRes;
import com.taltalia.qvweb.device.entity.QvAlarmChannelInfo;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCryingDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceStorageInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Declares no instance fields, so the single shared instance holds no per-call state. Each public
 * method builds a new request chain, and the code inside a flatMap lambda only runs once the
 * returned Observable is subscribed. An exception thrown inside an Observable.create block is
 * passed by RxJava to onError, so a missing XML element that causes a NullPointerException during
 * mapping reaches the subscriber as an ordinary error.
 */
public class HttpDeviceManager extends HttpBaseManager {

    /* (o_ _o) ** * *  ******** 创建数据源 *  * * * **  */

    @SuppressWarnings("all")
    private ObservableSource createTfCardInfoSource(final TfCardInfoResp tfCardInfoResp) throws Exception {
        // Defers emitTfCardInfo until subscription. getTfCardInfo uses this as a flatMap target
        // through a method reference, which is why the return type is a raw ObservableSource
        // rather than a typed Observable.
        return Observable.create(e -> emitTfCardInfo(tfCardInfoResp, e));
    }

    /**
     * Used by getAlarmVideoLostV. Each subscriber gets its own run of emitAlarmVideoLostV against
     * the already parsed response, so re-subscribing repeats the mapping but not the network
     * request.
     */
    @SuppressWarnings("all")
    private ObservableSource createAlarmVideoLostVSource(final GetAlarmVideoLostVResp vResp) throws Exception {
        return Observable.create(e -> emitAlarmVideoLostV(vResp, e));
    }

    /**
     * The asynchronous enqueue in fetchAttachmentInfo only starts when this source is subscribed.
     * Its emitter is then completed from the Retrofit callback rather than from the subscribing
     * thread, so downstream operators run on whichever thread delivers that callback.
     */
    @SuppressWarnings("all")
    private ObservableSource createAttachmentInfoSource(final QvDevice device, final DeviceApi api) throws Exception {
        return Observable.create(e -> fetchAttachmentInfo(api, device, e));
    }

    /**
     * Issues the attachment request with enqueue instead of a Retrofit Observable because the same
     * endpoint can answer in either JSON or XML. The reply is read as raw text and the parser is
     * chosen from its first character.
     */
    private void fetchAttachmentInfo(DeviceApi api, QvDevice device, ObservableEmitter e) throws Exception {
        api.getAttachmentInfo(DeviceRequestHelp.getAttachmentInfo(device)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure such as a timeout or refused connection is passed on
                // unchanged, without being converted to a numeric code.
                e.onError(t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response){
                // Both branches below fill error and info. At the end a recorded error always wins
                // over a value, and a branch that leaves info null without an error becomes error
                // -1.
                Exception error = null;
                QvDeviceAttachmentInfo info = null;
                String s = null;
                try {
                    // Retrofit's body() is null for an unsuccessful HTTP status. The
                    // NullPointerException raised here is then caught and sent like an I/O
                    // failure, and s stays null.
                    s = response.body().string();
                } catch (Exception t) {
                    e.onError(t);
                }
                // A null s means onError has already been called in the catch above. Returning
                // here keeps the emitter from getting a second terminal event.
                if(s == null){
                    return;
                }
                // An empty but readable body is reported with the message "info is null" instead
                // of being handed to either parser, which would fail on it.
                if (TextUtils.isEmpty(s)) {
                    EmitterUtils.onError(e, "info is null");
                    return;
                }
                try {
                    // A leading '{' selects the Gson path. Any other first character, for example
                    // the '<' of an XML document, goes to the Simple XML Persister. Leading
                    // whitespace therefore sends a JSON body down the XML path.
                    if(s.startsWith("{")){
                        // json 接口
                        QvBaseJsonRespond<GetSubDeviceListResp.ContentBean> respond = new Gson().fromJson(s,new TypeToken<QvBaseJsonRespond<GetSubDeviceListResp.ContentBean>>(){}.getType());
                        // The raw-typed alias lets getBody().getError() be read without the
                        // generic parameter. A JSON reply with no body object is reported as error
                        // -1, and a non-zero body error is sent as its decimal string, for example
                        // "5".
                        QvBaseJsonRespond jsonRespond = respond;
                        if (jsonRespond.getBody() == null) {
                            error = new Exception(String.valueOf(-1));
                        } else {
                            if (jsonRespond.getBody().getError() != 0) {
                                error = new Exception(String.valueOf(jsonRespond.getBody().getError()));
                            } else {
                                // The JSON content is declared as the sub-device list content bean
                                // and converted by QvDeviceHelper.getAttachmentInfo with false as
                                // the second argument. The XML body goes through the separate
                                // getDeviceAttachmentInfoEx conversion.
                                info = QvDeviceHelper.getInstance().getAttachmentInfo(respond.getBody().getContent(),false);
                            }
                        }
                    }else{
                        // xml 接口
                        Persister serializer = new Persister();
                        // Persister.read throws on malformed or mismatched XML. That exception,
                        // like one thrown by Gson, is caught below and becomes the emitted error.
                        GetDeviceAttachmentResp resp = serializer.read(GetDeviceAttachmentResp.class, s);
                        GetDeviceAttachmentResp.Body body = resp.getBody();
                        // If the reply has no Body element, the NullPointerException raised here
                        // is also caught below and emitted as the error.
                        if (body.getError() != 0) {
                            error = new Exception(String.valueOf(body.getError()));
                        } else {
                            info = QvDeviceHelper.getInstance().getDeviceAttachmentInfoEx(body);
                        }
                    }
                } catch (Exception t) {
                    error = t;
                }

                // Errors take priority, so a reply that both failed to parse and produced a
                // partial info object still ends in onError.
                if (error != null) {
                    e.onError(error);
                    return;
                }

                // A successful parse that still returns null from the helper is logged and
                // reported as -1, so subscribers never receive a null value.
                if (info != null) {
                    e.onNext(info);
                    e.onComplete();
                } else {
                    LogUtil.e("info is null");
                    EmitterUtils.onError(e, -1);
                }
            }
        });
    }

    /**
     * Backs getVSUAlarmMotiondetectionSchedule and produces a seven-entry list of
     * QvDeviceVSUAlarmProgramInfo from the alarm program reply.
     */
    @SuppressWarnings("all")
    private ObservableSource createAlarmScheduleSource(final GetAlarmProgramResp resp) throws Exception {
        return Observable.create(e -> emitAlarmSchedule(resp, e));
    }

    /**
     * Walks body, content and channel, then takes the schedule of the first alarm type present on
     * the channel, and emits it as per-day VSU entries built by sccheduleInfo.
     */
    private void emitAlarmSchedule(GetAlarmProgramResp resp, ObservableEmitter e) throws Exception {
        GetAlarmProgramResp.Body body = resp.getBody();
        // Each missing level below ends the method with no onNext, onComplete or onError. The
        // Observable returned to the caller then produces no event at all for that reply.
        if (body == null) {
            return;
        }

        GetAlarmProgramResp.Content content = body.getContent();
        if (content == null) {
            return;
        }

        GetAlarmProgramResp.Channel channel = content.getChannel();
        if (channel == null) {
            return;
        }

        GetAlarmProgramResp.Schedule schedule = null;

        // The priority order is video lost, video shelter, motion detection, then alarm input. If
        // a reply carries both videolost and motiondetection, only the videolost schedule is
        // emitted.
        if (channel.getVideolost() != null) {
            schedule = channel.getVideolost().getSchedule();
        } else if (channel.getVideoshelter() != null) {
            schedule = channel.getVideoshelter().getSchedule();
        } else if (channel.getMotiondetection() != null) {
            schedule = channel.getMotiondetection().getSchedule();
        } else if (channel.getAlarmin() != null) {
            schedule = channel.getAlarmin().getSchedule();
        }

        // A present alarm element without a schedule element also ends the method with no event.
        if (schedule == null) {
            return;
        }
        e.onNext(sccheduleInfo(schedule));
        e.onComplete();
    }

    /**
     * Backs getVideoConfigInfo. Defers emitVideoConfig so the channel and stream conversion runs
     * per subscriber.
     */
    @SuppressWarnings("all")
    private ObservableSource createVideoConfigSource(final GetVideoConfigResp parseResponse) throws Exception {
        return Observable.create(e -> emitVideoConfig(parseResponse, e));
    }

    /**
     * Builds one QvVideoConfigInfo.Channel for each channel in the reply, in reply order.
     * configStream then fills that channel's stream slots.
     */
    private void emitVideoConfig(GetVideoConfigResp resp, ObservableEmitter e) throws Exception {
        // The error element is read as an Integer object, and intValue unboxes it. Any non-zero
        // code is passed to the subscriber as it is, with no CGI conversion.
        if (resp.getBody().getError().intValue() != 0) {
            EmitterUtils.onError(e, resp.getBody().getError().intValue());
            return;
        }
        List<QvVideoConfigInfo.Channel> list = new ArrayList<>();
        QvVideoConfigInfo videoConfigInfo = new QvVideoConfigInfo();
        // The list is attached to the result before it is filled. Because the same list object is
        // mutated afterwards, every channel added in the loop appears in the emitted info.
        videoConfigInfo.setChannel(list);
        List<GetVideoConfigResp.Channel> channels = resp.getBody().getContent().getChannel();
        for (int i = 0; i < channels.size(); i++) {
            QvVideoConfigInfo.Channel channel = new QvVideoConfigInfo.Channel();
            GetVideoConfigResp.Channel respChannel = channels.get(i);
            channel.setId(respChannel.getId());
            // Each of the four streams is optional. configStream picks the target slot by the
            // stream's runtime class, so these calls write to different slots and do not overwrite
            // one another.
            if (respChannel.getMainstream() != null) {
                configStream(respChannel.getMainstream(), channel);
            }
            if (respChannel.getSubstream() != null) {
                configStream(respChannel.getSubstream(), channel);
            }
            if (respChannel.getAlarmstream() != null) {
                configStream(respChannel.getAlarmstream(), channel);
            }
            if (respChannel.getThirdstream() != null) {
                configStream(respChannel.getThirdstream(), channel);
            }
            list.add(channel);
        }

        e.onNext(videoConfigInfo);
        e.onComplete();
    }

    /**
     * Backs getDeviceAllInfo and defers emitDeviceAllInfo, the largest mapping in this class,
     * until subscription.
     */
    @SuppressWarnings("all")
    private ObservableSource createDeviceAllInfoSource(final DeviceAllInfoResp parseResponse) throws Exception {
        return Observable.create(e -> emitDeviceAllInfo(parseResponse, e));
    }

    /**
     * Flattens the combined all-in-one reply into a single QvDeviceAllInfo. Most sections are
     * mapped only when their element is present, and absent ones leave the entity's own defaults.
     * A non-zero body error is reported unconverted before anything is read.
     */
    private void emitDeviceAllInfo(DeviceAllInfoResp resp, ObservableEmitter e) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(e, resp.getBody().getError());
            return;
        }

        QvDeviceAllInfo deviceAllInfo = new QvDeviceAllInfo();
        DeviceAllInfoResp.Content content = resp.getBody().getContent();

        // A missing mirror element becomes "", which getScreenFlipState maps to 0. Only "up_down"
        // yields 1.
        deviceAllInfo.setScreenFilpState(getScreenFlipState(content.getMirror() != null ? content.getMirror().getValue() : ""));

        // A missing rotate element becomes "" so the string switch below never receives a null
        // element value. Example: "r180" sets angle 180, while "" or any unlisted value such as
        // "r45" sets 0.
        String rotate = content.getRotate() == null ? "" : content.getRotate().getValue();

        switch (rotate) {
            case "r90":
                deviceAllInfo.setScreenFilpAngle(90);
                break;
            case "r180":
                deviceAllInfo.setScreenFilpAngle(180);
                break;
            case "r270":
                deviceAllInfo.setScreenFilpAngle(270);
                break;
            default:
                deviceAllInfo.setScreenFilpAngle(0);
                break;
        }

        deviceAllInfo.setVideoSwitchState(getVideoSwitchState(content.getVionoff() != null ? content.getVionoff().getValue() : ""));

        // While the card reports formatting "true", the per-disk list is skipped and left unset.
        // Only the formatting flag and the total and free sums are copied.
        if (content.getTfCard() != null) {
            boolean must = content.getTfCard().getFormatting().equals("true");
            deviceAllInfo.setFormatting(must);
            if (!must) {
                List<QvDeviceAllInfo.Info> list = new ArrayList<>();
                for (DeviceAllInfoResp.Data data : content.getTfCard().getDataList().getDataList()) {
                    // The comparison with "true" is exact and case-sensitive. The status string is
                    // turned into a numeric state by getTfCardState, for example "sleep" becomes 3
                    // and an unknown status becomes -1.
                    list.add(new QvDeviceAllInfo.Info(data.getExist().equals("true"), data.getDiskId(), getTfCardState(data.getStatus()), data.getTotal(), data.getFree()));
                }
                deviceAllInfo.setTfCardInfoList(list);
            }

            deviceAllInfo.setTotalSum(content.getTfCard().getTotalSum());
            deviceAllInfo.setFreeSum(content.getTfCard().getFreeSum());
        }

        if (content.getInfo() != null) {
            deviceAllInfo.setMac(content.getInfo().getMac());
            deviceAllInfo.setVersion(content.getInfo().getVersion());
            deviceAllInfo.setReleaseDate(content.getInfo().getReleaseDate());
            deviceAllInfo.setModel(content.getInfo().getModel());
        }

        deviceAllInfo.setFps(content.getFps());
        deviceAllInfo.setFpsMode(content.getFpsMode());
        DeviceAllInfoResp.Time time = content.getTime();
        if (time != null) {
            String timeZone = time.getTimeZone();
            time.getDatetime();
            DeviceAllInfoResp.Dstset summerTime = time.getDstset();
            // An empty or null time zone is stored as "", so readers of the entity can rely on a
            // non-null string.
            deviceAllInfo.setTimeZone(TextUtils.isEmpty(timeZone) ? "" : timeZone);
            // Daylight-saving details are copied only when a dstset element exists. Within it, the
            // start and end blocks are each optional and are copied field by field only when
            // present.
            if (summerTime != null) {
                QvDeviceSummerTime sum = new QvDeviceSummerTime();
                sum.setEnabled(summerTime.isEnabled());
                sum.setType(summerTime.getType().getValue());
                sum.setSupported(summerTime.getType().getSupported());
                DeviceAllInfoResp.Start start = summerTime.getStart();
                if (start != null) {
                    sum.setStartYear(start.getYear());
                    sum.setStartMonth(summerTime.getStart().getMonth());
                    sum.setStartDay(start.getDay());
                    sum.setStartWeek(start.getWeek());
                    sum.setStartHour(start.getHour());
                    sum.setStartMinute(start.getMinute());
                    sum.setStartWeekday(start.getDay());
                }

                DeviceAllInfoResp.End end = summerTime.getEnd();
                if (end != null) {
                    sum.setEndYear(end.getYear());
                    sum.setEndMonth(end.getMonth());
                    sum.setEndDay(end.getDay());
                    sum.setEndWeek(end.getWeek());
                    sum.setEndHour(end.getHour());
                    sum.setEndMinute(end.getMinute());
                    sum.setEndWeekday(end.getDay());
                }

                deviceAllInfo.setQvDeviceSummerTime(sum);
            }
        }
        // The summertime value is a separate top-level element from the dstset block above. It is
        // stored as "" when absent.
        deviceAllInfo.setSummerTime(content.getSummertime() != null ? content.getSummertime().getValue() : "");

        // The channel block supplies the channel id, the motion detection settings and the
        // recording configuration. When the whole block is absent, none of these are set.
        if (content.getChannel() != null) {
            deviceAllInfo.setChannelId(content.getChannel().getId());

            DeviceAllInfoResp.MotionDetection motionDetection = content.getChannel().getMotionDetection();
            if (motionDetection != null) {
                String enabled = motionDetection.getEnabled();
                // Enabled is compared with "true" exactly. The same boolean also feeds the
                // QvAlarmConfig built just below, which additionally carries the whistle and alarm
                // light flags.
                deviceAllInfo.setMotionDetectionEnabled(enabled.equals("true"));
                deviceAllInfo.setMotionDetectionSensitivity(motionDetection.getSensitivity());
                deviceAllInfo.setMotionDetectionRange(motionDetection.getRange());

                // 设置运动检测的报警配置（警笛、灯光）
                deviceAllInfo.setMotionAlarmConfig(new QvAlarmConfig(
                        enabled.equals("true"),
                        motionDetection.getSensitivity(),
                        motionDetection.getWhistleEnable(),
                        motionDetection.getAlarmLightEnable()));
            } else {
                // When the channel has no motion detection element, a disabled config with
                // sensitivity 0 and null whistle and light flags is stored. This keeps the motion
                // alarm config non-null whenever the channel block exists.
                deviceAllInfo.setMotionAlarmConfig(new QvAlarmConfig(
                        false,
                        0,
                        null,
                        null));
            }

            DeviceAllInfoResp.RecordConfig recordConfig = content.getChannel().getRecordconfig();
            if (recordConfig != null) {
                String recordControl = recordConfig.getRecordcontrol();

                // Record control "manual" sets video program 0. "schedule" builds the per-day
                // list. Any other value also sets 0.
                if (recordControl.equals("manual")) {
                    deviceAllInfo.setVideoProgram(0);
                } else if (recordControl.equals("schedule")) {
                    DeviceAllInfoResp.Schedule schedule = content.getChannel().getRecordconfig().getSchedule();
                    DeviceAllInfoResp.Monday monday = schedule.getMonday();
                    DeviceAllInfoResp.Tuesday tuesday = schedule.getTuesday();
                    DeviceAllInfoResp.Wednesday wednesday = schedule.getWednesday();
                    DeviceAllInfoResp.Thursday thursday = schedule.getThursday();
                    DeviceAllInfoResp.Friday friday = schedule.getFriday();
                    DeviceAllInfoResp.Saturday saturday = schedule.getSaturday();
                    DeviceAllInfoResp.Sunday sunday = schedule.getSunday();
                    // The list is always seven long, in Monday to Sunday order with day numbers 1
                    // to 7. A missing day keeps its position as a null entry, so the index still
                    // identifies the weekday.
                    List<QvDeviceVideoProgramInfo> program = new ArrayList<>();
                    if (monday != null) {
                        // setVideoProgramTime also overwrites the entity's video program mode on
                        // each call, so the last present day decides the final mode. Example:
                        // Monday "standard" and Sunday "md,alarm" leave mode 1.
                        program.add(setVideoProgramTime(deviceAllInfo, monday.getTime(), 1));
                    } else {
                        program.add(null);
                    }

                    if (tuesday != null) {
                        program.add(setVideoProgramTime(deviceAllInfo, tuesday.getTime(), 2));
                    } else {
                        program.add(null);
                    }

                    if (wednesday != null) {
                        program.add(setVideoProgramTime(deviceAllInfo, wednesday.getTime(), 3));
                    } else {
                        program.add(null);
                    }

                    if (thursday != null) {
                        program.add(setVideoProgramTime(deviceAllInfo, thursday.getTime(), 4));
                    } else {
                        program.add(null);
                    }

                    if (friday != null) {
                        program.add(setVideoProgramTime(deviceAllInfo, friday.getTime(), 5));
                    } else {
                        program.add(null);
                    }

                    if (saturday != null) {
                        program.add(setVideoProgramTime(deviceAllInfo, saturday.getTime(), 6));
                    } else {
                        program.add(null);
                    }

                    if (sunday != null) {
                        program.add(setVideoProgramTime(deviceAllInfo, sunday.getTime(), 7));
                    } else {
                        program.add(null);
                    }

                    deviceAllInfo.setVideoProgramInfos(program);
                } else {
                    deviceAllInfo.setVideoProgram(0);
                }
            }
        }

        // Upgrade status, data encode key and device ability are copied as they are. Only the
        // latest version and release time below are replaced with "" when missing.
        deviceAllInfo.setUpgradeStatus(content.getUpgradeStatus());

        deviceAllInfo.setLatestVersion(content.getLatestVersion() != null ? content.getLatestVersion() : "");
        deviceAllInfo.setLatestReleaseDate(content.getLatestReleaseTime() != null ? content.getLatestReleaseTime() : "");

        deviceAllInfo.setDataEncodeKey(content.getKey());

        deviceAllInfo.setDevAbility(content.getDevability());

        DeviceAllInfoResp.MoveDetection moveDetection = content.getMoveDetection();
        // An absent move detection element is read as disabled rather than left at the entity
        // default.
        deviceAllInfo.setMoveDetection(moveDetection != null && moveDetection.isEnabled());

        DeviceAllInfoResp.Crydetection crydetection = content.getCrydetection();
        // Cry detection is copied only when present. Otherwise the entity keeps its own defaults
        // for both the flag and the sensitivity.
        if (crydetection != null) {
            deviceAllInfo.setCryingDetection(crydetection.isEnabled());
            deviceAllInfo.setCryDetectionSensitivity(crydetection.getSensitivity());
        }

        DeviceAllInfoResp.Humandetection humandetection = content.getHumandetection();
        if (humandetection != null) {
            deviceAllInfo.setHumanDetection(humandetection.isEnabled());

            // The human detection config has no sensitivity, so null is passed where the motion
            // detection config passes an integer.
            deviceAllInfo.setHumanDetectionAlarmConfig(new QvAlarmConfig(
                    humandetection.isEnabled(),
                    null,
                    humandetection.getWhistleEnable(),
                    humandetection.getAlarmLightEnable()));
        } else {
            // As with motion detection, an absent element still yields a non-null, disabled config
            // with null whistle and light flags.
            deviceAllInfo.setHumanDetectionAlarmConfig(new QvAlarmConfig(
                    false,
                    null,
                    null,
                    null));
        }

        DeviceAllInfoResp.HumanTrace humantrace = content.getHumantrace();
        // Human trace and LED status both collapse to false when absent. The LED counts as on only
        // for the exact value "led_on".
        deviceAllInfo.setHumanTraceInfo(humantrace != null && humantrace.isEnabled());

        DeviceAllInfoResp.LedStatus ledstatus = content.getLedstatus();
        deviceAllInfo.setLedStatus(ledstatus != null && ledstatus.getValue().equals("led_on"));

        if (content.getNetWork() != null) {
            QvNetworkConfigInfo info = new QvNetworkConfigInfo();
            // Unlike most flags in this method, DHCP is compared with "true" ignoring case, so
            // "TRUE" also enables DHCP mode.
            info.setDHCPMode("true".equalsIgnoreCase(content.getNetWork().getDhcp()));
            info.setIp(content.getNetWork().getAddress());
            info.setGatWay(content.getNetWork().getGateWay());
            info.setSubMask(content.getNetWork().getSubMask());
            deviceAllInfo.setNetworkConfigInfo(info);
        }

        if (content.getWifiInfo() != null) {
            deviceAllInfo.setSsid(content.getWifiInfo().getSsid());
            // The current network counts as wired only when the wifi info mode is exactly "lan".
            // The SSID is copied either way.
            deviceAllInfo.setCurrentNetworkWired("lan".equals(content.getWifiInfo().getMode()));
            try {
                // RSSI arrives as a string. A null or non-numeric value only logs the exception
                // and leaves the entity's RSSI unset, so the rest of the reply is still emitted.
                int rssi = Integer.parseInt(content.getWifiInfo().getRssi());
                deviceAllInfo.setRssi(rssi);
            } catch (Exception ex) {
                LogUtil.i(ex.toString());
            }
        }

        // The infrared mode strings map to "on" 0, "off" 1 and "auto" 2. Any other string leaves
        // the entity's mode untouched.
        if (content.getInfraredLight() != null && content.getInfraredLight().getMode() != null) {
            String mode = content.getInfraredLight().getMode();
            switch (mode) {
                case "on":
                    deviceAllInfo.setInfraredLightMode(0);
                    break;
                case "off":
                    deviceAllInfo.setInfraredLightMode(1);
                    break;
                case "auto":
                    deviceAllInfo.setInfraredLightMode(2);
                    break;
            }
        }

        if (content.getStatus() != null) {
            // Each capability flag is a string in the status block, converted with the base
            // class's getBooleanValue. Without a status block every support flag keeps its
            // default.
            deviceAllInfo.setSupportVolumeConfig(getBooleanValue(content.getStatus().getVolume()));
            deviceAllInfo.setSupportHumanDetection(getBooleanValue(content.getStatus().getHumandete()));
            deviceAllInfo.setSupportMotionDetection(getBooleanValue(content.getStatus().getDetetionInfo()));
            deviceAllInfo.setSupportCallConfig(getBooleanValue(content.getStatus().getCalling()));
            deviceAllInfo.setSupportLockTime(getBooleanValue(content.getStatus().getLockstatus()));
            deviceAllInfo.setSupportSmdPeds(getBooleanValue(content.getStatus().getSmdPeds()));
            deviceAllInfo.setSupportSmdVehc(getBooleanValue(content.getStatus().getSmdVehc()));
            deviceAllInfo.setSupportBabySitter(getBooleanValue(content.getStatus().getBabySitter()));
        }

        e.onNext(deviceAllInfo);
        e.onComplete();
    }

    /**
     * Backs getDeviceGeneralSettingInfo. The actual checks are done by dealGetSystemGeneralResp.
     */
    @SuppressWarnings("all")
    private ObservableSource createSystemGeneralSource(final GetSystemGeneralResp parseResponse) throws Exception {
        return Observable.create(e -> emitSystemGeneral(parseResponse, e));
    }

    private void emitSystemGeneral(GetSystemGeneralResp resp, ObservableEmitter e) throws Exception {
        dealGetSystemGeneralResp(e, resp);
    }

    /**
     * Backs getVideoProgram. Defers emitVideoProgram so the null checks and day mapping run per
     * subscriber.
     */
    @SuppressWarnings("all")
    private ObservableSource createVideoProgramSource(final VideoProgramResp resp) throws Exception {
        return Observable.create(e -> emitVideoProgram(resp, e));
    }

    /**
     * Walks body, content, channel, recordconfig and schedule. Any missing level returns with no
     * event, like emitAlarmSchedule. Otherwise it emits a seven-entry Monday-to-Sunday list with
     * day numbers 1 to 7 and null for missing days.
     */
    private void emitVideoProgram(VideoProgramResp resp, ObservableEmitter e) throws Exception {
        VideoProgramResp.Body body = resp.getBody();
        if (body == null) {
            return;
        }

        VideoProgramResp.Content content = body.getContent();
        if (content == null) {
            return;
        }

        VideoProgramResp.Channel channel = content.getChannel();
        if (channel == null) {
            return;
        }

        VideoProgramResp.Recordconfig recordconfig = channel.getRecordconfig();
        if (recordconfig == null) {
            return;
        }

        VideoProgramResp.Schedule schedule = recordconfig.getSchedule();
        if (schedule == null) {
            return;
        }

        List<QvDeviceVideoProgramInfo> list = new ArrayList<>();
        VideoProgramResp.Monday monday = schedule.getMonday();
        VideoProgramResp.Tuesday tuesday = schedule.getTuesday();
        VideoProgramResp.Wednesday wednesday = schedule.getWednesday();
        VideoProgramResp.Thursday thursday = schedule.getThursday();
        VideoProgramResp.Friday friday = schedule.getFriday();
        VideoProgramResp.Saturday saturday = schedule.getSaturday();
        VideoProgramResp.Sunday sunday = schedule.getSunday();
        if (monday != null) {
            // Each present day is converted by getVideoProgramInfo. There the type string sets the
            // entry's own type field, rather than a shared mode as in the all-info mapping.
            list.add(getVideoProgramInfo(monday.getTime(), 1));
        } else {
            list.add(null);
        }

        if (tuesday != null) {
            list.add(getVideoProgramInfo(tuesday.getTime(), 2));
        } else {
            list.add(null);
        }

        if (wednesday != null) {
            list.add(getVideoProgramInfo(wednesday.getTime(), 3));
        } else {
            list.add(null);
        }

        if (thursday != null) {
            list.add(getVideoProgramInfo(thursday.getTime(), 4));
        } else {
            list.add(null);
        }

        if (friday != null) {
            list.add(getVideoProgramInfo(friday.getTime(), 5));
        } else {
            list.add(null);
        }

        if (saturday != null) {
            list.add(getVideoProgramInfo(saturday.getTime(), 6));
        } else {
            list.add(null);
        }

        if (sunday != null) {
            list.add(getVideoProgramInfo(sunday.getTime(), 7));
        } else {
            list.add(null);
        }
        e.onNext(list);
        e.onComplete();
    }

    /**
     * Backs getVideoSwitchState(QvDevice). Wraps the reply in a per-subscriber emission.
     */
    @SuppressWarnings("all")
    private ObservableSource createVideoSwitchStateSource(final VideoSwitchStateRes parseResponse) throws Exception {
        return Observable.create(e -> emitVideoSwitchState(parseResponse, e));
    }

    /**
     * Emits 1 only for "video_on" and 0 for anything else. A non-zero body error is reported
     * unconverted, before the vionoff element is touched.
     */
    private void emitVideoSwitchState(VideoSwitchStateRes resp, ObservableEmitter e) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(e, resp.getBody().getError());
            return;
        }
        QvDeviceVideoSwitchState state = new QvDeviceVideoSwitchState();
        state.setState(getVideoSwitchState(resp.getBody().getContent().getVionoff().getValue()));
        e.onNext(state);
        e.onComplete();
    }

    /**
     * Backs getScreenFlipState(QvDevice), which maps the mirror and rotate elements into a
     * QvDeviceScreenFlipState.
     */
    @SuppressWarnings("all")
    private ObservableSource createScreenFlipStateSource(final ScreenFlipStateGetRes parseResponse) throws Exception {
        return Observable.create(e -> emitScreenFlipState(parseResponse, e));
    }

    /**
     * Here the mirror element is read without a null check, unlike in emitDeviceAllInfo. Rotate is
     * optional, and a present but empty rotate value leaves the state's angle at its default
     * instead of setting 0.
     */
    private void emitScreenFlipState(ScreenFlipStateGetRes resp, ObservableEmitter e) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(e, resp.getBody().getError());
            return;
        }
        QvDeviceScreenFlipState state = new QvDeviceScreenFlipState();
        state.setState(getScreenFlipState(resp.getBody().getContent().getMirror().getValue()));
        if (resp.getBody().getContent().getRotate() != null) {
            String rotate = resp.getBody().getContent().getRotate().getValue();
            if (!TextUtils.isEmpty(rotate)) {
                switch (rotate) {
                    case "r90":
                        state.setAngle(90);
                        break;
                    case "r180":
                        state.setAngle(180);
                        break;
                    case "r270":
                        state.setAngle(270);
                        break;
                    default:
                        state.setAngle(0);
                        break;
                }
            }
        }
        e.onNext(state);
        e.onComplete();
    }

    /**
     * Backs getAlarmMotionDetectionScheduleEx. It produces a QvAlarmConfig with a seven-day list
     * rather than the flat per-day list of the other schedule readers.
     */
    @SuppressWarnings("all")
    private ObservableSource createMotionAlarmConfigSource(final GetAlarmProgramResp resp) throws Exception {
        return Observable.create(e -> emitMotionAlarmConfig(resp, e));
    }

    /**
     * Unlike the other schedule emitters, this one does not return silently. Any missing element
     * along the chain causes a NullPointerException that is caught and reported as an error.
     * Indices 0 to 6 run Monday to Sunday, the same week numbering that
     * createSetAlarmProgramSource writes back.
     */
    private void emitMotionAlarmConfig(GetAlarmProgramResp resp, ObservableEmitter e) throws Exception {
        try {
            GetAlarmProgramResp.Schedule schedule = resp.getBody().getContent().getChannel().getMotiondetection().getSchedule();
            QvAlarmConfig alarmConfig = new QvAlarmConfig();
            // The initial capacity of 7 matches the seven setMotionAlarmInfo calls below. Each
            // call appends exactly one day, so list order equals the week index.
            List<QvAlarmConfig.Day> dayList = new ArrayList<>(7);
            setMotionAlarmInfo(dayList, 0, schedule.getMonday());
            setMotionAlarmInfo(dayList, 1, schedule.getTuesday());
            setMotionAlarmInfo(dayList, 2, schedule.getWednesday());
            setMotionAlarmInfo(dayList, 3, schedule.getThursday());
            setMotionAlarmInfo(dayList, 4, schedule.getFriday());
            setMotionAlarmInfo(dayList, 5, schedule.getSaturday());
            setMotionAlarmInfo(dayList, 6, schedule.getSunday());
            alarmConfig.setDayList(dayList);
            e.onNext(alarmConfig);
            e.onComplete();
        } catch (Exception t) {
            EmitterUtils.onError(e, t);
        }
    }

    /**
     * Backs getDeviceRecordConfigInfo. Validation and conversion happen in
     * dealGetRecordConfigResp.
     */
    @SuppressWarnings("all")
    private ObservableSource createRecordConfigSource(final GetRecordConfigResp resp) throws Exception {
        return Observable.create(e -> emitRecordConfig(resp, e));
    }

    private void emitRecordConfig(GetRecordConfigResp resp, ObservableEmitter e) throws Exception {
        dealGetRecordConfigResp(e, resp);
    }

    /**
     * Backs getAlarmMotionDetectionV. Validation and conversion happen in
     * dealGetAlarmMotionDetectionVResp.
     */
    @SuppressWarnings("all")
    private ObservableSource createAlarmMotionDetectionSource(final GetAlarmMotionDetectionVResp resp) throws Exception {
        return Observable.create(e -> emitAlarmMotionDetectionV(resp, e));
    }

    private void emitAlarmMotionDetectionV(GetAlarmMotionDetectionVResp resp, ObservableEmitter e) throws Exception {
        dealGetAlarmMotionDetectionVResp(e, resp);
    }

    /**
     * Backs getSystemAbilityInfo and, through it, getDeviceAlarmEventList.
     */
    @SuppressWarnings("all")
    private ObservableSource createSystemAbilityInfoSource(final SystemAbilityInfoResp resp) throws Exception {
        return Observable.create(e -> emitSystemAbilityInfo(resp, e));
    }

    private void emitSystemAbilityInfo(SystemAbilityInfoResp resp, ObservableEmitter e) throws Exception {
        dealGetSystemAbilityInfoResp(e, resp);
    }

    /**
     * Backs getAlarmMotiondetectionSchedule. It produces one QvDeviceAlarmProgramInfo per weekday,
     * using only the first time period of each day.
     */
    @SuppressWarnings("all")
    private ObservableSource createMotionDetectionScheduleSource(final GetAlarmProgramResp resp) throws Exception {
        return Observable.create(e -> emitMotionDetectionSchedule(resp, e));
    }

    /**
     * Same silent early returns as emitAlarmSchedule. The list here starts with Sunday as day 0,
     * then Monday 1 through Saturday 6, which is the numbering setAlarmProgram accepts. Only time1
     * of each day is read.
     */
    private void emitMotionDetectionSchedule(GetAlarmProgramResp resp, ObservableEmitter e) throws Exception {
        GetAlarmProgramResp.Body body = resp.getBody();
        if (body == null) {
            return;
        }

        GetAlarmProgramResp.Content content = body.getContent();
        if (content == null) {
            return;
        }

        GetAlarmProgramResp.Channel channel = content.getChannel();
        if (channel == null) {
            return;
        }

        GetAlarmProgramResp.Motiondetection motiondetection = channel.getMotiondetection();
        if (motiondetection == null) {
            return;
        }

        GetAlarmProgramResp.Schedule schedule = motiondetection.getSchedule();
        if (schedule == null) {
            return;
        }

        List<QvDeviceAlarmProgramInfo> list = new ArrayList<>();
        GetAlarmProgramResp.Day monday = schedule.getMonday();

        GetAlarmProgramResp.Day tuesday = schedule.getTuesday();
        GetAlarmProgramResp.Day wednesday = schedule.getWednesday();
        GetAlarmProgramResp.Day thursday = schedule.getThursday();
        GetAlarmProgramResp.Day friday = schedule.getFriday();
        GetAlarmProgramResp.Day saturday = schedule.getSaturday();
        GetAlarmProgramResp.Day sunday = schedule.getSunday();
        if (sunday != null) {
            list.add(getDeviceAlarmProgramInfo(sunday.getTime1(), 0));
        } else {
            list.add(null);
        }

        if (monday != null) {
            list.add(getDeviceAlarmProgramInfo(monday.getTime1(), 1));
        } else {
            list.add(null);
        }

        if (tuesday != null) {
            list.add(getDeviceAlarmProgramInfo(tuesday.getTime1(), 2));
        } else {
            list.add(null);
        }

        if (wednesday != null) {
            list.add(getDeviceAlarmProgramInfo(wednesday.getTime1(), 3));
        } else {
            list.add(null);
        }

        if (thursday != null) {
            list.add(getDeviceAlarmProgramInfo(thursday.getTime1(), 4));
        } else {
            list.add(null);
        }

        if (friday != null) {
            list.add(getDeviceAlarmProgramInfo(friday.getTime1(), 5));
        } else {
            list.add(null);
        }

        if (saturday != null) {
            list.add(getDeviceAlarmProgramInfo(saturday.getTime1(), 6));
        } else {
            list.add(null);
        }

        e.onNext(list);
        e.onComplete();
    }

    /**
     * Backs getRecordMessage. The record-session reply only opens the search, and
     * emitRecordSessionMedia then fetches the actual file pages.
     */
    @SuppressWarnings("all")
    private ObservableSource createRecordSessionSource(final QvDevice device, final QvSearchParam searchParam, final RecordSessionRes res) throws Exception {
        return Observable.create(e -> emitRecordSessionMedia(res, device, searchParam, e));
    }

    /**
     * Builds the motion detection schedule request from a QvAlarmConfig and returns the API call
     * directly, so its ComRes reply goes straight to getComRespFunction in setAlarmProgramEx.
     */
    @SuppressWarnings("all")
    private ObservableSource createSetAlarmProgramSource(final QvAlarmConfig config, final QvDevice device, final DeviceApi api)
            throws Exception {
        AlarmProgramScheduleContent content = new AlarmProgramScheduleContent();
        AlarmProgramScheduleContent.Channel channel = new AlarmProgramScheduleContent.Channel();
        AlarmProgramScheduleContent.Motiondetection md = new AlarmProgramScheduleContent.Motiondetection();
        AlarmProgramScheduleContent.Schedule sche = new AlarmProgramScheduleContent.Schedule();
        md.setSchedule(sche);

        channel.setMotiondetection(md);
        content.setChannel(channel);

        // week 0 is Monday ... 6 is Sunday
        for (QvAlarmConfig.Day day : config.getDayList()) {
            // A week value outside 0 to 6 is ignored. A repeated week overwrites the earlier
            // entry, and days missing from the list are left unset in the request schedule.
            switch (day.getWeek()) {
                case 0:
                    sche.setMonday(generateAlarmProgram(day));
                    break;
                case 1:
                    sche.setTuesday(generateAlarmProgram(day));
                    break;
                case 2:
                    sche.setWednesday(generateAlarmProgram(day));
                    break;
                case 3:
                    sche.setThursday(generateAlarmProgram(day));
                    break;
                case 4:
                    sche.setFriday(generateAlarmProgram(day));
                    break;
                case 5:
                    sche.setSaturday(generateAlarmProgram(day));
                    break;
                case 6:
                    sche.setSunday(generateAlarmProgram(day));
                    break;
            }
        }

        // The request body is already complete here. The returned Observable performs the call
        // only when subscribed through setAlarmProgramEx's chain.
        return api.setAlarmProgram(DeviceRequestHelp.setAlarmProgram(device, content));
    }
    /* (^ ^) ** * *  ******** 创建数据源 *  * * * **  */

    // 下面的这种写法解决了并发问题
    public static HttpDeviceManager getInstance() {
        // Uses the holder-class idiom: the JVM initialises SingletonHolder, and so creates the
        // instance, on the first call. Class initialisation is thread-safe, so concurrent first
        // calls still see one instance without explicit locking.
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final HttpDeviceManager instance = new HttpDeviceManager();
    }

    /**
     * Private so that getInstance's holder is the only place an instance is created.
     */
    private HttpDeviceManager() {

    }

    /* (o_ _o) ** * *  ******** 公共方法、公共回调 *  * * * **  */

    /**
     * 通用的回调，无参数
     *
     * @return Observable
     */
    private Function<ComRes, ObservableSource<Integer>> getComRespFunction() {
        // Shorthand used by most set methods: device error codes are reported exactly as received.
        return getComRespFunction(false);
    }

    /**
     * 通用的回调，无参数，可以区分是否需要转换错误码
     *
     * @param isNeedConvertError 是否需要转换错误码
     * @return Observable
     */
    private Function<ComRes, ObservableSource<Integer>> getComRespFunction(boolean isNeedConvertError) {
        // Only the body error is examined. Zero is emitted as the value, then the chain completes.
        // Anything else becomes an error, translated by QvNetDeviceCoreHelper.convertCgiError when
        // the flag is set. Example: a reply with error 0 yields onNext(0), and with the flag off a
        // device error of 5 is reported as 5.
        return comRes -> Observable.create(e -> {
            int error = comRes.getBody().getError();
            if (error != 0) {
                EmitterUtils.onError(e, isNeedConvertError ? QvNetDeviceCoreHelper.convertCgiError(error) : error);

            } else {
                e.onNext(error);
                e.onComplete();
            }
        });
    }

    /* (^ ^) ** * *  ******** 公共方法、公共回调 *  * * * **  */

    /* (o_ _o) ** * *  ******** 设备配置 *  * * * **  */
    public Observable<Integer> checkUnlockPassword(QvDevice device, String password) {
        // Unlike most methods here, the device error code is mapped straight to the emitted value.
        // A rejected password therefore arrives as a non-zero onNext value, not as onError.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.checkUnlockPassword(DeviceRequestHelp.CheckUnlockPassword(device, password)))
                .map(resp -> resp.getBody().getError());
    }

    /**
     * Same success and error rule as getComRespFunction(false), written out inline. Success emits
     * 0.
     */
    public Observable<Integer> modifyDevOuterAuthCode(QvDevice device, String oldPwd, String newPwd, String encodedKey) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, oldPwd,
                        newPwd, encodedKey)))
                .flatMap(resp -> Observable.create(e -> {
                    int error = resp.getBody().getError();
                    if (error != 0) {
                        EmitterUtils.onError(e, error);
                    } else {
                        e.onNext(error);
                        e.onComplete();
                    }
                }));
    }

    /**
     * With the isReset form, the reply's content supplies a new data encode key and tdc value.
     * They are returned in a fresh QvDevice that the caller must merge into its own device, with
     * missing values replaced by "".
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String oldPwd, String newPwd, String encodedKey, boolean isReset) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, oldPwd,
                        newPwd, encodedKey, isReset)))
                .flatMap(resp -> Observable.create(e -> {
                    ModifyDevOuterAuthCodeResp.Body body = resp.getBody();
                    int error = body.getError();
                    if (error != 0) {
                        EmitterUtils.onError(e, error);
                    } else {
                        QvDevice d = new QvDevice();
                        String dataEncodeKey = body.getContent().getKey();
                        String tdc = body.getContent().getTdc();
                        d.setDataEncodeKey(TextUtils.isEmpty(dataEncodeKey) ? "" : dataEncodeKey);
                        d.setPassword(TextUtils.isEmpty(tdc) ? "" : tdc);
                        e.onNext(d);
                        e.onComplete();
                    }
                }));
    }

    public Observable<Integer> setUnlockPassword(QvDevice device, String password, String unlockID) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setUnlockPassword(DeviceRequestHelp.SetUnlockPassword(device, password, unlockID)))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> deviceUnlock(QvDevice device, int id, int argument1, String argument2) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.deviceUnlock(DeviceRequestHelp.deviceUnlock(device, id, argument1, argument2)))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> openLock(QvDevice device, int id, String unlockID) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.openLock(DeviceRequestHelp.openLock(device, id, unlockID)))
                .flatMap(getComRespFunction());
    }

    /**
     * The tdc value is stored in the returned device's password field and defaults to "". The key
     * is passed through as it is, even when empty or null.
     */
    public Observable<QvDevice> getDeviceSecret(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceSecret(DeviceRequestHelp.getSecret(device)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    GetDeviceSecretResp.Body body = parseResponse.getBody();
                    int error = body.getError();
                    if (error != 0) {
                        EmitterUtils.onError(e, error);
                        return;
                    }
                    GetDeviceSecretResp.Content content = body.getContent();
                    QvDevice d = new QvDevice();
                    String tdc = content.getTdc();
                    String key = content.getKey();
                    d.setPassword(TextUtils.isEmpty(tdc) ? "" : tdc);
                    d.setDataEncodeKey(key);
                    e.onNext(d);
                    e.onComplete();
                }));
    }

    /**
     * A missing body is reported as -1. A successful reply fills only the IP, DHCP flag, subnet
     * mask and gateway of a fresh QvDevice.
     */
    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceNetworkConfig(DeviceRequestHelp.GetNetworkConfig(device)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    GetNetworkConfigResp.Body body = parseResponse.getBody();
                    if (body == null) {
                        EmitterUtils.onError(e, -1);
                        return;
                    }
                    int error = body.getError();
                    if (error == 0) {
                        QvDevice d = new QvDevice();
                        GetNetworkConfigResp.Network network = body.getContent().getNetwork();
                        d.setIp(network.getAddress());
                        d.setDhcp(network.isIdhcp());
                        d.setSubmask(network.getSubmask());
                        d.setGateway(network.getGateway());
                        e.onNext(d);
                        e.onComplete();
                    } else {
                        EmitterUtils.onError(e, error);
                    }
                }));
    }

    /**
     * The secret is both sent with the request and used to choose how the reply is read. "IOT_IPC"
     * emits after the network-level fields. Any other value also reads the first LAN entry of the
     * base block, which overrides the network-level values.
     */
    public Observable<QvDevice> getDeviceNetworkConfigEx(QvDevice device,String secret) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceNetworkConfig(DeviceRequestHelp.GetNetworkConfigEx(device,secret)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    GetNetworkConfigResp.Body body = parseResponse.getBody();
                    if (body == null) {
                        EmitterUtils.onError(e, -1);
                        return;
                    }
                    int error = body.getError();
                    if (error == 0) {
                        QvDevice d = new QvDevice();
                        GetNetworkConfigResp.Network network = body.getContent().getNetwork();
                        d.setIp(network.getAddress());
                        // The IP is written to both setIp and setIpAddress. In the non-IOT_IPC
                        // path only setIpAddress is later replaced with the LAN entry's address,
                        // so the two fields can then differ.
                        d.setIpAddress(network.getAddress());
                        d.setDhcp(network.isIdhcp());
                        d.setSubmask(network.getSubmask());
                        d.setGateway(network.getGateway());

                        if(secret.equals("IOT_IPC")){
                            e.onNext(d);
                            e.onComplete();
                        }else{
                            GetNetworkConfigResp.Base base = network.getBase();
                            // A missing base block, like the empty lanlist handled below, ends the
                            // method without emitting, completing or signalling an error.
                            if(base != null){
                                List<GetNetworkConfigResp.LanlistInfo> infoList = base.getLanlist();
                                if(infoList.size() == 0){
                                    // 防止 lanlist 为空的个别情况
                                    return;
                                }
                                // Only the first LAN entry is read. Any further entries in lanlist
                                // are ignored.
                                GetNetworkConfigResp.Lan basicInfo = infoList.get(0).getLan();
                                d.setName(basicInfo.getName());

                                // 部分设备没有 dhcp 字段；没有字段时以之前返回的为准，如果有则取该字段
                                if(basicInfo.getDhcp() != null){
                                    d.setDhcp(basicInfo.getDhcp());
                                }

                                d.setIpAddress(basicInfo.getIpaddress());
                                d.setMac(basicInfo.getMac());
                                d.setSubmask(basicInfo.getSubnetmask());
                                d.setGateway(basicInfo.getGateway());
                                e.onNext(d);
                                e.onComplete();
                            }
                        }
                    } else {
                        EmitterUtils.onError(e, error);
                    }
                }));
    }

    /**
     * Differs from setDeviceNetworkConfig only in which DeviceRequestHelp builder forms the
     * request. Both treat any non-zero body error as failure.
     */
    public Observable<Integer> setDeviceNetworkConfiguration(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceNetworkConfig(DeviceRequestHelp.setNetworkConfiguration(device)))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setDeviceNetworkConfig(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceNetworkConfig(DeviceRequestHelp.setNetworkConfig(device)))
                .flatMap(getComRespFunction());
    }

    /**
     * The mode integer is passed to the request builder without any check here.
     */
    public Observable<Integer> setDeviceConnectMode(QvDevice device, int mode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceConnectMode(DeviceRequestHelp.setConnectMode(device, mode)))
                .flatMap(getComRespFunction());
    }

    /**
     * Emits 1 when the device reports that formatting is under way ("true") and 0 otherwise. A
     * non-zero error is reported unconverted.
     */
    public Observable<Integer> setDeviceTfCardFormat(QvDevice device, int diskId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setTfCardFormat(DeviceRequestHelp.setDeviceTfCardFormat(device, diskId)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    if (parseResponse.getBody().getError() != 0) {
                        EmitterUtils.onError(e, parseResponse.getBody().getError());
                        return;
                    }
                    int state = parseResponse.getBody().getContent().getFormatting().equals("true") ? 1 : 0;
                    e.onNext(state);
                    e.onComplete();
                }));
    }

    /**
     * Requests "get.hdd.base" through a simple envelope. The hdd list is pre-sized to the number
     * of disks and attached before it is filled, and the total and free sums are converted with
     * getLongValue.
     */
    public Observable<QvDeviceStorageInfo> getStorageInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getStorageInfo(DeviceRequestHelp.initSimpleEnvelope(device, "get.hdd.base")))
                .flatMap(resp -> Observable.create(e -> {
                    if (resp.getBody().getError() != 0) {
                        EmitterUtils.onError(e, resp.getBody().getError());
                        return;
                    }
                    GetDeviceStorageResp.Base base = resp.getBody().getContent().getHdd().getBase();
                    QvDeviceStorageInfo info = new QvDeviceStorageInfo();
                    List<QvDeviceStorageInfo.Hdd> list = new ArrayList<>(base.getDataList().size());
                    info.setHddList(list);
                    info.setTotalSum(getLongValue(base.getTotalSum()));
                    info.setFreeSum(getLongValue(base.getFreeSum()));
                    for (GetDeviceStorageResp.Data data : base.getDataList()) {
                        QvDeviceStorageInfo.Hdd hdd = new QvDeviceStorageInfo.Hdd();
                        // The existence flag uses the base class's isCgiTrue. The disk id and raw
                        // status string are copied for every disk, present or not.
                        hdd.setExist(isCgiTrue(data.getExist()));
                        hdd.setDiskId(data.getDiskId());
                        hdd.setStatus(data.getStatus());
                        // 只有存在的硬盘才带有详细信息
                        if (hdd.isExist()) {
                            hdd.setName(data.getName());
                            hdd.setAttributes(data.getAttr());
                            hdd.setType(data.getType());
                            hdd.setTotal(getLongValue(data.getTotal()));
                            hdd.setFree(getLongValue(data.getFree()));
                            hdd.setGroupId(data.getGroupId());
                        }
                        list.add(hdd);
                    }
                    e.onNext(info);
                    e.onComplete();
                }));
    }


    /**
     * CGI：获取运动侦测开关、布防灵敏度等参数
     *
     * @param device 设备信息
     * @return QvDeviceMotionDetectionInfo
     */
    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(QvDevice device) {
        // Reads the channel's motion detection block. Enabled is true only for the exact string
        // "true". Id, sensitivity and range are copied as reported.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getMotionDetectionState(DeviceRequestHelp.getMotionDetection(device)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    if (parseResponse.getBody().getError() != 0) {
                        EmitterUtils.onError(e, parseResponse.getBody().getError());
                        return;
                    }
                    GetMotionDetectionResp.Channel channel = parseResponse.getBody().getContent().getChannel();
                    // 组装 object
                    QvDeviceMotionDetectionInfo info = new QvDeviceMotionDetectionInfo();
                    info.setEnabled(channel.getMotionDetection().getEnabled().equals("true"));
                    info.setId(channel.getId());
                    info.setSensitivity(channel.getMotionDetection().getSensitivity());
                    info.setRange(channel.getMotionDetection().getRange());
                    e.onNext(info);
                    e.onComplete();
                }));
    }

    /**
     * The -1 values act as wildcards and decide how the reply's fps arrays are labelled. With both
     * -1, every channel index i and stream index j is listed. Example: two channels each with fps
     * [25, 15] give (0,0,25), (0,1,15), (1,0,25), (1,1,15). List positions, not device ids, become
     * the labels.
     */
    public Observable<QvDeviceFpsInfo> getFps(QvDevice device, int channelId, int streamType) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getFps(DeviceRequestHelp.getFps(device, channelId, streamType)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    if (parseResponse.getBody().getError() != 0) {
                        EmitterUtils.onError(e, parseResponse.getBody().getError());
                        return;
                    }
                    QvDeviceFpsInfo info = new QvDeviceFpsInfo();
                    List<QvDeviceFpsInfo.Channel> list = new ArrayList<>();
                    List<DeviceFpsResp.Channel> channels = parseResponse.getBody().getContent().getChannels();
                    if ((channelId == -1) && (streamType == -1)) {
                        // 获取所有通道的所有码流帧率
                        for (int i = 0; i < channels.size(); i++) {
                            for (int j = 0; j < channels.get(i).getFps().length; j++) {
                                list.add(new QvDeviceFpsInfo.Channel(i, j, channels.get(i).getFps()[j]));
                            }
                        }
                    } else if ((channelId != -1) && (streamType == -1)) {
                        // 获取指定通道的所有码流帧率
                        for (int i = 0; i < channels.get(0).getFps().length; i++) {
                            list.add(new QvDeviceFpsInfo.Channel(channelId, i, channels.get(0).getFps()[i]));
                        }
                    } else if (channelId == -1) {
                        // 获取所有通道的指定码流帧率
                        for (int i = 0; i < channels.size(); i++) {
                            list.add(new QvDeviceFpsInfo.Channel(i, streamType, channels.get(i).getFps()[0]));
                        }
                    } else {
                        // 获取指定通道的指定码流帧率
                        list.add(new QvDeviceFpsInfo.Channel(channelId, streamType,
                                channels.get(0).getFps()[0]));
                    }
                    info.setChannelList(list);
                    e.onNext(info);
                    e.onComplete();
                }));
    }

    /**
     * Every entry in the info's channel list becomes one request channel carrying id, stream and
     * fps. useID is passed through to the request builder.
     */
    public Observable<Integer> setFps(QvDevice device, QvDeviceFpsInfo info, int useID) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> {
                    ArrayList<SetFpsContent.Channel> channelList = new ArrayList<>();
                    for (QvDeviceFpsInfo.Channel channel : info.getChannelList()) {
                        channelList.add(new SetFpsContent.Channel(channel.getId(), channel.getStream(), channel.getFps()));
                    }
                    return api.setFps(DeviceRequestHelp.setFps(device, channelList, useID));
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Despite the get prefix, this overload sends the set request that switches motion detection
     * on or off for one channel. It emits 0 on success.
     */
    public Observable<Integer> getMotionDetectionState(QvDevice device, int channel, boolean enable) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setMotionDetectionState(DeviceRequestHelp
                        .setMotionDetection(device, channel, enable)))
                .flatMap(getComRespFunction());
    }

    /**
     * The isAuto flag and sensitivity value go to the request builder together. Any non-zero reply
     * code becomes an error without conversion.
     */
    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, int channelId, boolean isAuto, int sensitivity) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setMotionDetectionSensitivity(DeviceRequestHelp
                        .setMotionDetectionSensitivity(device, channelId, isAuto, sensitivity)))
                .flatMap(getComRespFunction());
    }

    /**
     * 设置运动侦测开关、布防灵敏度等参数
     *
     * @param device 设备信息
     * @param config 运动检测配置信息
     * @return Integer
     */
    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig config) {
        // This overload takes the settings from a QvAlarmConfig, the same type the all-info
        // mapping builds for motion detection.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setMotionDetectionSensitivity(DeviceRequestHelp
                        .setMotionDetectionSensitivity(device, config)))
                .flatMap(getComRespFunction());
    }

    /**
     * A non-zero error is reported. With error 0, a missing content or human detection element
     * ends without any emission or completion.
     */
    public Observable<Boolean> getHumanDetection(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getHumanDetection(DeviceRequestHelp.getHumanDetection(device)))
                .flatMap(resp -> Observable.create(e -> {
                    int error = resp.getBody().getError();
                    if (error == 0) {
                        GetHumanDetectionResp.Content content = resp.getBody().getContent();
                        if (content != null) {
                            GetHumanDetectionResp.Humandetection humandetection = content.getHumandetection();
                            if (humandetection != null) {
                                e.onNext(humandetection.isEnabled());
                                e.onComplete();
                            }
                        }
                    } else {
                        EmitterUtils.onError(e, error);
                    }
                }));
    }

    public Observable<Integer> setHumanDetection(QvDevice device, boolean enable) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setHumanDetection(DeviceRequestHelp.setHumanDetection(device, enable)))
                .flatMap(getComRespFunction());
    }

    /**
     * This overload sends the enable flag together with the whistle and light settings held in the
     * QvAlarmConfig.
     */
    public Observable<Integer> setHumanDetection(QvDevice device, QvAlarmConfig config) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setHumanDetection(DeviceRequestHelp.setHumanDetection(device, config)))
                .flatMap(getComRespFunction());
    }

    /**
     * A missing body is reported as -1. Otherwise a zero error emits the content's enabled flag,
     * and a non-zero error is reported unconverted.
     */
    public Observable<Boolean> getHumanTraceInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getHumanTraceInfo(DeviceRequestHelp.getHumanTraceInfo(device)))
                .flatMap(resp -> Observable.create(e -> {
                    GetHumantraceInfoResp.Body body = resp.getBody();
                    if (body != null) {
                        int error = body.getError();
                        if (error == 0) {
                            e.onNext(body.getContent().isEnabled());
                            e.onComplete();
                        } else {
                            EmitterUtils.onError(e, error);
                        }
                    } else {
                        EmitterUtils.onError(e, -1);
                    }
                }));
    }

    public Observable<Integer> setHumanTraceInfo(QvDevice device, boolean enable) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setHumanTraceInfo(DeviceRequestHelp.setHumanTraceInfo(device, enable)))
                .flatMap(getComRespFunction());
    }

    /**
     * This method never fails on a device error code. Any non-zero error is emitted as false, and
     * so is a disabled setting, so callers cannot tell the two apart. Example: error 3 yields
     * false.
     */
    public Observable<Boolean> getMoveDetectionInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getMoveDetectionInfo(DeviceRequestHelp.getMoveDetectionInfo(device)))
                .flatMap(resp -> {
                    GetMoveDetectionInfoResp.Body body = resp.getBody();
                    boolean enabled = body.getError() == 0 && body.getContent().isEnabled();
                    return Observable.create(e -> {
                        e.onNext(enabled);
                        e.onComplete();
                    });
                });
    }

    public Observable<Integer> setMoveDetectionInfo(QvDevice device, boolean enable) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setMoveDetectionInfo(DeviceRequestHelp.setMoveDetectionInfo(device, enable)))
                .flatMap(getComRespFunction());
    }

    /**
     * Uses the converting variant of getComRespFunction, so a device error reaches subscribers
     * after convertCgiError rather than as the raw CGI code.
     */
    public Observable<Integer> setVideoConfigInfo(QvDevice device, QvVideoConfigInfo.Channel channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setVideoConfigInfo(DeviceRequestHelp.setVideoCodeConfig(device, channel)))
                .flatMap(getComRespFunction(true));
    }

    /**
     * The reply is parsed by emitScreenFlipState, which takes the mirror state and the optional
     * rotation angle.
     */
    public Observable<QvDeviceScreenFlipState> getScreenFlipState(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getScreenFlipState(DeviceRequestHelp.getScreenFlipState(device)))
                .flatMap(this::createScreenFlipStateSource);
    }

    /**
     * Passes -1 as the angle, so the request builder receives the flip state without a specific
     * rotation.
     */
    public Observable<Integer> setScreenFlipState(QvDevice device, int state) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, -1)))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int state, int angle) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, angle)))
                .flatMap(getComRespFunction());
    }

    /**
     * General settings, video lost or shelter, record config, VSU schedule, alarm input, motion
     * detection V and video lost V setters all report device errors after convertCgiError.
     */
    public Observable<Integer> setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceGeneralInfo(DeviceRequestHelp.setDeviceGeneralSettingInfo(device, info)))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setVideoLostOrVideoShelterConfigInfo(QvDevice device, int channel, QvAlarmVideoLostInfo config) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setVideoLostOrVideoShelterConfigInfo(DeviceRequestHelp.setVideoLostConfig(device, channel, config)))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo config) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceRecordConfigInfo(DeviceRequestHelp.setDeviceRecordConfigInfo(device, config)))
                .flatMap(getComRespFunction(true));
    }

    /**
     * The day index and the list of periods are handed to setVSUAlarmProgram, which builds the
     * request from them.
     */
    public Observable<Integer> setVSUAlarmMotiondetectionSchedule(QvDevice device, List<QvDeviceVSUAlarmProgramInfo> program,
                                                                  int day) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceAlarmConfigInfo(DeviceRequestHelp.setVSUAlarmProgram(device, program, day)))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setAlarmInputConfigInfo(QvDevice device, QvAlarmInputInfo config) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setAlarmInputInfo(DeviceRequestHelp.setAlarmInputConfig(device, config)))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setAlarmMotionDetectionV(DeviceRequestHelp.setAlarmMotionDetectionV(device, info)))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setAlarmVideoLostV(DeviceRequestHelp.setAlarmVideoLostV(device, info)))
                .flatMap(getComRespFunction(true));
    }

    /**
     * The request content is built eagerly at call time, before any subscription. Day numbers run
     * 0 for Sunday through 6 for Saturday, matching getAlarmMotiondetectionSchedule. Unknown days
     * are skipped, and a repeated day overwrites the earlier one. Only time1 is set for each day.
     */
    public Observable<Integer> setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> program) {
        AlarmProgramScheduleContent content = new AlarmProgramScheduleContent();
        AlarmProgramScheduleContent.Channel channel = new AlarmProgramScheduleContent.Channel();
        AlarmProgramScheduleContent.Motiondetection md = new AlarmProgramScheduleContent.Motiondetection();
        AlarmProgramScheduleContent.Schedule sche = new AlarmProgramScheduleContent.Schedule();
        md.setSchedule(sche);

        channel.setMotiondetection(md);
        content.setChannel(channel);

        // day 0 is Sunday, 1 is Monday ... 6 is Saturday
        for (int i = 0; i < program.size(); i++) {
            QvDeviceAlarmProgramInfo info = program.get(i);
            int day = info.getDay();
            if (day == 1) {
                AlarmProgramScheduleContent.Day d = new AlarmProgramScheduleContent.Day();
                // The enabled value is sent as its string form, for example true becomes "true".
                AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                        info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                d.setTime1(t);
                sche.setMonday(d);
            } else if (day == 2) {
                AlarmProgramScheduleContent.Day d = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                        info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                d.setTime1(t);
                sche.setTuesday(d);
            } else if (day == 3) {
                AlarmProgramScheduleContent.Day d = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                        info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                d.setTime1(t);
                sche.setWednesday(d);
            } else if (day == 4) {
                AlarmProgramScheduleContent.Day d = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                        info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                d.setTime1(t);
                sche.setThursday(d);
            } else if (day == 5) {
                AlarmProgramScheduleContent.Day d = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                        info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                d.setTime1(t);
                sche.setFriday(d);
            } else if (day == 6) {
                AlarmProgramScheduleContent.Day d = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                        info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                d.setTime1(t);
                sche.setSaturday(d);
            } else if (day == 0) {
                AlarmProgramScheduleContent.Day d = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                        info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                d.setTime1(t);
                sche.setSunday(d);
            }
        }

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setAlarmProgram(DeviceRequestHelp.setAlarmProgram(device, content)))
                .flatMap(getComRespFunction());
    }

    /**
     * Unlike setAlarmProgram, this builds its request inside the flatMap, so a malformed config
     * surfaces as an error on the returned Observable rather than as an exception at call time.
     */
    public Observable<Integer> setAlarmProgramEx(QvDevice device, QvAlarmConfig alarmConfig) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> createSetAlarmProgramSource(alarmConfig, device, api))
                .flatMap(getComRespFunction());
    }

    /**
     * Enabled uses contains("true"), so any value containing that text counts as enabled. Start
     * and end are copied unchanged.
     */
    private QvDeviceAlarmProgramInfo getDeviceAlarmProgramInfo(GetAlarmProgramResp.AlarmProgramTime time, int day) {
        QvDeviceAlarmProgramInfo info = new QvDeviceAlarmProgramInfo();
        info.setDay(day);
        info.setStartTime(time.getStart());
        info.setEndTime(time.getEnd());
        info.setEnabled(time.getEnabled().contains("true"));
        return info;
    }

    /**
     * A non-zero device error is first converted with convertCgiError. A missing content or
     * channel element then forces -7, even if the device reported success. Example: error 0 with
     * no channel element is reported as -7.
     */
    private void dealGetAlarmMotionDetectionVResp(ObservableEmitter<QvAlarmMotionDetectionVInfo> emitter, GetAlarmMotionDetectionVResp resp) {
        GetAlarmMotionDetectionVResp.Body body = resp.getBody();
        int error = body.getError();
        if (error != 0) {
            error = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if(body.getContent() == null){
            error = -7;

        }else if(body.getContent().getChannel() == null){
            error = -7;
        }

        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        // Conversion to the entity is left to the response class itself. This method only checks
        // that the elements it needs are present.
        QvAlarmMotionDetectionVInfo info = resp.convertToQvAlarmMotionDetectionVInfo();
        emitter.onNext(info);
        emitter.onComplete();
    }

    /**
     * Same rule as the other deal methods, with one more required level: content, channel and
     * recordconfig must all exist, or -7 is reported.
     */
    private void dealGetRecordConfigResp(ObservableEmitter<QvDeviceRecordConfigInfo> emitter, GetRecordConfigResp resp) {
        GetRecordConfigResp.Body body = resp.getBody();
        int error = body.getError();
        if (error != 0) {
            error = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }

        if (body.getContent() == null) {
            error = -7;
        } else if (body.getContent().getChannel() == null) {
            error = -7;
        } else if (body.getContent().getChannel().getRecordconfig() == null) {
            error = -7;
        }

        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        QvDeviceRecordConfigInfo info = resp.convertToQvDeviceRecordConfigInfo();
        emitter.onNext(info);
        emitter.onComplete();
    }
    /**
     * Starts from disabled with sensitivity 1. When the device reports success but lacks the
     * content or cry detection element, those defaults are still emitted rather than an error.
     */
    public Observable<QvDeviceCryingDetectionInfo> getCryingDetection(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getCryingDetection(DeviceRequestHelp.getCryingDetection(device)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    QvDeviceCryingDetectionInfo info = new QvDeviceCryingDetectionInfo(false, 1);
                    int error = parseResponse.getBody().getError();
                    if (error == 0) {
                        GetCryingDetectionResp.Content content = parseResponse.getBody().getContent();
                        if (content != null) {
                            GetCryingDetectionResp.Crydetection crydetection = content.getCrydetection();
                            if (crydetection != null) {
                                info.setEnabled(crydetection.isEnabled());
                                info.setSensitivity(crydetection.getSensitivity());
                            }
                        }
                        e.onNext(info);
                        e.onComplete();
                    } else {
                        EmitterUtils.onError(e, error);
                    }
                }));
    }

    /**
     * Enabled flag and sensitivity are wrapped in a content object and sent in one request.
     * Success emits 0.
     */
    public Observable<Integer> setCryingDetection(QvDevice device, boolean enabled, int sensitivity) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> {
                    SetCryingDetectionContent.Crydetection crydetection =
                            new SetCryingDetectionContent.Crydetection(enabled, sensitivity);
                    SetCryingDetectionContent content = new SetCryingDetectionContent(crydetection);
                    return api.setCryingDetection(DeviceRequestHelp.setCryingDetection(device, content));
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Sends two requests in sequence, first "send" with a millisecond timestamp and then "recv"
     * with a second timestamp taken after the first reply. The single-slot array carries the
     * DeviceApi from the first step into the second, whose lambda only receives the response. Each
     * call creates its own SimpleDateFormat.
     */
    public Observable<Integer> setDebugSyncTime(QvDevice device) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.ENGLISH);
        DeviceApi[] apis = new DeviceApi[1];
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> {
                    String time = format.format(new Date());
                    apis[0] = api;
                    return api.setDebugSyncTime(DeviceRequestHelp.setDebugSyncTime(device, "send", time));
                })
                .flatMap(res -> {
                    if (res.getBody().getError() != 0) {
                        // A failed first step stops the sequence. Its error is a plain Throwable
                        // whose message is the decimal code.
                        return Observable.error(new Throwable(String.valueOf(res.getBody().getError())));
                    }
                    String time = format.format(new Date());
                    return apis[0].setDebugSyncTime(DeviceRequestHelp.setDebugSyncTime(device, "recv", time));
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Emits the state, version and time from the upgrade status content. A non-zero error is
     * reported without conversion.
     */
    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceUpgradeStatus(DeviceRequestHelp.getDeviceUpgradeStatus(device)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    if (parseResponse.getBody().getError() != 0) {
                        EmitterUtils.onError(e, parseResponse.getBody().getError());
                        return;
                    }
                    DeviceUpgradeStatusResp.Content content = parseResponse.getBody().getContent();
                    QvDeviceUpgradeStatusInfo info = new QvDeviceUpgradeStatusInfo(
                            content.getState(),
                            content.getVersion(),
                            content.getTime()
                    );
                    e.onNext(info);
                    e.onComplete();
                }));
    }

    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceUpgrade(DeviceRequestHelp.setDeviceUpgrade(device)))
                .flatMap(getComRespFunction());
    }

    /**
     * Emits the upgrade progress value as reported by the device.
     */
    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceUpgradeProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    if (parseResponse.getBody().getError() != 0) {
                        EmitterUtils.onError(e, parseResponse.getBody().getError());
                        return;
                    }
                    e.onNext(parseResponse.getBody().getContent().getProcess());
                    e.onComplete();
                }));
    }

    /**
     * Blocks the calling thread through Retrofit's execute() and returns a plain int instead of an
     * Observable. A missing body gives -101 and any device error gives -100. Otherwise the
     * progress value is returned. IOException from the transport propagates to the caller.
     */
    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        DeviceUpgradeProcessResp resp = RetrofitUtil.getDirectDeviceApi(device)
                .getDeviceUpgradeDirectProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device)).execute().body();
        if (resp == null) {
            return -101;
        } else if (resp.getBody().getError() != 0) {
            return -100;
        } else {
            return resp.getBody().getContent().getProcess();
        }
    }

    public Observable<Integer> setDeviceVsuRecordConfigInfo(QvDevice device, List<QvDeviceRecordConfigInfo> config) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceRecordConfigInfo(DeviceRequestHelp.setDeviceVsuRecordConfigInfo(device, config)))
                .flatMap(getComRespFunction(true));
    }

    /**
     * Blocking read of the TF card state. Results: -101 with no body, the device error when
     * non-zero, 100 while formatting, -102 when the disk id is absent, and 101 or -103 for that
     * disk's status. Example: not formatting and disk 1 reported "normal" returns 101.
     */
    public int getTfCardFormatProcess(QvDevice device, int disk) throws IOException {
        TfCardInfoResp resp = RetrofitUtil.getDirectDeviceApi(device)
                .getTfCardFormatProcess(DeviceRequestHelp.getTfCardInfo(device)).execute().body();
        if (resp == null) {
            return -101;
        }
        if (resp.getBody().getError() != 0) {
            return resp.getBody().getError();
        }

        if (resp.getBody().getContent().getFormatting().equals("true")) {
            return 100;
        } else {
            List<TfCardInfoResp.Data> data = resp.getBody().getContent().getDataList().getDataList();
            // Scans for the first entry whose disk id equals the requested one. Later duplicates
            // are ignored.
            int position = -1;
            for (int i = 0; i < data.size(); i++) {
                int diskId = data.get(i).getDiskId();
                if (diskId == disk) {
                    position = i;
                    break;
                }
            }
            if (position == -1) {
                return -102;
            }

            String status = resp.getBody().getContent().getDataList().getDataList().get(position).getStatus();
            return status.equals("normal") ? 101 : -103;
        }
    }

    /**
     * Maps MAC, version, release date and model from the info block into a QvDeviceInfo.
     */
    public Observable<QvDeviceInfo> getDeviceInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceInfo(DeviceRequestHelp.getDeviceInfo(device)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    if (parseResponse.getBody().getError() != 0) {
                        EmitterUtils.onError(e, parseResponse.getBody().getError());
                        return;
                    }
                    DeviceInfoResp.Info info = parseResponse.getBody().getContent().getInfo();
                    QvDeviceInfo info1 = new QvDeviceInfo(
                            info.getMac(),
                            info.getVersion(),
                            info.getReleaseDate(),
                            info.getModel()
                    );
                    e.onNext(info1);
                    e.onComplete();
                }));
    }

    /**
     * Never errors on a device code. A non-zero error or a null QR code value both yield "", so
     * callers must treat an empty string as no code.
     */
    public Observable<String> getDeviceQrCode(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getQrCode(DeviceRequestHelp.getDeviceQrCode(device)))
                .map(parseResponse -> {
                    String uuid = "";
                    if (parseResponse.getBody().getError() == 0) {
                        uuid = parseResponse.getBody().getContent().getQrCode();
                    }
                    uuid = uuid == null ? "" : uuid;
                    return uuid;
                });
    }

    /**
     * Despite the get prefix, this sends the set-summer-time request with the given state and
     * emits 0 on success.
     */
    public Observable<Integer> getSummerTimeState(QvDevice device, int state) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setSummerTimeState(DeviceRequestHelp.setSummerTime(device, state)))
                .flatMap(getComRespFunction());
    }

    /**
     * One QvAlarmChannelInfo.Channel is created per reply channel, in order, carrying id, name,
     * channel type and serial number.
     */
    public Observable<QvAlarmChannelInfo> getAlarmChannel(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getAlarmChannel(DeviceRequestHelp.getAlarmChannelInfo(device)))
                .flatMap(resp -> Observable.create(e -> {
                    GetAlarmChannelResp.Body body = resp.getBody();
                    if (body.getError() != 0) {
                        EmitterUtils.onError(e, body.getError());
                        return;
                    }
                    List<GetAlarmChannelResp.Channel> channels = body.getContent().getChannel();
                    QvAlarmChannelInfo info = new QvAlarmChannelInfo();
                    ArrayList<QvAlarmChannelInfo.Channel> list = new ArrayList<>();
                    for (int i = 0; i < channels.size(); i++) {
                        GetAlarmChannelResp.Channel channel = channels.get(i);
                        list.add(new QvAlarmChannelInfo.Channel(channel.getId(), channel.getName(),
                                channel.getChanneltype(),channel.getSerialno()));
                    }
                    info.setChannelList(list);
                    e.onNext(info);
                    e.onComplete();
                }));
    }

    /**
     * Uses the "get.alarm.alarmin" command with the channel mask. The channel list is read once
     * per iteration, and a channel without an alarmin element is still listed with only its id
     * set.
     */
    public Observable<List<QvAlarmInputInfo>> getAlarmInputConfigInfo(QvDevice device, int channelMask) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getAlarmInputInfo(DeviceRequestHelp.getAlarmVideoInputV("get.alarm.alarmin", device, channelMask)))
                .flatMap(resp -> Observable.create(e -> {
                    if (resp.getBody().getError().intValue() != 0) {
                        EmitterUtils.onError(e, resp.getBody().getError().intValue());
                        return;
                    }

                    GetAlarmInputResp.Content content = resp.getBody().getContent();
                    List<QvAlarmInputInfo> list = new ArrayList<>(content.getChannel().size());
                    for (int i = 0; i < content.getChannel().size(); i++)   {
                        QvAlarmInputInfo info = new QvAlarmInputInfo();
                        GetAlarmInputResp.Channel channel = content.getChannel().get(i);
                        info.setId(channel.getId());
                        if (channel.getAlarmin() != null) {
                            info.setAlarmin(new QvAlarmInputInfo.Alarmin(
                                    channel.getAlarmin().getEnabled(),
                                    channel.getAlarmin().getType(),
                                    channel.getAlarmin().getName()));
                        }
                        list.add(info);
                    }
                    e.onNext(list);
                    e.onComplete();

                }));
    }

    /**
     * Reads the same alarm program endpoint as getAlarmMotiondetectionSchedule, but maps all six
     * periods of each day into a Monday-first QvAlarmConfig.
     */
    public Observable<QvAlarmConfig> getAlarmMotionDetectionScheduleEx(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getAlarmProgramSchedule(DeviceRequestHelp.getAlarmProgram(device)))
                .flatMap(this::createMotionAlarmConfigSource);
    }

    /**
     * Get Motion Detection Schedule
     *
     * @param device QvDevice
     * @return List<QvDeviceVSUAlarmProgramInfo>
     */
    public Observable<List<QvDeviceVSUAlarmProgramInfo>> getVSUAlarmMotiondetectionSchedule(QvDevice device,
                                                                                         int alarmType,
                                                                                         int channelMask) {
        // Alarm type and channel mask select the request. The reply's first available alarm type
        // in the channel decides which schedule is emitted.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getAlarmProgramSchedule(DeviceRequestHelp.getVSUAlarmProgram(device, alarmType, channelMask)))
                .flatMap(this::createAlarmScheduleSource);
    }

    /**
     * Get Motion Detection Schedule
     *
     * @param device QvDevice
     * @return List<QvDeviceAlarmProgramInfo>
     */
    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        // Emits a Sunday-first list of seven entries, with null for days the device leaves out.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getAlarmProgramSchedule(DeviceRequestHelp.getAlarmProgram(device)))
                .flatMap(this::createMotionDetectionScheduleSource);
    }

    /**
     * Makes no request of its own beyond getSystemAbilityInfo. The event list comes from
     * parseToQvAlarmEventList on the ability info.
     */
    public Observable<List<QvAlarmEvent>> getDeviceAlarmEventList(QvDevice device) {
        return getSystemAbilityInfo(device).flatMap(info -> Observable.create(e -> {
            e.onNext(info.parseToQvAlarmEventList());
            e.onComplete();
        }));
    }

    public Observable<QvDeviceAbilityInfo> getSystemAbilityInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(device)))
                .flatMap(this::createSystemAbilityInfoSource);
    }

    /**
     * Uses the "get.alarm.videolost" command with the channel mask. A missing content or channel
     * is reported as -7.
     */
    public Observable<QvAlarmVideoLostVInfo> getAlarmVideoLostV(QvDevice device, int channelMask) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getAlarmVideoLostV(DeviceRequestHelp.getAlarmVideoLostV("get.alarm.videolost", device, channelMask)))
                .flatMap(this::createAlarmVideoLostVSource);
    }

    public Observable<QvAlarmMotionDetectionVInfo> getAlarmMotionDetectionV(QvDevice device, int channelMask) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getAlarmMotionDetectionV(DeviceRequestHelp.getAlarmMotionDetectionV(device, channelMask)))
                .flatMap(this::createAlarmMotionDetectionSource);
    }

    public Observable<QvDeviceRecordConfigInfo> getDeviceRecordConfigInfo(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceRecordConfigInfo(DeviceRequestHelp.getDeviceRecordConfigInfo(device, channel)))
                .flatMap(this::createRecordConfigSource);
    }

    /**
     * Calls getDeviceApi with true, unlike the other methods. The first reply opens a record
     * session, and its paging runs in emitRecordSessionMedia. Results are delivered on the Android
     * main thread.
     */
    public Observable<QvSearchMedia> getRecordMessage(QvDevice device, QvSearchParam searchParam) {
        return RetrofitUtil.getDeviceApi(device, true)
                .flatMap(api -> api.getRecordSession(DeviceRequestHelp.getRecordSession(device, searchParam)))
                .flatMap(parseResponse -> createRecordSessionSource(device, searchParam, parseResponse))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs a blocking execute() inside Observable.create, with the whole chain subscribed on the
     * io scheduler. The reply stream is parsed straight into a QvSearchMedia. Parser code 101 is
     * reported as -10036 and -15 as -10030, and other codes are passed on.
     */
    public Observable<QvSearchMedia> getRecordAlarmMessage(QvDevice device, QvSearchParam searchParam) {
        return RetrofitUtil.getDeviceApi(device)
                .<QvSearchMedia>flatMap(api -> Observable.create(e -> {
                    try {
                        Response<ResponseBody> body = api.getRecordAlarmInfo(DeviceRequestHelp
                                .getRecordAlarm(device, searchParam)).execute();
                        QvSearchMedia media = new QvSearchMedia();
                        List<QvMediaFile> list = new ArrayList<>();
                        media.setFileList(list);
                        QvResult<Integer> result = QvDeviceXmlParsing.readRecordList(device, media,
                                body.body().byteStream());
                        if (result.retSuccess()) {
                            e.onNext(media);
                            e.onComplete();
                        } else if (result.getCode() == 101) {
                            EmitterUtils.onError(e, -10036);
                        } else if (result.getCode() == -15) {
                            EmitterUtils.onError(e, -10030);
                        } else {
                            EmitterUtils.onError(e, result.getCode());
                        }
                    } catch (Exception t) {
                        EmitterUtils.onError(e, t);
                    }
                }))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the bitrate list string from the reply wrapped in a QvChannelFpsInfo. Interpreting
     * that string is left to the entity.
     */
    public Observable<QvChannelFpsInfo> getVideoConfigFpsInfo(QvDevice device, QvChannelFpsInfo.Content content) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getVideoConfigFpsInfo(DeviceRequestHelp.setVideoFpsConfig(device, content)))
                .flatMap(resp -> Observable.create(e -> {
                    if (resp.getBody().getError().intValue() != 0) {
                        EmitterUtils.onError(e, resp.getBody().getError().intValue());
                        return;
                    }
                    String bitratelist = resp.getBody().getContent().getBitratelist();
                    e.onNext(new QvChannelFpsInfo(bitratelist));
                    e.onComplete();
                }));
    }

    /**
     * A reply without a channel still emits an empty QvAlarmVideoLostInfo. Otherwise video lost
     * and video shelter are each set only when present, and shelter also carries a sensitivity.
     */
    public Observable<QvAlarmVideoLostInfo> getVideoLostOrVideoShelterConfigInfo(QvDevice device, int channel, int state) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getVideoLostOrVideoShelterConfigInfo(DeviceRequestHelp.getVideoLostConfig(device, channel, state)))
                .flatMap(resp -> Observable.create(e -> {
                    if (resp.getBody().getError().intValue() != 0) {
                        EmitterUtils.onError(e, resp.getBody().getError().intValue());
                        return;
                    }
                    QvAlarmVideoLostInfo info = new QvAlarmVideoLostInfo();
                    GetVideoLostOrShelterResp.Content content = resp.getBody().getContent();
                    if (content.getChannel() == null) {
                        e.onNext(info);
                        e.onComplete();
                        return;
                    }

                    if (content.getChannel().getVideolost() != null) {
                        info.setVideolost(new QvAlarmVideoLostInfo.Videolost(
                                content.getChannel().getVideolost().isEnabled()));
                    }
                    if (content.getChannel().getVideoshelter() != null) {
                        info.setVideoshelter(new QvAlarmVideoLostInfo.Videoshelter(
                                content.getChannel().getVideoshelter().isEnabled(),
                                content.getChannel().getVideoshelter().getSensitivity()));
                    }
                    e.onNext(info);
                    e.onComplete();
                }));
    }

    /**
     * Requests "get.encode" through a simple envelope. emitVideoConfig turns every stream of every
     * channel into QvVideoConfigInfo form.
     */
    public Observable<QvVideoConfigInfo> getVideoConfigInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getVideoConfigInfo(DeviceRequestHelp.initSimpleEnvelope(device, "get.encode")))
                .flatMap(this::createVideoConfigSource);
    }

    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getAllInfo(DeviceRequestHelp.getDeviceAllInfo(device)))
                .flatMap(this::createDeviceAllInfoSource);
    }

    public Observable<QvDeviceGeneralSettingInfo> getDeviceGeneralSettingInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceGeneralInfo(DeviceRequestHelp.getDeviceGeneralSettingInfo(device)))
                .flatMap(this::createSystemGeneralSource);
    }

    /**
     * When the time field is empty the VSU time field is used instead, so either kind of device
     * reply fills the release time.
     */
    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceLatestVersion(DeviceRequestHelp.getDeviceLatestVersion(device)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    if (parseResponse.getBody().getError() != 0) {
                        EmitterUtils.onError(e, parseResponse.getBody().getError());
                        return;
                    }
                    DeviceUpgradeVersionResp.Content content = parseResponse.getBody().getContent();
                    String time = TextUtils.isEmpty(content.getTime()) ? content.getTimeVsu() : content.getTime();
                    QvDeviceLatestVersionInfo info = new QvDeviceLatestVersionInfo(
                            parseResponse.getBody().getContent().getVersion(), time);
                    e.onNext(info);
                    e.onComplete();

                }));
    }

    /**
     * Never errors. A device error or any missing level yields an empty list, and each data entry
     * copies position, stream type, title size and video size.
     */
    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceTimeTitle(DeviceRequestHelp.GetTimeTitle(device)))
                .flatMap(parseResponse -> {
                    List<QvDeviceTimeTitleInfo> list = new ArrayList<>();
                    if (parseResponse.getBody().getError() == 0) {
                        DeviceTimeTileResp.Content content = parseResponse.getBody().getContent();
                        if (content != null) {
                            DeviceTimeTileResp.DataList dataList = content.getDatasList();
                            if (dataList != null) {
                                List<DeviceTimeTileResp.Data> datas = dataList.getDatas();
                                for (int i = 0; i < datas.size(); i++) {
                                    DeviceTimeTileResp.Data data = datas.get(i);
                                    QvDeviceTimeTitleInfo info = new QvDeviceTimeTitleInfo();
                                    info.setLocationX(data.getLocationX());
                                    info.setLocationY(data.getLocationY());
                                    info.setStreamType(data.getStreamType());
                                    info.setTitleHeight(data.getTitleHeight());
                                    info.setTitleWidth(data.getTitleWidth());
                                    info.setVideoHeight(data.getVideoHeight());
                                    info.setVideoWidth(data.getVideoWidth());
                                    list.add(info);
                                }
                            }
                        }
                    }

                    return Observable.create(e -> {
                        e.onNext(list);
                        e.onComplete();
                    });
                });
    }

    /**
     * Unlike the other getters, no Retrofit Observable is used. The request goes out through an
     * asynchronous callback inside createAttachmentInfoSource.
     */
    public Observable<QvDeviceAttachmentInfo> getAttachmentInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> createAttachmentInfoSource(device, api));
    }

    /**
     * emitTfCardInfo converts the reply, using the same per-disk mapping as the TF card section of
     * the all-info reply.
     */
    public Observable<QvDeviceTfCardInfo> getTfCardInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getTfCardInfo(DeviceRequestHelp.getTfCardInfo(device)))
                .flatMap(this::createTfCardInfoSource);
    }

    /**
     * Always reads all six periods, time1 to time6, so each must be present in the day element.
     * Enabled uses contains("true").
     */
    private QvDeviceVSUAlarmProgramInfo getDeviceVSUAlarmProgramInfo(GetAlarmProgramResp.Day day, int dayIndex) {
        QvDeviceVSUAlarmProgramInfo info = new QvDeviceVSUAlarmProgramInfo();
        info.setDay(dayIndex);
        info.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime1().getEnabled().contains("true"),
                day.getTime1().getStart(), day.getTime1().getEnd()));
        info.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime2().getEnabled().contains("true"),
                day.getTime2().getStart(), day.getTime2().getEnd()));
        info.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime3().getEnabled().contains("true"),
                day.getTime3().getStart(), day.getTime3().getEnd()));
        info.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime4().getEnabled().contains("true"),
                day.getTime4().getStart(), day.getTime4().getEnd()));
        info.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime5().getEnabled().contains("true"),
                day.getTime5().getStart(), day.getTime5().getEnd()));
        info.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime6().getEnabled().contains("true"),
                day.getTime6().getStart(), day.getTime6().getEnd()));
        return info;
    }

    /**
     * 获取视频录像计划
     *
     * @param device QvDevice
     * @return Observable
     */
    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(QvDevice device) {
        // emitVideoProgram does the work. A reply missing any level along the schedule path
        // produces no event.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getVideoProgram(DeviceRequestHelp.getDeviceVideoProgram(device)))
                .flatMap(this::createVideoProgramSource);
    }

    /**
     * The caller builds the VideoProgramContent. This method only sends it and applies the common
     * zero-error check.
     */
    public Observable<Integer> setVideoProgram(QvDevice device, VideoProgramContent content) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setVideoProgram(DeviceRequestHelp.setDeviceVideoProgram(device, content)))
                .flatMap(getComRespFunction());
    }

    /**
     * Only "video_on" gives 1, and every other string, including "", gives 0. The explicit
     * "video_off" case just restates the default.
     */
    private int getVideoSwitchState(String state) {
        int s = 0;
        switch (state) {
            case "video_on":
                s = 1;
                break;
            case "video_off":
                s = 0;
                break;
        }
        return s;
    }

    /**
     * Only "up_down" gives 1. "close" and every unlisted value give 0.
     */
    private int getScreenFlipState(String state) {
        int s = 0;
        switch (state) {
            case "close":
                s = 0;
                break;
            case "up_down":
                s = 1;
                break;
        }
        return s;
    }

    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getVideoSwitch(DeviceRequestHelp.getVideoSwitch(device)))
                .flatMap(this::createVideoSwitchStateSource);
    }

    /**
     * The state integer goes to the request builder unchanged. Success emits 0.
     */
    public Observable<Integer> setVideoSwitchState(QvDevice device, int state) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setVideoSwitch(DeviceRequestHelp.setVideoSwitch(device, state)))
                .flatMap(getComRespFunction());
    }

    /**
     * 获取wifi列表
     *
     * @param device QvDevice
     * @return Observable
     */
    public Observable<List<QvDeviceWifiInfo>> getWifiList(QvDevice device) {
        // Entries with an empty SSID are skipped, so the list can be shorter than the reply. RSSI
        // parse failures are only logged, and encryption counts as on unless the value is "1".
        // Example: encrypt "0" gives true.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getWifiList(DeviceRequestHelp.getWifiList(device)))
                .flatMap(resp -> Observable.create(e -> {
                    GetWifiListResp.Body body = resp.getBody();
                    if (body.getError() != 0) {
                        EmitterUtils.onError(e, body.getError());
                        return;
                    }

                    GetWifiListResp.Content content = body.getContent();
                    List<QvDeviceWifiInfo> list = new ArrayList<>(content.getWifiList().size());
                    for (GetWifiListResp.Wifi wifi : content.getWifiList()) {
                        if (TextUtils.isEmpty(wifi.getSsid())) {
                            continue;
                        }
                        QvDeviceWifiInfo info = new QvDeviceWifiInfo();
                        info.setId(wifi.getId());
                        info.setSsid(wifi.getSsid());
                        try {
                            int rssi = Integer.parseInt(wifi.getRssi());
                            info.setRssi(rssi);
                        } catch (Exception ex) {
                            LogUtil.i(ex.toString());
                        }
                        info.setEncrypt(!"1".equalsIgnoreCase(wifi.getEncrypt()));
                        list.add(info);
                    }
                    e.onNext(list);
                    e.onComplete();

                }));
    }

    /**
     * 设置设备配置网络
     *
     * @param device QvDevice
     * @param ssid   wifi ssid
     * @param pwd    wifi 密码
     * @return Observable
     */
    public Observable<Integer> setWifiInfos(QvDevice device, String ssid, String pwd) {
        // Unlike setWifiInfo, this never fails on a device code. The raw error is emitted as the
        // value, so callers must test for 0 themselves.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, pwd)))
                .flatMap(resp -> Observable.create(e -> {
                    e.onNext(resp.getBody().getError());
                    e.onComplete();
                }));
    }

    /**
     * 设置设备配置网络
     *
     * @param device QvDevice
     * @param ssid   wifi ssid
     * @param pwd    wifi 密码
     * @return Observable
     */
    public Observable<Integer> setWifiInfo(QvDevice device, String ssid, String pwd) {
        // Same request as setWifiInfos, but routed through the common check so a non-zero error
        // arrives as onError.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, pwd)))
                .flatMap(getComRespFunction());
    }

    /**
     * Uses the setWifiInfoEx endpoint, whose reply may carry a reset code. When content or the
     * reset code is missing, an empty QvSetWifiRetInfo is still emitted.
     */
    public Observable<QvSetWifiRetInfo> setWifiInfoEx(QvDevice device,String ssid,String pwd) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setWifiInfoEx(DeviceRequestHelp.setWifiInfo(device,ssid, pwd)))
                .flatMap(resp -> Observable.create(e -> {
                    if (resp.getBody().getError() != 0) {
                        EmitterUtils.onError(e, resp.getBody().getError());
                        return;
                    }

                    QvSetWifiRetInfo info = new QvSetWifiRetInfo();

                    if(resp.getBody().getContent() != null && resp.getBody().getContent().getResetCode() != null){
                        info.setResetCode(new QvResetInfo(resp.getBody().getContent().getResetCode().getCode()));
                    }
                    e.onNext(info);
                    e.onComplete();
                }));
    }
    /**
     * 设置灯光模式
     *
     * @param device  设备
     * @param mode    灯光模式
     * @param day     有效天
     * @param endTime 结束时间
     * @return Integer
     */

    public Observable<Integer> setSmartLightMode(QvDevice device, int mode, int day, int endTime) {
        // Mode, valid day and end time go to the request builder as plain integers. Success emits
        // 0.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setSmartLightMode(DeviceRequestHelp.setSmartLightMode(device, mode, day, endTime)))
                .flatMap(getComRespFunction());
    }

    /**
     * 获取系统对时中设备的时区信息
     *
     * @param device 设备
     * @return String
     */
    public Observable<String> getTimeZone(QvDevice device) {
        // Emits the time zone and device date-time joined with a comma. A missing time element
        // raises an error through the create block.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getTimeZone(DeviceRequestHelp.getTimeZone(device)))
                .flatMap(resp -> Observable.create(e -> {
                    if (resp.getBody().getError() != 0) {
                        EmitterUtils.onError(e, resp.getBody().getError());
                        return;
                    }
                    GetTimeZoneResp.Time time = resp.getBody().getContent().getTime();
                    e.onNext(time.getTimeZone() + "," + time.getDatetime());
                    e.onComplete();
                }));
    }

    /**
     * 获取灯光配置信息
     *
     * @param device 设备
     * @return QvDeviceSmartLightInfo
     */

    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(QvDevice device, int id) {
        // The room count is used only as the list's initial capacity. The entries come from the
        // content's light list, and the count and light number are passed to the result
        // separately.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getSmartLightInfo(DeviceRequestHelp.getSmartLightInfo(device, id)))
                .flatMap(resp -> Observable.create(e -> {
                    GetSmartLightInfoResp.Body body = resp.getBody();
                    if (body.getError() != 0) {
                        EmitterUtils.onError(e, body.getError());
                        return;
                    }
                    GetSmartLightInfoResp.Content content = body.getContent();
                    List<QvDeviceSmartLightInfo.LightInfo> list = new ArrayList<>(content.getRoom());
                    for (GetSmartLightInfoResp.LightInfo info : content.getList()) {
                        list.add(new QvDeviceSmartLightInfo.LightInfo(info.getName(), info.getState(), info.getNum()));
                    }
                    QvDeviceSmartLightInfo info = new QvDeviceSmartLightInfo(content.getRoom(), content.getLightNum(), list);
                    e.onNext(info);
                    e.onComplete();
                }));
    }

    /**
     * 设置灯光参数
     *
     * @param device  设备
     * @param json    灯光参数,具体看接口定义
     * @param command 需要设置的参数
     * @param id      设备id
     * @param num     灯光数量
     * @return Integer
     */

    public Observable<Integer> setSmartLightInfo(QvDevice device, String json, int command, int id, long num) {
        // The json argument is forwarded as a string along with the command, id and light count,
        // without being checked here.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setSmartLightInfo(DeviceRequestHelp.setSmartLightInfo(device, json, command, id, num)))
                .flatMap(getComRespFunction());
    }


    /**
     * Two overloads: this one sends a time zone and time string, and the other sends a
     * daylight-saving block. Both emit 0 on success.
     */
    public Observable<Integer> setTimeZone(QvDevice device, String timeZone, String time) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setTimeZone(DeviceRequestHelp.setTimeZone(device, timeZone, time)))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstset) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setTimeZone(DeviceRequestHelp.setTimeZone(device, dstset)))
                .flatMap(getComRespFunction());
    }

    /**
     * 删除预置位
     *
     * @param device QvDevice
     * @param ids  预置位列表
     * @return Observable
     */
    public Observable<Integer> deletePTZPreset(QvDevice device, List<String> ids) {
        // Each id string becomes one preset entry. All are deleted in a single request, and an
        // empty list still sends a request.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> {
                    List<DeletePTZPresetContent.Preset> list = new ArrayList<>();
                    for (String id : ids) {
                        list.add(new DeletePTZPresetContent.Preset(id));
                    }
                    return api.deletePTZPreset(DeviceRequestHelp.deletePTZPreset(device, list));
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Position 0 to 3 selects up, down, left or right, and any other value sends "stop". The
     * PTZHelper singleton is given the device and listener before the move, so they must be set
     * before its movieOnce or setPtz runs.
     */
    public void setPTZ(QvDevice device, int position, boolean isMovieOnce, OnPTZRunningListener listener) {
        String pos;
        switch (position) {
            case 0:
                pos = "up";
                break;
            case 1:
                pos = "down";
                break;
            case 2:
                pos = "left";
                break;
            case 3:
                pos = "right";
                break;
            default:
                pos = "stop";
        }
        PTZHelper.getInstance().setDevice(device, listener);
        // With isMovieOnce, a move request and a "stop" request are handed over together.
        // Otherwise only the move is sent and the camera keeps moving until a later stop.
        if (isMovieOnce) {
            // 移动一次后立即停止
            PTZHelper.getInstance()
                    .movieOnce(DeviceRequestHelp.setPTZ(device, pos), DeviceRequestHelp.setPTZ(device, "stop"));
        } else {
            PTZHelper.getInstance().setPtz(DeviceRequestHelp.setPTZ(device, pos));
        }
    }

    public void stopPTZ() {
    }

    /**
     * 获取云台状态信息，起止范围、当前位置
     *
     * @param device QvDevice
     * @return Observable
     */
    public Observable<QvDevicePanTiltControlState> getPTZState(QvDevice device) {
        // Each range is a "min,max" string split on the comma. Example: "-90,90" gives min -90 and
        // max 90. A value without a comma or with a non-number raises an error through the create
        // block. Results are observed on the main thread.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getPTZState(DeviceRequestHelp.getPTZ(device)))
                .<QvDevicePanTiltControlState>flatMap(resp -> Observable.create(e -> {
                    if (resp.getBody().getError() != 0) {
                        EmitterUtils.onError(e, resp.getBody().getError());
                        return;
                    }
                    QvDevicePanTiltControlState state = new QvDevicePanTiltControlState();
                    state.setPositionX(resp.getBody().getContent().getPosition()
                            .getPositionX().getValue());
                    state.setPositionY(resp.getBody().getContent().getPosition()
                            .getPositionY().getValue());

                    String[] rangeX = resp.getBody().getContent().getPosition()
                            .getPositionX().getRange().split(",");
                    state.setMinX(Integer.parseInt(rangeX[0]));
                    state.setMaxX(Integer.parseInt(rangeX[1]));
                    String[] rangeY = resp.getBody().getContent().getPosition()
                            .getPositionY().getRange().split(",");
                    state.setMinY(Integer.parseInt(rangeY[0]));
                    state.setMaxY(Integer.parseInt(rangeY[1]));
                    e.onNext(state);
                    e.onComplete();
                })).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取预置位列表
     *
     * @param device        QvDevice
     * @return Observable
     */
    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(QvDevice device) {
        // A zero error with no content or preset list emits an empty list. A non-zero error is
        // reported unconverted.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getPTZPreset(DeviceRequestHelp.getPTZPreset(device)))
                .flatMap(parseResponse -> Observable.create(e -> {
                    int error = parseResponse.getBody().getError();
                    List<GetPTZPresetResp.Preset> list = new ArrayList<>();
                    if (error == 0) {
                        GetPTZPresetResp.Content content = parseResponse.getBody().getContent();
                        if (content != null) {
                            GetPTZPresetResp.Presetlist presetlist = content.getPresetList();
                            if(presetlist != null){
                                list.addAll(presetlist.getPresetsList());
                            }
                        }
                        e.onNext(list);
                        e.onComplete();
                    } else {
                        EmitterUtils.onError(e, error);
                    }
                }));
    }

    /**
     * setPTZPreset emits only 0, while setPTZPresetEx uses a different endpoint and returns the
     * new preset id.
     */
    public Observable<Integer> setPTZPreset(QvDevice device, String name) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setPTZPreset(DeviceRequestHelp.setPTZPreset(device, name)))
                .flatMap(getComRespFunction());
    }

    public Observable<String> setPTZPresetEx(QvDevice device, String name) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setPTZPresetEx(DeviceRequestHelp.setPTZPreset(device, name)))
                .flatMap(resp -> Observable.create(e -> {
                    if (resp.getBody().getError() != 0) {
                        EmitterUtils.onError(e, resp.getBody().getError());
                        return;
                    }
                    // A successful reply without a preset id is still treated as a failure and
                    // reported as -1.
                    if(resp.getBody().getContent() == null || resp.getBody().getContent().getPresetId() == null){
                        EmitterUtils.onError(e, -1);
                        return;
                    }
                    e.onNext(resp.getBody().getContent().getPresetId());
                    e.onComplete();

                }));
    }

    /**
     * 重置预置位
     *
     * @param device        QvDevice
     * @param presetID      预置位 ID
     * @return Observable
     */
    public Observable<Integer> setPTZPresetPosition(QvDevice device, String presetID) {
        // The preset id is wrapped in a Ptz content object and sent as one request. Success emits
        // 0.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> {
                    SetPTZPresetPositionContent.Ptz ptz =
                            new SetPTZPresetPositionContent.Ptz(presetID);
                    return api.setPTZPresetPosition(DeviceRequestHelp.setPTZPresetPosition(device, ptz));
                })
                .flatMap(getComRespFunction());
    }
    /* (^ ^) ** * *  ******** 设备配置 *  * * * **  */

    /* (o_ _o) ** * *  ******** 其他杂类 *  * * * **  */
    private QvDeviceVideoProgramInfo setVideoProgramTime(QvDeviceAllInfo info, DeviceAllInfoResp.VideoTime time, int day) {
        // Overwrites the shared video program mode on the all-info entity as a side effect:
        // "standard" gives 2, "md,alarm" gives 1, and anything else gives 0. It returns a day
        // entry carrying only the day number and the start and end times.
        String type = time.getType();
        if ("standard".equals(type)) {
            info.setVideoProgram(2);
        } else if ("md,alarm".equals(type)) {
            info.setVideoProgram(1);
        } else {
            info.setVideoProgram(0);
        }
        QvDeviceVideoProgramInfo info1 = new QvDeviceVideoProgramInfo();
        info1.setDay(day);
        info1.setStartTime(time.getStart());
        info1.setEndTime(time.getEnd());
        return info1;
    }

    /**
     * Maps the disk status text to a numeric state: normal 4, notformatted 1, error 2, sleep 3,
     * nodisk 5, and -1 for any other text.
     */
    private int getTfCardState(String state) {
        if (state.equals("normal")) {
            return 4;
        } else if (state.equals("notformatted")) {
            return 1;
        } else if (state.equals("error")) {
            return 2;
        } else if (state.equals("sleep")) {
            return 3;
        } else if (state.equals("nodisk")) {
            return 5;
        } else {
            return -1;
        }
    }

    /**
     * While formatting is "true", no disk list is set. The formatting flag and the total and free
     * sums are always copied.
     */
    private void emitTfCardInfo(TfCardInfoResp resp, ObservableEmitter e) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(e, resp.getBody().getError());
            return;
        }
        QvDeviceTfCardInfo info = new QvDeviceTfCardInfo();
        boolean formatting = resp.getBody().getContent().getFormatting().equals("true");
        if (!formatting) {
            List<QvDeviceTfCardInfo.Info> list = new ArrayList<>();
            for (TfCardInfoResp.Data data : resp.getBody().getContent().getDataList().getDataList()) {
                list.add(new QvDeviceTfCardInfo.Info(data.getExist().equals("true"), data.getDiskId(), getTfCardState(data.getStatus()), data.getTotal(), data.getFree()));
            }
            info.setInfoList(list);
        }
        info.setFormatting(formatting);
        info.setTotalSum(resp.getBody().getContent().getTotalSum());
        info.setFreeSum(resp.getBody().getContent().getFreeSum());

        e.onNext(info);
        e.onComplete();
    }

    /**
     * Forwards to dealGetAlarmVideoLostVResp, which supplies the typed emitter parameter.
     */
    private void emitAlarmVideoLostV(GetAlarmVideoLostVResp vResp, ObservableEmitter e) throws Exception {
        dealGetAlarmVideoLostVResp(e, vResp);
    }

    /**
     * Converts a non-zero device error with convertCgiError, then overrides it with -7 when
     * content or channel is missing. Only a fully present reply reaches the response's own
     * conversion.
     */
    private void dealGetAlarmVideoLostVResp(ObservableEmitter<QvAlarmVideoLostVInfo> emitter, GetAlarmVideoLostVResp resp) {
        GetAlarmVideoLostVResp.Body body = resp.getBody();
        int error = body.getError();
        if (error != 0) {
            error = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }

        if(body.getContent() == null){
            error = -7;

        }else if(body.getContent().getChannel() == null){
            error = -7;
        }

        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        QvAlarmVideoLostVInfo info = resp.convertToQvAlarmVideoLostVInfo();
        emitter.onNext(info);
        emitter.onComplete();

    }

    /**
     * Requires content, system and ability to all be present, otherwise -7. The converted CGI
     * error is reported only when all three exist.
     */
    private void dealGetSystemAbilityInfoResp(ObservableEmitter<QvDeviceAbilityInfo> emitter, SystemAbilityInfoResp resp) {
        SystemAbilityInfoResp.Body body = resp.getBody();
        int error = body.getError();
        if (error != 0) {
            error = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if(body.getContent() == null){
            error = -7;

        }else if(body.getContent().getSystem() == null){
            error = -7;

        }else if(body.getContent().getSystem().getAbility() == null){
            error = -7;
        }

        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        QvDeviceAbilityInfo info = resp.convertToQvDeviceAbilityInfo();
        emitter.onNext(info);
        emitter.onComplete();
    }

    /**
     * A missing content or system, and separately a missing general block, each force -7.
     * Conversion happens only when the device reports success.
     */
    private void dealGetSystemGeneralResp(ObservableEmitter<QvDeviceGeneralSettingInfo> emitter, GetSystemGeneralResp resp) {
        GetSystemGeneralResp.Body body = resp.getBody();
        int error = body.getError();
        if (error != 0) {
            error = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if(body.getContent() == null || body.getContent().getSystem() == null){
            error = -7;

        }else if(body.getContent().getSystem().getGeneral() == null){
            error = -7;
        }

        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        QvDeviceGeneralSettingInfo info = resp.convertToQvDeviceGeneralSettingInfo();
        emitter.onNext(info);
        emitter.onComplete();
    }

    /**
     * Error -15 from the session request is reported as -10030, the same translation
     * getRecordAlarmMessage applies. Otherwise the session id is used to fetch pages until the
     * parser returns 0, and all pages are collected into the same QvSearchMedia.
     */
    private void emitRecordSessionMedia(RecordSessionRes res, QvDevice device, QvSearchParam searchParam, ObservableEmitter e) throws Exception {
        if (res.getBody().getError() != 0) {
            if (res.getBody().getError() == -15) {
                EmitterUtils.onError(e, -10030);
            } else {
                EmitterUtils.onError(e, res.getBody().getError());
            }
            return;
        }
        // A direct, non-Observable API is used so each page can be fetched with a blocking
        // execute() inside this create block.
        DeviceApi api = RetrofitUtil.getDirectDeviceApi(device,false);
        QvSearchMedia media = new QvSearchMedia();
        media.setFileList(new ArrayList<>(1));
        int what = 0;
        try {
            LogUtil.d("session id: " + res.getBody().getContent().getRecord().getId());
            QvResult<Integer> result;
            // 分页读取录像列表，直到设备返回 0 表示没有更多数据
            do {
                // The channel number is sent one higher than the search parameter's value, so
                // channel 0 in the parameter is requested as 1.
                Response<ResponseBody> body = api.getRecordMessage(DeviceRequestHelp.getRecordMessage(device, searchParam.getChNo() + 1, res.getBody().getContent().getRecord().getId())).execute();
                ResponseBody responseBody = body.body();
                // A missing page body ends the loop early. The files gathered so far are still
                // sorted and emitted as a success.
                if (responseBody == null) {
                    break;
                }
                result = QvDeviceXmlParsing.readRecordList(device, media, responseBody.byteStream());
                if (!result.retSuccess()) {
                    EmitterUtils.onError(e, result.getCode());
                    return;
                }
                // The parser's result value decides whether another page is requested, and zero
                // stops the loop. Example: results 1, 1, 0 mean three pages are fetched.
                what = result.getResult();
            } while (what != 0);
        } catch (Exception t) {
            EmitterUtils.onError(e, t);
            return;
        }

        long s = System.currentTimeMillis();
        // Sorts the combined, main-stream and sub-stream lists by start time. The count is the sum
        // of the main and sub counts, not the size of the combined list.
        sortQvMediaFile(media.getFileList());
        sortQvMediaFile(media.getMainStreamFileList());
        sortQvMediaFile(media.getSubStreamFileList());
        media.setCount(media.getMainStreamCount() + media.getSubStreamCount());
        long d = System.currentTimeMillis() - s;
        LogUtil.d("sort time: " + d + "ms");

        // A stream type of -1 replaces the combined list with the main-stream list when it exists,
        // and with the sub-stream list otherwise.
        if (searchParam.getStreamType() == -1) {
            if (media.getMainStreamFileList() != null) {
                media.setFileList(media.getMainStreamFileList());
            } else if (media.getSubStreamFileList() != null) {
                media.setFileList(media.getSubStreamFileList());
            }
        }
        e.onNext(media);
        e.onComplete();
    }

    /**
     * Sorts in place by start time, using the time objects' own compare method. A null list is
     * left alone.
     */
    private void sortQvMediaFile(List<QvMediaFile> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, (o1, o2) -> o1.getStartTime().compare(o2.getStartTime()));
    }

    /**
     * Copies up to six periods by position into time1 to time6, and ignores any beyond the sixth.
     * A null schedule list yields an empty day. Example: two periods fill only time1 and time2.
     */
    private AlarmProgramScheduleContent.Day generateAlarmProgram(QvAlarmConfig.Day day) {
        AlarmProgramScheduleContent.Day d = new AlarmProgramScheduleContent.Day();
        List<QvAlarmConfig.Schedule> schedule = day.getScheduleList();
        if (schedule == null) {
            return d;
        }
        if (schedule.size() >= 1) {
            QvAlarmConfig.Schedule s = schedule.get(0);
            AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(s.isEnable()), s.getStart(), s.getEnd());
            d.setTime1(t);
        }

        if (schedule.size() >= 2) {
            QvAlarmConfig.Schedule s = schedule.get(1);
            AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(s.isEnable()), s.getStart(), s.getEnd());
            d.setTime2(t);
        }

        if (schedule.size() >= 3) {
            QvAlarmConfig.Schedule s = schedule.get(2);
            AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(s.isEnable()), s.getStart(), s.getEnd());
            d.setTime3(t);
        }

        if (schedule.size() >= 4) {
            QvAlarmConfig.Schedule s = schedule.get(3);
            AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(s.isEnable()), s.getStart(), s.getEnd());
            d.setTime4(t);
        }

        if (schedule.size() >= 5) {
            QvAlarmConfig.Schedule s = schedule.get(4);
            AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(s.isEnable()), s.getStart(), s.getEnd());
            d.setTime5(t);
        }

        if (schedule.size() >= 6) {
            QvAlarmConfig.Schedule s = schedule.get(5);
            AlarmProgramScheduleContent.Time t = new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(s.isEnable()), s.getStart(), s.getEnd());
            d.setTime6(t);
        }

        return d;
    }

    /**
     * Builds one config day with six periods numbered 1 to 6 from time1 to time6. A missing day or
     * period raises a NullPointerException, which emitMotionAlarmConfig catches and reports.
     */
    private void setMotionAlarmInfo(List<QvAlarmConfig.Day> dayList, int day, GetAlarmProgramResp.Day info) {
        QvAlarmConfig.Day d = new QvAlarmConfig.Day(day);
        GetAlarmProgramResp.AlarmProgramTime scheduleTime = info.getTime1();
        List<QvAlarmConfig.Schedule> scheduleList = new ArrayList<>(7);
        QvAlarmConfig.Schedule s1 = new QvAlarmConfig.Schedule(
                isCgiTrue(scheduleTime.getEnabled()),
                1,
                scheduleTime.getStart(),
                scheduleTime.getEnd());
        scheduleTime = info.getTime2();
        QvAlarmConfig.Schedule s2 = new QvAlarmConfig.Schedule(
                isCgiTrue(scheduleTime.getEnabled()),
                2,
                scheduleTime.getStart(),
                scheduleTime.getEnd());
        scheduleTime = info.getTime3();
        QvAlarmConfig.Schedule s3 = new QvAlarmConfig.Schedule(
                isCgiTrue(scheduleTime.getEnabled()),
                3,
                scheduleTime.getStart(),
                scheduleTime.getEnd());
        scheduleTime = info.getTime4();
        QvAlarmConfig.Schedule s4 = new QvAlarmConfig.Schedule(
                isCgiTrue(scheduleTime.getEnabled()),
                4,
                scheduleTime.getStart(),
                scheduleTime.getEnd());
        scheduleTime = info.getTime5();
        QvAlarmConfig.Schedule s5 = new QvAlarmConfig.Schedule(
                isCgiTrue(scheduleTime.getEnabled()),
                5,
                scheduleTime.getStart(),
                scheduleTime.getEnd());
        scheduleTime = info.getTime6();
        QvAlarmConfig.Schedule s6 = new QvAlarmConfig.Schedule(
                isCgiTrue(scheduleTime.getEnabled()),
                6,
                scheduleTime.getStart(),
                scheduleTime.getEnd());

        scheduleList.add(s1);
        scheduleList.add(s2);
        scheduleList.add(s3);
        scheduleList.add(s4);
        scheduleList.add(s5);
        scheduleList.add(s6);
        d.setScheduleList(scheduleList);
        dayList.add(d);

    }

    /**
     * Selects the target slot by the stream's runtime class, and any class other than main, sub or
     * alarm goes to the third-stream slot. Each optional video format part becomes null when
     * absent. The same channel object is returned after being modified.
     */
    private QvVideoConfigInfo.Channel configStream(GetVideoConfigResp.Stream stream, QvVideoConfigInfo.Channel channel) {
        GetVideoConfigResp.BaseConfigRespStream baseConfigRespStream = new GetVideoConfigResp.BaseConfigRespStream<>();
        baseConfigRespStream.setStream(stream);
        // The stream is wrapped in a BaseConfigRespStream and cast back. The three format parts
        // read here are the same objects that stream's own getters return.
        GetVideoConfigResp.VideoFormat videoFormat = ((GetVideoConfigResp.Stream) baseConfigRespStream.getStream()).getVideoformat();
        GetVideoConfigResp.AudioFormat audioFormat = ((GetVideoConfigResp.Stream) baseConfigRespStream.getStream()).getAudioformat();
        GetVideoConfigResp.H264plus h264plus = ((GetVideoConfigResp.Stream) baseConfigRespStream.getStream()).getH264plus();

        QvVideoConfigInfo.Stream confStream = new QvVideoConfigInfo.Stream();
        // The empty confStream is attached to the channel first and filled below. Because the
        // channel holds the same object, the later setters are visible through it.
        if (stream instanceof GetVideoConfigResp.MainStream) {
            channel.setMainstream(confStream);

        } else if (stream instanceof GetVideoConfigResp.SubStream) {
            channel.setSubstream(confStream);
        } else if (stream instanceof GetVideoConfigResp.AlarmStream) {
            channel.setAlarmstream(confStream);
        } else {
            channel.setThirdstream(confStream);
        }

        QvVideoConfigInfo.Compression compression = null;
        if (videoFormat.getCompression() != null) {
            compression = new QvVideoConfigInfo.Compression(videoFormat.getCompression().getValue(),
                    videoFormat.getCompression().getSupported());
        }

        QvVideoConfigInfo.EncodingComplexity complexity = null;
        if (videoFormat.getEncodingcomplexity() != null) {
            complexity = new QvVideoConfigInfo.EncodingComplexity(
                    videoFormat.getEncodingcomplexity().getValue(),videoFormat.getEncodingcomplexity().getSupported());
        }

        QvVideoConfigInfo.Resolution resolution = null;
        if (videoFormat.getResolution() != null) {
            resolution = new QvVideoConfigInfo.Resolution(
                    videoFormat.getResolution().getValue(),
                    videoFormat.getResolution().getSupported());
        }

        QvVideoConfigInfo.Fps fps = null;
        if (videoFormat.getFps() != null) {
            fps = new QvVideoConfigInfo.Fps(videoFormat.getFps().getValue(), videoFormat.getFps().getRange(),videoFormat.getFps().getMax());
        }

        QvVideoConfigInfo.BitrateControl bitrateControl = null;
        if (videoFormat.getBitratecontrol() != null) {
            bitrateControl = new QvVideoConfigInfo.BitrateControl(videoFormat.getBitratecontrol().getValue(),
                    videoFormat.getBitratecontrol().getSupported());
        }

        QvVideoConfigInfo.Bitrate bitrate = null;
        if (videoFormat.getBitrate() != null) {
            bitrate = new QvVideoConfigInfo.Bitrate(videoFormat.getBitrate().getValue(), videoFormat.getBitrate().getSupported());
        }

        QvVideoConfigInfo.SefdefBitrate sefdefBitrate = null;
        if (videoFormat.getSefdefbitrate() != null) {
            // Each data entry of the bitrate mode becomes a resolution id with min and max. A
            // missing bitrate mode still produces a SefdefBitrate holding an empty list.
            List<QvVideoConfigInfo.Data> dataList = new ArrayList<>();

            GetVideoConfigResp.BitrateMode mode = videoFormat.getSefdefbitrate().getBitratemode();

            if(mode != null){
                List<GetVideoConfigResp.Data> list = mode.getData();
                for (int i = 0; i < list.size(); i++) {
                    GetVideoConfigResp.Data data = list.get(i);
                    dataList.add(new QvVideoConfigInfo.Data(data.getResolutionid(),data.getMin(),data.getMax()));
                }
            }

            sefdefBitrate = new QvVideoConfigInfo.SefdefBitrate(
                    new QvVideoConfigInfo.BitrateMode(dataList));
        }

        QvVideoConfigInfo.Gop gop = null;
        if (videoFormat.getGop() != null) {
            gop = new QvVideoConfigInfo.Gop(videoFormat.getGop().getValue(), videoFormat.getGop().getRange());
        }

        QvVideoConfigInfo.Quality quality = null;
        if (videoFormat.getQuality() != null) {
            quality = new QvVideoConfigInfo.Quality(videoFormat.getQuality().getValue(),videoFormat.getQuality().getSupported());
        }

        QvVideoConfigInfo.AudioFormat audio = null;
        if (audioFormat != null) {
            audio = new QvVideoConfigInfo.AudioFormat(audioFormat.isEnabled());
        }

        // The h264plus element is dereferenced without a null check. Only its enabled flag being
        // null skips the setting.
        if (h264plus.isEnabled() != null) {
            confStream.setH264plus(new QvVideoConfigInfo.H264plus(h264plus.isEnabled()));
        }

        confStream.setVideoformat(new QvVideoConfigInfo.VideoFormat(videoFormat.isEnabled(), compression,
                        complexity,resolution,fps,bitrateControl,quality,bitrate,sefdefBitrate,gop));
        confStream.setAudioformat(audio);
        return channel;
    }

    /**
     * Produces seven entries starting with Sunday as 0, then Monday 1 through Saturday 6, with
     * null for missing days. Each present day carries all six periods.
     */
    private List<QvDeviceVSUAlarmProgramInfo> sccheduleInfo(GetAlarmProgramResp.Schedule schedule) {
        List<QvDeviceVSUAlarmProgramInfo> list = new ArrayList<>();
        GetAlarmProgramResp.Day monday = schedule.getMonday();

        GetAlarmProgramResp.Day tuesday = schedule.getTuesday();
        GetAlarmProgramResp.Day wednesday = schedule.getWednesday();
        GetAlarmProgramResp.Day thursday = schedule.getThursday();
        GetAlarmProgramResp.Day friday = schedule.getFriday();
        GetAlarmProgramResp.Day saturday = schedule.getSaturday();
        GetAlarmProgramResp.Day sunday = schedule.getSunday();
        if (sunday != null) {
            list.add(getDeviceVSUAlarmProgramInfo(sunday, 0));
        } else {
            list.add(null);
        }

        if (monday != null) {
            list.add(getDeviceVSUAlarmProgramInfo(monday, 1));
        } else {
            list.add(null);
        }

        if (tuesday != null) {
            list.add(getDeviceVSUAlarmProgramInfo(tuesday, 2));
        } else {
            list.add(null);
        }

        if (wednesday != null) {
            list.add(getDeviceVSUAlarmProgramInfo(wednesday, 3));
        } else {
            list.add(null);
        }

        if (thursday != null) {
            list.add(getDeviceVSUAlarmProgramInfo(thursday, 4));
        } else {
            list.add(null);
        }

        if (friday != null) {
            list.add(getDeviceVSUAlarmProgramInfo(friday, 5));
        } else {
            list.add(null);
        }

        if (saturday != null) {
            list.add(getDeviceVSUAlarmProgramInfo(saturday, 6));
        } else {
            list.add(null);
        }

        return list;
    }

    /**
     * Copies the day and the start and end times. Only "standard" gives type 2, and "md,alarm" and
     * every other value give type 1.
     */
    private QvDeviceVideoProgramInfo getVideoProgramInfo(VideoProgramResp.VideoTime time, int day) {
        QvDeviceVideoProgramInfo info = new QvDeviceVideoProgramInfo();
        info.setDay(day);
        info.setStartTime(time.getStart());
        info.setEndTime(time.getEnd());
        String type = time.getType();
        if ("standard".equals(type)) {
            info.setType(2);

        } else if ("md,alarm".equals(type)) {
            info.setType(1);
        } else {
            info.setType(1);
        }
        return info;
    }
    /* (^ ^) ** * *  ******** 其他杂类 *  * * * **  */
}
