package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.ComRes;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.simpleframework.xml.core.Persister;

/**
 * What the device CGI managers share: the CGI's text values ("true"/"1"/"open" …, numbers) and
 * commands that have no call of their own on DeviceApi, posted to the same CGI path.
 */
public class HttpBaseManager {

    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** True for the CGI's "true", "1", "on", "open", "enable", "yes" (any case). */
    protected boolean isCgiTrue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        switch (value.trim().toLowerCase()) {
            case "true":
            case "1":
            case "on":
            case "open":
            case "enable":
            case "yes":
                return true;
            default:
                return false;
        }
    }

    protected boolean getBooleanValue(String value) {
        return isCgiTrue(value);
    }

    protected String toCgiBoolean(boolean value) {
        return value ? "true" : "false";
    }

    /** The number in the text, 0 when there is none. */
    protected long getLongValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** The CGI address of the device, as RetrofitUtil builds it. */
    static String cgiUrl(QvDevice device) {
        String host = device.isLocalMode() && !TextUtils.isEmpty(device.getParsedIp()) ? device.getParsedIp() : device.getIp();
        return (device.getCgiScheme() == 1 ? "https://" : "http://") + host + ":" + device.getCgiPort() + "/" + DeviceApi.CGI_PATH;
    }

    /** Posts the command and reads the reply into the bean; blocks. */
    static <T> T post(QvDevice device, RequestBody body, Class<T> replyType) throws Exception {
        Request request = new Request.Builder().url(cgiUrl(device)).post(body).build();
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new EmitterUtils.ExtError(-1, "http " + response.code());
            }
            return new Persister().read(replyType, response.body().string(), false);
        }
    }

    /** The command's reply, read into the bean. */
    public <T> Observable<T> postCommand(QvDevice device, RequestBody body, Class<T> replyType) {
        return Observable.fromCallable(() -> post(device, body, replyType));
    }

    /** A command answered by its error alone: 0 as the item, any other code as the error. */
    public Observable<Integer> postCommand(QvDevice device, RequestBody body) {
        return postCommand(device, body, ComRes.class).flatMap(res -> Observable.create(e -> {
            int error = res.getBody().getError();
            if (error == 0) {
                e.onNext(0);
                e.onComplete();
            } else {
                EmitterUtils.onError(e, error);
            }
        }));
    }
}
