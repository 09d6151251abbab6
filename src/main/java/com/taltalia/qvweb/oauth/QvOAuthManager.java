/*
 * Supplies an OAuth access token for a user, reusing a cached JWT while it stays valid and
 * otherwise refreshing it or requesting a new one with the password. init registers a login
 * listener that keeps the user field current, and the no-argument getAccessToken depends on it.
 * The chain runs from the service URL of type 4, through checkTokenCache, which emits either the
 * cached token or an order string, then dispatchOrder, which calls the token or refresh endpoint,
 * and finally storeTokens, which persists both tokens in QvOAuthSpUtil. currentUrl and the cached
 * OAuthApi are shared across calls, and the API is rebuilt whenever the service URL changes.
 */
package com.taltalia.qvweb.oauth;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.taltalia.openapi.QvUserHelper;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.oauth.api.OAuthApi;
import com.taltalia.qvweb.oauth.bean.QvTokenTimeInfo;
import com.taltalia.qvweb.oauth.bean.response.GetTokenResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.HttpException;

public class QvOAuthManager {
	/**
	 * Order strings are emitted in place of a token; dispatchOrder tells them apart by equality,
	 * so any other emitted value is passed through as the token itself.
	 */
	private static final String ORDER_GET_TOKEN = "order_get_token";
	private static final String ORDER_REFRESH_TOKEN = "order_refresh_token";
	private final Gson gson = new Gson();
	private QvUser user;
	private boolean isInit;
	/**
	 * Base URL of the last service lookup; it decides whether the cached oAuthApi can be reused.
	 */
	private String currentUrl;
	private OAuthApi oAuthApi;

