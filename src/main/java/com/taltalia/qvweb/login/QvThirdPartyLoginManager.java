/*
 * Singleton that fetches account credentials from a caller-supplied URL and builds a login URL
 * from the current service address. getAccount sends a GET through OkHttpRequestUtil, parses a
 * GetAccountResp and reports either a QvUser or an error code to the listener. getLoginUrl asks
 * QvLocationManager asynchronously for the service of type 10, appends the router path and query
 * parameters, and returns an observable the caller can stop to suppress the callback.
 */
package com.taltalia.qvweb.login;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.login.bean.GetAccountResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.OkHttpRequestUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

public class QvThirdPartyLoginManager implements IQvThirdPartyLogin {

	public static IQvThirdPartyLogin getInstance() {
		return QvThirdPartyLoginManager.SingletonHolder.instance;
	}

	/**
	 * Holder idiom: the JVM creates the instance on the first getInstance call, and class
	 * initialisation guarantees it is created once even under concurrent access.
	 */
	private static class SingletonHolder {
		private static final QvThirdPartyLoginManager instance = new QvThirdPartyLoginManager();
	}

	private QvThirdPartyLoginManager() {
	}

	@Override
	public QvObservable getAccount(String url, final LoadListener<QvUser> loadListener) {
		return OkHttpRequestUtil.get(url, null, null, GetAccountResp.class, result -> {
			// A transport-level failure forwards the outer result code and never looks at the
			// body.
			if (!result.retSuccess()) {
				loadListener.onResult(new QvResult<>(result.getCode()));
				return;
			}
			// The body carries its own result code; only 0 yields a user, any other value is
			// forwarded as the error code.
			int respCode = result.getResult().getResult();
			if (respCode == 0) {
				QvUser user = new QvUser();
				user.setAccount(result.getResult().getAccount());
				user.setPwd(result.getResult().getPassword());
				loadListener.onResult(new QvResult<>(user));
				return;
			}
			loadListener.onResult(new QvResult<>(respCode));
		});
	}

	@Override
	public QvObservable getLoginUrl(String routerPath, LoadListener<String> loadListener) {
		QvObservable observable = new QvObservable();
		QvLocationManager.getInstance().getCurrentService(10, result -> {
			// The caller stopped the returned observable before the service lookup answered, so
			// the result is dropped and the listener is not called.
			if (observable.isStop()) {
				return;
			}
			if (result.retSuccess()) {
				// The parameters are concatenated without URL encoding, so the router path must
				// already carry any separators the service address needs.
				String authUrl = result.getResult() + routerPath + "?oem=" + SDKVariates.OEM_ID
						+ "&client_id=" + SDKVariates.ALARM_CLIENT_ID + "&rgn=" + QvLocationManager.getInstance().getCurrentIpRegionId();
				loadListener.onResult(new QvResult<>(authUrl));
				return;
			}
			// The failed lookup result is passed on unchanged, with its error code.
			loadListener.onResult(result);
		});
		return observable;
	}

}
