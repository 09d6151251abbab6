package com.taltalia.eye.play.ui.contract;

/**
 * The live preview's bottom menu: its second-level menus (window count, stream, smart light).
 */
public interface BottomMenuContract {

    interface View {
        void showSecondMenuView(int type);

        void refreshSecondMenuStream(int stream);

        void refreshSecondMenuLight(int lightType);
    }
}
