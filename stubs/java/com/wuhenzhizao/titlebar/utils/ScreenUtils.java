// Stand-in for CommonTitleBar's (com.wuhenzhizao:titlebar) ScreenUtils: unit conversion.
package com.wuhenzhizao.titlebar.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dp2PxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
