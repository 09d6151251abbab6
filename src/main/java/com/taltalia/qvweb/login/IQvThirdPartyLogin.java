package com.taltalia.qvweb.login;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvweb.publico.entity.QvUser;

/**
 * Login through the single sign-on page: the page's address for a route, and the account the page
 * hands back at an address.
 */
public interface IQvThirdPartyLogin {

    QvObservable getAccount(String url, LoadListener<QvUser> loadListener);

    QvObservable getLoginUrl(String routerPath, LoadListener<String> loadListener);
}
