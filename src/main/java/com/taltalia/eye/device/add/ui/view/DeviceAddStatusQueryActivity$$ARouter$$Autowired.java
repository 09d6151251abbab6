/*
 * Fills the status-query activity's two @Autowired service fields by looking each service up
 * through the ARouter service navigation. The activity checks both fields for null before it uses
 * them, in showQuerying and showDeviceOffline.
 */
package com.taltalia.eye.device.add.ui.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.export.service.DeviceAddService;
import com.taltalia.core.export.service.DeviceNetConfigService;

@SuppressWarnings("ALL")
public class DeviceAddStatusQueryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceAddStatusQueryActivity substitute = (DeviceAddStatusQueryActivity)target;
    // Assigns the package-private fields directly, so inject needs the target to be a
    // DeviceAddStatusQueryActivity or the cast fails.
    substitute.deviceAddService = ARouter.getInstance().navigation(DeviceAddService.class);
    substitute.deviceNetConfigService = ARouter.getInstance().navigation(DeviceNetConfigService.class);
  }
}
