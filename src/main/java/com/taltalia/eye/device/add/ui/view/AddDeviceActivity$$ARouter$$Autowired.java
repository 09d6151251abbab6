/*
 * Copies four routed extras from the launching Intent into AddDeviceActivity fields when ARouter
 * injects it: param_uid, param_device_name, param_code and param_bind_state. A field keeps its
 * current value when the Intent has no extras or lacks that key, because the current value is
 * passed as the getString default.
 */
package com.taltalia.eye.device.add.ui.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddDeviceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an AddDeviceActivity, or the cast fails.
    AddDeviceActivity substitute = (AddDeviceActivity)target;
    substitute.paramUid = substitute.getIntent().getExtras() == null ? substitute.paramUid : substitute.getIntent().getExtras().getString("param_uid", substitute.paramUid);
    substitute.paramDeviceName = substitute.getIntent().getExtras() == null ? substitute.paramDeviceName : substitute.getIntent().getExtras().getString("param_device_name", substitute.paramDeviceName);
    substitute.paramCode = substitute.getIntent().getExtras() == null ? substitute.paramCode : substitute.getIntent().getExtras().getString("param_code", substitute.paramCode);
    substitute.bindState = substitute.getIntent().getExtras() == null ? substitute.bindState : substitute.getIntent().getExtras().getString("param_bind_state", substitute.bindState);
  }
}