	public static QvOAuthManager getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		private static final QvOAuthManager instance = new QvOAuthManager();
	}

	private QvOAuthManager() {
		// no impl
	}

	/**
	 * Only the first call registers the service type and the listener, so repeated calls do not
	 * add duplicate listeners.
	 */
	public void init() {
		if (isInit) {
			return;
		}
		isInit = true;
		QvLocationManager.getInstance().addQueryServiceType(4, true);
		QvUserHelper.getInstance().addUserLoginInterface(new QvUserHelper.QvUserLoginListener() {
			@Override
			public void onLogin(QvUser user) {
				QvOAuthManager.this.user = user;
			}

			@Override
			public void onLogout() {
				// Logout clears only the in-memory user; tokens stored per id stay until
				// clearToken is called.
				unInit();
			}
		});
	}

	public void unInit() {
		user = null;
		LogUtil.i("unInit");
	}

	public void clearCurrentToken() {
		if (user != null) {
			clearToken(user.getId());
		}
	}

	public void clearToken(String id) {
		LogUtil.i("clearToken: " + id);
		QvOAuthSpUtil.getInstance().clearAccountInfo(id);
	}

	public Observable<String> getAccessToken() {
		if (user == null || TextUtils.isEmpty(user.getId())) {
			LogUtil.e("user info is null");
			// The error code travels as the Throwable message string.
			return Observable.error(new Throwable(String.valueOf(-10016)));
		}
		return getAccessToken(user.getId(), user.getAccount(), user.getPwd());
	}

	public Observable<String> getAccessToken(String id, String account, String pwd) {
		return startGetAccessToken(id, account, pwd)
				.subscribeOn(Schedulers.io())
				.retry(1, e -> shouldRetry(id, e));
	}

	private Observable<String> startGetAccessToken(String id, String account, String pwd) {
		return QvLocationManager.getInstance().getCurrentService(4)
				.flatMap(serviceUrl -> resolveAccessToken(id, account, pwd, serviceUrl));

	}

	/**
	 * With no stored token, the error came from a fresh fetch, so there is no retry; a non-403
	 * error also triggers a new service lookup for later calls. With a stored token the cache may
	 * be rejected, so it is cleared and one retry follows, which then takes the ORDER_GET_TOKEN
	 * path because the cache is empty.
	 */
	private boolean shouldRetry(String id, Throwable throwable) throws Exception {
		if (TextUtils.isEmpty(QvOAuthSpUtil.getInstance().getAuthAccessToken(id))) {
			if (throwable instanceof HttpException && ((HttpException) throwable).code() == 403) {
				return false;
			}
			QvLocationManager.getInstance().researchCurrentService(4);
			return false;
		}
		clearToken(id);
		LogUtil.i("clear cache, retry");
		return true;
	}

	private ObservableSource resolveAccessToken(String id, String account, String pwd, String url) throws Exception {
		return Observable.create((ObservableOnSubscribe<String>) emitter -> checkTokenCache(url, id, account, emitter))
						.flatMap(order -> dispatchOrder(account, pwd, id, order));
	}

	private ObservableSource dispatchOrder(String account, String pwd, String id, String order) throws Exception {
		switch (order) {
			case ORDER_REFRESH_TOKEN:
				String refreshToken = QvOAuthSpUtil.getInstance().getAuthRefreshToken(id);
				return refreshToken(refreshToken).map(dealWithTokenResp(id, account, pwd));
			case ORDER_GET_TOKEN:
				return getToken(account, pwd).map(dealWithTokenResp(id, account, pwd));
			// Here the order is the cached access token emitted by checkTokenCache.
			default:
				return Observable.just(order);
		}
	}

	private Function<GetTokenResp, String> dealWithTokenResp(String id, String account, String pwd) {
		return tokenResp -> storeTokens(id, account, pwd, tokenResp);
	}

	private String storeTokens(String id, String account, String pwd, GetTokenResp tokenResp) throws Exception {
		String accessToken = tokenResp.getAccess_token();
		String refreshToken = tokenResp.getRefresh_token();
		// The expiry times are only logged; they are not stored but re-read from the tokens on the
		// next check.
		long current = System.currentTimeMillis();
		long accessTime = getTimeout(accessToken);
		long refreshTime = getTimeout(refreshToken);
		StringBuilder logS = new StringBuilder()
				.append("current: ").append(current)
				.append(" ,access: ").append(accessTime)
				.append(" ,time: ").append(accessTime - current)
				.append(" ,refresh: ").append(refreshTime)
				.append(" ,time: ").append(refreshTime - current);
		LogUtil.i(logS.toString());
		QvOAuthSpUtil.getInstance().setAccountInfo(id, account, pwd, accessToken, refreshToken);
		return accessToken;
	}

	private void checkTokenCache(String url, String id, String account, ObservableEmitter<String> emitter) throws Exception {
		// A different service URL drops the cached API so emitApi builds one for the new base URL;
		// this must run before getApi, which reads currentUrl.
		if (!Objects.equals(currentUrl, url)) {
			currentUrl = url;
			oAuthApi = null;
		}
		if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(id) || TextUtils.isEmpty(account)) {
			EmitterUtils.onError(emitter, -10016);
			return;
		}
		String accessToken = QvOAuthSpUtil.getInstance().getAuthAccessToken(id);
		if (TextUtils.isEmpty(accessToken)) {
			emitter.onNext(ORDER_GET_TOKEN);
		} else if (getTimeout(accessToken) - System.currentTimeMillis() > 5 * 60 * 1000) {
			LogUtil.i("use cache token");
			emitter.onNext(accessToken);
		} else {
			String refreshToken = QvOAuthSpUtil.getInstance().getAuthRefreshToken(id);
			// A refresh token that also expires within 5 minutes, or whose expiry cannot be read
			// (timeout 0, giving a negative difference), leads to a full password grant.
			if (getTimeout(refreshToken) - System.currentTimeMillis() > 5 * 60 * 1000) {
				emitter.onNext(ORDER_REFRESH_TOKEN);
			} else {
				emitter.onNext(ORDER_GET_TOKEN);
			}
		}
		emitter.onComplete();
	}

	/**
	 * Reads the expiry from a JWT: the second dot-separated segment is URL-safe Base64 JSON whose
	 * exp in seconds becomes milliseconds. A null token, a missing segment or unparsable JSON
	 * gives 0, which the callers treat as already expired.
	 */
	private long getTimeout(String token) {
		long timeOut = 0;
		try {
			if (null != token) {
				String[] tokens = token.split("\\.");
				String payload = new String(Base64.decode(tokens[1], Base64.URL_SAFE));
				QvTokenTimeInfo tokenTimeInfo = gson.fromJson(payload, QvTokenTimeInfo.class);
				timeOut = tokenTimeInfo.getExp() * 1000L;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return timeOut;
	}

	private Observable<GetTokenResp> getToken(String account, String pwd) {
		Map<String, String> map = new LinkedHashMap<>();
		map.put("grant_type", "password");
		map.put("client_id", SDKVariates.ALARM_CLIENT_ID);
		map.put("client_type", String.valueOf(SDKVariates.CLIENT_TYPE));
		map.put("oemid", SDKVariates.OEM_ID);
		map.put("appid", String.valueOf(SDKVariates.APP_ID));
		map.put("usr", account);
		map.put("pwd", pwd);
		map.put("region_id", String.valueOf(QvLocationManager.getInstance().getCurrentRegionId()));
		// client_flag is "2" in no-login mode and "1" otherwise.
		map.put("client_flag", SDKConfig.isNoLoginMode() ? "2" : "1");
		return getApi().flatMap(api -> api.getToken(map));
	}

	private Observable<GetTokenResp> refreshToken(String refreshToken) {
		Map<String, String> map = new LinkedHashMap<>();
		map.put("grant_type", "refresh_token");
		map.put("refresh_token", refreshToken);
		return getApi().flatMap(api -> api.refreshToken(map));
	}

	private Observable<OAuthApi> getApi() {
		if (TextUtils.isEmpty(currentUrl)) {
			// Fails at once with the same code as a missing user when no service URL has been
			// recorded yet.
			return Observable.error(new Throwable(String.valueOf(-10016)));
		}
		return Observable.create(this::emitApi)
				.subscribeOn(Schedulers.io());
	}

	/**
	 * Builds the Retrofit API lazily and caches it; if building fails, the exception is logged and
	 * the subscriber gets error code -1 instead.
	 */
	private void emitApi(ObservableEmitter<OAuthApi> emitter) throws Exception {
		if (oAuthApi == null) {
			try {
				oAuthApi = RetrofitUtil.getJsonRetrofit(currentUrl).create(OAuthApi.class);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
		if (oAuthApi != null) {
			emitter.onNext(oAuthApi);
			emitter.onComplete();
		} else {
			EmitterUtils.onError(emitter, -1);
		}
	}
}
