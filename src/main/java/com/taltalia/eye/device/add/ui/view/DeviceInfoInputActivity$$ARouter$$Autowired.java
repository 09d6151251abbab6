/*
 * Injects the activity's autowired service: inject casts the target to DeviceInfoInputActivity and
 * looks up DeviceNetConfigService through the ARouter instance, storing it on the activity's
 * field.
 */
package com.taltalia.eye.device.add.ui.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.export.service.DeviceNetConfigService;

public class DeviceInfoInputActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if the target is any other type.
    DeviceInfoInputActivity substitute = (DeviceInfoInputActivity)target;
    substitute.deviceNetConfigService = ARouter.getInstance().navigation(DeviceNetConfigService.class);
  }
}
