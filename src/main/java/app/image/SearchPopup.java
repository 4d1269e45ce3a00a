/*
 * Adds alias methods over PopupWindowHelper that forward unchanged. init is setup, show and showAt
 * open the drop-down, and reset dismisses the popup and restores the window alpha.
 */
package app.image;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The message search popup: PopupWindowHelper under the names its two screens use
 * (InfoActivity setup/showAt/reset, InfoFragment init/show/dismiss).
 */
public class SearchPopup extends PopupWindowHelper {

    public SearchPopup(View contentView, Activity activity) {
        super(contentView, activity);
    }

    public void init(int type, Activity activity) {
        setup(type, activity);
    }

    public PopupWindow show(View anchor) {
        return showAsDropDown(anchor);
    }

    public PopupWindow showAt(View anchor) {
        return showAsDropDown(anchor);
    }

    public void reset() {
        dismiss();
    }
}
