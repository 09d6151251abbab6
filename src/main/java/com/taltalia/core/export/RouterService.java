/*
 * Gives each module typed access to another module's provider. Each public method passes its
 * service interface to navigation, which asks ARouter for the registered implementation. When one
 * is found, navigation calls the callback at once on the calling thread, before it returns. No
 * state is kept between calls, and each call repeats the lookup.
 */
package com.taltalia.core.export;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.export.service.AccountService;
import com.taltalia.core.export.service.DeviceAddService;
import com.taltalia.core.export.service.DeviceManageService;
import com.taltalia.core.export.service.DeviceNetConfigService;
import com.taltalia.core.export.service.MainService;
import com.taltalia.qvlib.util.LogUtil;

/**
 * The services that the modules offer each other, looked up by type through ARouter. The callback
 * runs only when the service is found; a missing one is logged.
 */
public class RouterService {

    /**
     * Receives the service that was found; it is never called with null.
     */
    public interface ServiceCallBack<T> {
        void onService(T service);
    }

    public static void Main(ServiceCallBack<MainService> callBack) {
        navigation(MainService.class, callBack);
    }

    public static void Account(ServiceCallBack<AccountService> callBack) {
        navigation(AccountService.class, callBack);
    }

    public static void DeviceAdd(ServiceCallBack<DeviceAddService> callBack) {
        navigation(DeviceAddService.class, callBack);
    }

    public static void DeviceManage(ServiceCallBack<DeviceManageService> callBack) {
        navigation(DeviceManageService.class, callBack);
    }

    public static void DeviceNetConfig(ServiceCallBack<DeviceNetConfigService> callBack) {
        navigation(DeviceNetConfigService.class, callBack);
    }

    /**
     * A null from ARouter means no provider is registered for clazz. The simple class name, such
     * as MainService, goes to the error log, and the callback is skipped.
     */
    private static <T> void navigation(Class<T> clazz, ServiceCallBack<T> callBack) {
        T service = ARouter.getInstance().navigation(clazz);
        if (service == null) {
            LogUtil.e("service not found: " + clazz.getSimpleName());
            return;
        }
        callBack.onService(service);
    }
}
