/*
 * Wraps a PopupWindow around one content view, builds it lazily on first show, and dims the
 * activity window to half opacity while the popup is open; dismiss restores full opacity. The
 * activity passed last to setup is the one whose window gets dimmed.
 */
package app.image;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A drop-down popup holding contentView that dims the activity while it is open.
 */
public class PopupWindowHelper {

    private final View contentView;
    private Activity activity;
    private PopupWindow popupWindow;

    public PopupWindowHelper(View contentView, Activity activity) {
        this.contentView = contentView;
        this.activity = activity;
    }

    /**
     * Builds the popup: type 2 spans the screen's width, any other type wraps its content.
     */
    public void setup(int type, Activity activity) {
        this.activity = activity;
        // Type 2 gives MATCH_PARENT width, while 1, 0 or any other value gives WRAP_CONTENT.
        // Height always wraps the content.
        int width = type == 2 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background together with outside-touchable lets a tap outside close the
        // popup. Closing that way bypasses dismiss below, so restoring the window alpha falls to a
        // dismiss listener set on the returned PopupWindow.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Opens the popup below anchor and returns it, so callers can set its dismiss listener.
     */
    public PopupWindow showAsDropDown(View anchor) {
        // Without a prior setup the popup is built as type 1, so it wraps its content.
        if (popupWindow == null) {
            setup(1, activity);
        }
        popupWindow.showAsDropDown(anchor);
        setWindowAlpha(0.5f);
        return popupWindow;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The alpha is reset even when the popup was not showing, so a repeated dismiss has no
        // further effect.
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
