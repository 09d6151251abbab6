// Stand-in for BasePopup (io.github.razerdp:BasePopup) BasePopupWindow: a PopupWindow over the
// activity's window whose content comes from onCreateContentView (made on first use), placed by
// gravity, with optional show and dismiss animations run on the content view.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * showPopupWindow does nothing unless the context is an Activity and no popup is already showing;
 * otherwise it builds a new focusable PopupWindow with wrap-content height. dismiss closes it at
 * once, or only after the dismiss animation ends when one is set.
 */
public abstract class BasePopupWindow {
    private final Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private Animation showAnimation;
    private Animation dismissAnimation;

    public BasePopupWindow(Context context) {
        this.context = context;
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    private View getContentView() {
        if (contentView == null) contentView = onCreateContentView();
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) getContentView().findViewById(id);
    }

    public BasePopupWindow setWidth(int width) {
        this.width = width;
        return this;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BasePopupWindow setShowAnimation(Animation animation) {
        showAnimation = animation;
        return this;
    }

    public BasePopupWindow setDismissAnimation(Animation animation) {
        dismissAnimation = animation;
        return this;
    }

    public void showPopupWindow() {
        if (!(context instanceof Activity) || isShowing()) return;
        View anchor = ((Activity) context).getWindow().getDecorView();
        popupWindow = new PopupWindow(getContentView(), width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchor, gravity, 0, 0);
        if (showAnimation != null) contentView.startAnimation(showAnimation);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (!isShowing()) return;
        final PopupWindow window = popupWindow;
        if (dismissAnimation == null) {
            window.dismiss();
            return;
        }
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                window.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(dismissAnimation);
    }
}
