/*
 * ARouter injector for PlayWindowBaseFragmentQv: inject looks up MainService through ARouter and
 * stores it in the fragment's static mainService field.
 */
package com.taltalia.eye.play.ui.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.export.service.MainService;

public class PlayWindowBaseFragmentQv$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlayWindowBaseFragmentQv substitute = (PlayWindowBaseFragmentQv)target;
    // mainService is static, so each injection replaces the value seen by every instance and by
    // the shared picture listener.
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
