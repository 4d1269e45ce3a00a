/*
 * Fetches the exposure list through the shared AppServerApi and drives an ExposureView with it:
 * showLoading first, hideLoading on every outcome, then either showExposures or showError. The
 * view is a public field called from inside the request callback.
 */
package app.mvp.exposure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.bean.Exposure;
import com.selrania.wds.client.CommonCallback;

import app.api.ApiResponse;
import app.api.AppServerApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 曝光台中间层
 */
public class ExposurePresenter {
    public ExposureView view;
    public AppServerApi apiManager;

    public ExposurePresenter(ExposureView view) {
        this.view = view;
        this.apiManager = AppServerApi.getInstance();
    }

    public void load() {
        view.showLoading();
        apiManager.getExposureList(new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                view.hideLoading();
                // A reply the server marks unsuccessful shows its message and never reaches the
                // parsing.
                if (!result.isSuccess()) {
                    view.showError(result.getMessage());
                    return;
                }
                try {
                    // data is a JSON object whose rows value is an array; optString returns that
                    // array's JSON text for Gson, or an empty string when rows is absent.
                    String rows = new JSONObject(result.getData()).optString("rows");
                    // The anonymous TypeToken subclass keeps List<Exposure> past erasure, so Gson
                    // builds Exposure objects rather than maps.
                    List<Exposure> lst = new Gson().fromJson(rows, new TypeToken<List<Exposure>>() {
                    }.getType());
                    view.showExposures(lst);
                } catch (JSONException e) {
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.hideLoading();
                view.showError(ex.getMessage());
            }
        });
    }
}
