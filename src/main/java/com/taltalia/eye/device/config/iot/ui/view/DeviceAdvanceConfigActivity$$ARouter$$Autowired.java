/*
 * Injects dependencies into DeviceAdvanceConfigActivity. It casts the target to that activity and
 * sets its deviceNetConfigService from an ARouter service lookup, which showWifiConfig later
 * checks for null.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.export.service.DeviceNetConfigService;

public class DeviceAdvanceConfigActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a DeviceAdvanceConfigActivity, or this cast throws.
    DeviceAdvanceConfigActivity substitute = (DeviceAdvanceConfigActivity)target;
    substitute.deviceNetConfigService = ARouter.getInstance().navigation(DeviceNetConfigService.class);
  }
}
