/*
 * Implemented by the home screen part that shows exposures and duty menus; ExposurePresenter calls
 * only the first four methods.
 */
package app.mvp.exposure;

import com.selrania.wds.bean.Exposure;
import com.selrania.wds.bean.MenuEntity;

import java.util.List;

/**
 * 曝光台视图接口 (首页的曝光台和三卡责任区块)
 */
public interface ExposureView {
    void showLoading();

    void hideLoading();

    void showExposures(List<Exposure> exposures);

    void showError(String err);

    void showCachedMenus();

    void showDutyMenus(List<MenuEntity> menus);
}
