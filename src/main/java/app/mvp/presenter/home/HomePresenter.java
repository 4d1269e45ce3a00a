/*
 * Fetches the home screen's four data sets through the shared AppServerApi instance and hands each
 * parsed list to the HomeView given at construction. Each load method sends one request and,
 * inside its callback, turns the response data string into bean lists with Gson before calling the
 * matching view method. The menu call expects a JSON array, while the other three expect an object
 * whose "rows" field holds the array. The load methods are independent, so the view may call them
 * in any order, and results arrive in whatever order the server replies.
 */
package app.mvp.presenter.home;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.bean.Exposure;
import com.selrania.wds.bean.MenuEntity;
import com.selrania.wds.bean.myWorkBean;
import com.selrania.wds.client.CommonCallback;

import app.api.ApiResponse;
import app.api.AppServerApi;
import app.mvp.view.HomeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页面
 */
public class HomePresenter {

    /**
     * Both fields are public and set once in the constructor; every callback reads view when it
     * fires, not when the request starts.
     */
    public AppServerApi apiManager;
    public HomeView view;
    public HomePresenter(HomeView view) {
        this.view=view;
        this.apiManager = AppServerApi.getInstance();

    }

    public void loadMenus(){
        apiManager.getMainInfo(new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if(result.isSuccess()){
                    List<MenuEntity> lst=new ArrayList<>();
                    JSONArray jsonObject = null;
                    try {
                        // Parsing with JSONArray first sends malformed data to showLoadError; the
                        // parsed array is then turned back into text for Gson to bind.
                        jsonObject = new JSONArray(result.getData());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        view.showLoadError();
                        return;
                    }
                    lst = new Gson().fromJson(jsonObject.toString(), new TypeToken<List<MenuEntity>>() {}.getType());
                    view.showMenus(lst);
                }else{
                    view.showLoadError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showLoadError();
            }
        });
    }

    public void loadWorks() {
        apiManager.getNewsList(new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The list sits under the "rows" key of the data object; unlike loadMenus,
                // isSuccess is not checked here, and a parse failure only logs the trace without
                // calling the view.
                String rows=jsonObject.optString("rows");
                List<myWorkBean> lst=new Gson().fromJson(rows,new TypeToken<List<myWorkBean>>(){}.getType());
                view.showWorks(lst);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    public void loadExposures() {
        apiManager.getExposureList(new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                String rows=jsonObject.optString("rows");
                List<Exposure> lst=new Gson().fromJson(rows,new TypeToken<List<Exposure>>(){}.getType());
                view.showExposures(lst);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    public void loadTasks() {
        // Task rows share the myWorkBean shape used by loadWorks, so the same Gson type token
        // applies; the view receives them through showTasks.
        apiManager.getRevNotice( new CommonCallback<ApiResponse>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.getData());
                    String rows=jsonObject.optString("rows");
                    List<myWorkBean> lst=new Gson().fromJson(rows,new TypeToken<List<myWorkBean>>(){}.getType());
                    view.showTasks(lst);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
