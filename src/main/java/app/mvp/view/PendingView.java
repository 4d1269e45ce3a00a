/*
 * Callbacks for a pending-items screen: a count, the item list, app update info and a message,
 * plus progress control.
 */
package app.mvp.view;

import com.selrania.wds.bean.AppDate;
import com.selrania.wds.bean.PendModel;

import app.base.ProgressView;

import java.util.List;

public interface PendingView extends ProgressView {
    void showPendingCount(int count);
    void showPendingList(List<PendModel> list);

     void showAppDate(AppDate app);

    void showMessage(String msg);
}
