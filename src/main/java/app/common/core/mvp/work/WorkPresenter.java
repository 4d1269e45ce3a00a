/*
 * Connects the workbench screen to AppServerApi. Each method starts one asynchronous server call
 * and reports the outcome only through WorkView methods, never by return value. loadMenuList
 * brackets its request with showProgress and hideProgress plus onLoadComplete. loadLogo and
 * saveMenuIds show nothing on success. The view and API client are fixed at construction and
 * shared by all three calls, so callbacks that arrive later still call into that same view.
 */
package app.common.core.mvp.work;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.bean.MenuEntity;
import com.selrania.wds.client.CommonCallback;

import app.api.ApiResponse;
import app.api.AppServerApi;

import java.util.List;

/**
 * 工作台中间层: 企业图标, 全部功能目录, 保存首页功能
 */
public class WorkPresenter {
    public WorkView view;
    public AppServerApi apiManager;

    public WorkPresenter(WorkView view) {
        this.view = view;
        this.apiManager = AppServerApi.getInstance();
    }

    /**
     * 企业图标: data is the logo's path on the server.
     */
    public void loadLogo() {
        apiManager.getEntLogo(new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // Failures and an empty path are both skipped, so the view keeps whatever logo it
                // already shows. Transport errors are ignored as well.
                if (result.isSuccess() && !TextUtils.isEmpty(result.getData())) {
                    view.showLogo(result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    /**
     * 全部功能: data is the array of menu groups, each with its childs.
     */
    public void loadMenuList() {
        view.showProgress();
        apiManager.getWorkBenchInfo(new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // A server-side failure shows the failed state and the server's message, and skips
                // parsing.
                if (!result.isSuccess()) {
                    view.showLoadingFailed();
                    view.showTosat(result.getMessage());
                    return;
                }
                List<MenuEntity> groups = null;
                try {
                    // data is JSON text. Malformed text throws a Gson RuntimeException, which is
                    // caught, so groups stays null. Null data makes Gson return null. Both cases
                    // end in showEmpty, just like an empty array "[]".
                    groups = new Gson().fromJson(result.getData(), new TypeToken<List<MenuEntity>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (groups == null || groups.size() == 0) {
                    view.showEmpty();
                } else {
                    view.showMenuList(groups);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showError();
            }

            @Override
            public void onFinished() {
                // Closes the progress shown at the start of loadMenuList and tells the view that
                // loading has ended. This is the only place hideProgress is called.
                super.onFinished();
                view.hideProgress();
                view.onLoadComplete();
            }
        });
    }

    /**
     * 保存首页功能: ids joined with commas, e.g. "3,7,12".
     */
    public void saveMenuIds(String menuIds) {
        // Success is silent. A rejected save shows the server's message, and a transport error
        // shows the error state.
        apiManager.updateWorkBench(menuIds, new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (!result.isSuccess()) {
                    view.showTosat(result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showError();
            }
        });
    }
}
