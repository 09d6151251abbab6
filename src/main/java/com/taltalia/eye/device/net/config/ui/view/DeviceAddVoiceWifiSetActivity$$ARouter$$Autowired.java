/*
 * Fills the @Autowired field of DeviceAddVoiceWifiSetActivity through ARouter: inject looks up a
 * SerializationService into a field, then sets deviceAddService on the target from the router's
 * service lookup.
 */
package com.taltalia.eye.device.net.config.ui.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.export.service.DeviceAddService;

public class DeviceAddVoiceWifiSetActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target type, so inject must only receive
    // that activity.
    DeviceAddVoiceWifiSetActivity substitute = (DeviceAddVoiceWifiSetActivity)target;
    substitute.deviceAddService = ARouter.getInstance().navigation(DeviceAddService.class);
  }
}
