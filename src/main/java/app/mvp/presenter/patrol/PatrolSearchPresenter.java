/*
 * Searches notices by title and a start and end time through AppServerApi and shows the matching
 * rows in a WorkView. The response data is a JSON object whose "rows" field holds the myWorkBean
 * array, which Gson binds. Server rejection and network errors both end in showSearchFailed
 * followed by hideProgress.
 */
package app.mvp.presenter.patrol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.bean.myWorkBean;
import com.selrania.wds.client.CommonCallback;

import app.api.ApiResponse;
import app.api.AppServerApi;
import app.mvp.view.WorkView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice说明
 */
public class PatrolSearchPresenter {

    public WorkView view;
    public AppServerApi apiManager;
    public PatrolSearchPresenter(WorkView view) {
        this.view=view;
        apiManager=AppServerApi.getInstance();
    }

    public void searchNotices(String noticetitle, String starttime, String endtime) {
        apiManager.getNoticeByTitle(noticetitle, starttime, endtime,new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if(result.isSuccess()){
                    try {
                        JSONObject jsonObject = new JSONObject(result.getData());

                        // hideProgress runs after showResults here; a JSON parse failure only logs
                        // the trace.
                        String rows=jsonObject.optString("rows");
                        List<myWorkBean> lst=new Gson().fromJson(rows,new TypeToken<List<myWorkBean>>(){}.getType());
                        view.showResults(lst);
                        view.hideProgress();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    view.showSearchFailed();
                    view.hideProgress();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // There is no null check on view here, so the view must stay valid until the reply
                // arrives.
                view.showSearchFailed();
                view.hideProgress();
            }
        });
    }
}
