/*
 * Callbacks a patrol task screen implements to receive pending, finished and overdue task lists
 * and error text, with progress control inherited from ProgressView. showTasks and
 * onSelectionsSubmitted default to doing nothing, so implementers override only what they use.
 */
package app.mvp.presenter.patrol;

import com.selrania.wds.bean.PatroTaskBean;

import app.base.ProgressView;

import java.util.ArrayList;

/**
 * 巡查任务视图接口
 */
public interface PatrolTaskView extends ProgressView {


    void showError(String msg);
    void showPendingTasks(ArrayList<PatroTaskBean> list);
    void showFinishedTasks(ArrayList<PatroTaskBean> list);
    void showOverdueTasks(ArrayList<PatroTaskBean> list);

    /** The tasks fetched from the server. */
    default void showTasks(ArrayList<PatroTaskBean> list) {
    }

    /** The comma-separated ids of the tasks the server took. */
    default void onSelectionsSubmitted(String ids) {
    }
}
