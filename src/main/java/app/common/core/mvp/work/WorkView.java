/*
 * Callbacks that WorkPresenter drives for the workbench screen. The progress and toast calls it
 * also makes come from ProgressView.
 */
package app.common.core.mvp.work;

import com.selrania.wds.bean.MenuEntity;

import app.base.ProgressView;

import java.util.List;

/**
 * 工作台视图接口
 */
public interface WorkView extends ProgressView {
    void showLoadingFailed();

    void onLoadComplete();

    void showMenuList(List<MenuEntity> menuGroups);

    void showError();

    void showEmpty();

    void showLogo(String url);
}
