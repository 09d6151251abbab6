/*
 * Copies three launch extras into a BaseDeviceActivity's _uid, _channelNum and _deviceConnectMode
 * fields when inject is given that activity; an absent extra leaves the field's current value in
 * place.
 */
package com.taltalia.eye.device.manage.common;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseDeviceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BaseDeviceActivity substitute = (BaseDeviceActivity)target;
    // getString is called on the extras Bundle itself, so a null Bundle is checked first; in that
    // case _uid keeps whatever value it already had.
    substitute._uid = substitute.getIntent().getExtras() == null ? substitute._uid : substitute.getIntent().getExtras().getString("intent_device_uid", substitute._uid);
    substitute._channelNum = substitute.getIntent().getIntExtra("intent_device_channel_num", substitute._channelNum);
    substitute._deviceConnectMode = substitute.getIntent().getIntExtra("intent_device_connect_mode", substitute._deviceConnectMode);
  }
}
