/*
 * Fills the injected fields of a FileManageFragment through ARouter: inject looks up the
 * MainService provider in ARouter's registry and stores it in the fragment's mainService field.
 */
package com.taltalia.eye.file.ui.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.export.service.MainService;

public class FileManageFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a FileManageFragment; any other object fails this cast with
    // ClassCastException.
    FileManageFragment substitute = (FileManageFragment)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
