package com.taltalia.eye.publico.helper;

import android.content.Context;
import android.content.Intent;

import com.taltalia.core.ui.activity.WebCommonActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.util.LanguageUtil;

/**
 * Opens the app's web pages in WebCommonActivity.
 */
public class WebHelper {
    private static final String ASSET_TEXT_URL = "file:///android_asset/text/";

    /** The privacy policy the app ships, in the phone's language when the app has it. */
    public static void showPrivacyPolicy(Context context) {
        String page = AppConfig.IS_CUSTOM_LOCAL_PRIVACY_POLICY ? "PrivacyPolicy" : "PrivacyPolicy_neutral";
        Intent intent = new Intent(context, WebCommonActivity.class);
        intent.putExtra(WebCommonActivity.INTENT_TARGET_URL,
                ASSET_TEXT_URL + LanguageUtil.getAssetsProtocolSupportLanguage() + "/" + page + ".html");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
