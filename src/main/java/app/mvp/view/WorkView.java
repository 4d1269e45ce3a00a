/*
 * Receives notice search results from PatrolSearchPresenter, or a failure signal, with progress
 * control from ProgressView.
 */
package app.mvp.view;

import com.selrania.wds.bean.myWorkBean;

import app.base.ProgressView;

import java.util.List;

public interface WorkView  extends ProgressView{
    void showSearchFailed();

    void showResults(List<myWorkBean> results);
}
