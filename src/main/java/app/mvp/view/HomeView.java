/*
 * Receives HomePresenter's results: menus, works, exposures and tasks, plus showLoadError, which
 * HomePresenter calls only from loadMenus.
 */
package app.mvp.view;

import com.selrania.wds.bean.Exposure;
import com.selrania.wds.bean.MenuEntity;
import com.selrania.wds.bean.myWorkBean;

import app.base.ProgressView;

import java.util.List;

public interface HomeView extends ProgressView {
    void showMenus(List<MenuEntity> menus);
    void showLoadError();
    void showWorks(List<myWorkBean> works);
    void showExposures(List<Exposure> exposures);
    void showTasks(List<myWorkBean> tasks);
}
