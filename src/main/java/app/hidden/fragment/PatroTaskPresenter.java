package app.hidden.fragment;

import com.selrania.wds.bean.BatchChecklist;
import com.selrania.wds.bean.BatchChecklistItem;
import com.selrania.wds.bean.CheckItemsonList;
import com.selrania.wds.bean.PatroTaskBean;
import com.selrania.wds.client.CommonCallback;

import android.content.Context;

import app.api.ApiResponse;
import app.api.AppServerApi;
import app.image.AppUtils;
import app.mvp.presenter.patrol.PatrolTaskView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches and submits patrol data through AppServerApi and hands results to the view, which may
 * receive them on the callback's thread.
 */
public class PatroTaskPresenter {
    public AppServerApi repository;
    public PatrolTaskView view;
    /**
     * Set by the Kotlin task list, which leaves the task cache to the presenter.
     */
    public Context context;


    public PatroTaskPresenter(PatrolTaskView view) {
        this.view = view;
        repository = AppServerApi.getInstance();

    }

    public PatroTaskPresenter(PatrolTaskView view, Context context) {
        this(view);
        this.context = context;
    }

    /**
     * Shows the cached tasks at once.
     */
    public void start() {
        List<PatroTaskBean> tasks = (List<PatroTaskBean>) AppUtils.readObjectFromFile(context, "patrol_all" + repository.getUser().getId());
        showSorted(tasks == null ? new ArrayList<PatroTaskBean>() : tasks);
    }

    public void refreshTasks() {
        loadTasks();
    }

    /**
     * Swaps each fetched task for its cached copy (which holds the local progress), saves the
     * merged list as "patrol_all" and today's open tasks as "patrol", and shows them.
     */
    private void mergeTasks(ArrayList<PatroTaskBean> fetched) {
        List<PatroTaskBean> cached = (List<PatroTaskBean>) AppUtils.readObjectFromFile(context, "patrol_all" + repository.getUser().getId());
        ArrayList<PatroTaskBean> today = new ArrayList<>();
        for (int j = 0; j < fetched.size(); j++) {
            for (int i = 0; cached != null && i < cached.size(); i++) {
                if (cached.get(i).getId() == fetched.get(j).getId()) {
                    fetched.set(j, cached.get(i));
                }
            }
            if (AppUtils.compareDate(AppUtils.getDate() + " 23:59:59", fetched.get(j).getStarttime()) >= 0 && AppUtils.compareDate(AppUtils.getDateTime(), fetched.get(j).getEndtime()) == -1) {
                today.add(fetched.get(j));
            }
        }
        AppUtils.writeObjectToFile(context, (Serializable) today, "patrol" + repository.getUser().getId());
        AppUtils.writeObjectToFile(context, (Serializable) fetched, "patrol_all" + repository.getUser().getId());
        showSorted(fetched);
    }

    /**
     * Finished tasks ("已完成"), overdue ones (ended, not finished) and the rest (pending).
     */
    private void showSorted(List<PatroTaskBean> tasks) {
        ArrayList<PatroTaskBean> pending = new ArrayList<>();
        ArrayList<PatroTaskBean> finished = new ArrayList<>();
        ArrayList<PatroTaskBean> overdue = new ArrayList<>();
        for (PatroTaskBean task : tasks) {
            if ("已完成".equals(task.getCompleteStaus())) {
                finished.add(task);
            } else if (AppUtils.compareDate(AppUtils.getDateTime(), task.getEndtime()) == 1) {
                overdue.add(task);
            } else {
                pending.add(task);
            }
        }
        view.showPendingTasks(pending);
        view.showFinishedTasks(finished);
        view.showOverdueTasks(overdue);
    }
    private static int getInt(JSONObject o,String x){
        return o.optInt(x);
    }
    private static String getString2(JSONObject o,String s){
        return o.optString(s);
    }
    private static long getLong(JSONObject o,String l){
        return o.optLong(l);
    }
    /**
     * Missing scalar fields default through opt* to 0 or ""; a missing nested array throws, stops
     * parsing, and the tasks parsed before it are still returned.
     */
    private ArrayList<PatroTaskBean> parseTasks(String string){


        ArrayList<PatroTaskBean> list=new ArrayList<>();
        try{
            JSONArray array=new JSONArray(string);
            for(int i=0;i<array.length();i++){
                PatroTaskBean bean=new PatroTaskBean();
                JSONObject subObject=(JSONObject) array.getJSONObject(i);


                bean.setId(subObject.optLong("id"));//ID
                bean.setTaskbatchname(getString2(subObject,"taskbatchname"));
                bean.setStarttime(subObject.optString("starttime"));
                bean.setEndtime(getString2(subObject,"endtime"));
                bean.setState(getInt(subObject,"state"));


                // A task counts as done only when every checklist has iswillcheck 1: with 3
                // checklists all 1, c is 3 and it is done; an empty checklist array gives 0 == 0,
                // so it is done too.
                bean.setStatus("未完成");




                int c=0;
                List<BatchChecklist> batchChecklists=new ArrayList<>();
                JSONArray s0=subObject.getJSONArray("batch_checklist");
                for(int j=0;j<s0.length();j++){
                    JSONObject s1=s0.getJSONObject(j);

                    if(getInt(s1,"iswillcheck")==1){
                        c++;
                    }

                    BatchChecklist batchChecklist=new BatchChecklist();

                    batchChecklist.setId(getLong(s1,"id"));
                    batchChecklist.setIslimit(getInt(s1,"islimit"));
                    batchChecklist.setListName(getString2(s1,"listName"));
                    batchChecklist.setIsactive(getInt(s1,"isactive"));
                    batchChecklist.setListid(getLong(s1,"listid"));
                    batchChecklist.setCardno(getString2(s1,"cardno"));

                    ArrayList<BatchChecklistItem> l0=new ArrayList<>();

                    JSONArray s2=s1.getJSONArray("batch_checklist_item");
                    for(int k=0;k<s2.length();k++){
                        BatchChecklistItem item=new BatchChecklistItem();

                        JSONObject s3 = s2.getJSONObject(k);

                        item.setId(getLong(s3,"id"));
                        // Fresh items always start unchecked and not uploaded; showTasks then
                        // swaps in cached copies that hold local progress.
                        item.setCheckstatus(0);
                        item.setItemName(getString2(s3,"itemName"));

                        JSONArray s4=s3.getJSONArray("checkitemsonlist");

                        List<CheckItemsonList> l1=new ArrayList<>();
                        for(int m=0;m<s4.length();m++){
                            org.xutils.common.util.LogUtil.d("ja3::"+s4.toString());
                            CheckItemsonList itemsonList=new CheckItemsonList();
                            JSONObject s5=s4.getJSONObject(m);

                            itemsonList.setId(getLong(s5,"id"));
                            itemsonList.setItemid(getLong(s5,"itemid"));
                            itemsonList.setItemContent(getString2(s5,"itemContent"));
                            itemsonList.setNorm(getString2(s5,"norm"));
                            itemsonList.setYhtypename(getString2(s5,"yhtypename"));
                            itemsonList.setCheckreason(getString2(s5,"checkreason"));
                            itemsonList.setCheckstandard(getString2(s5,"checkstandard"));
                            itemsonList.setOpermodulename(getString2(s5,"opermodulename"));
                            itemsonList.setSourcesign(getString2(s5,"sourcesign"));

                            itemsonList.setCheckstatus(0);
                            itemsonList.setGovernmethod(getString2(s5,"governmethod"));
                            itemsonList.setTemporarymeasures(getString2(s5,"temporarymeasures"));
                            itemsonList.setIsupload(false);
                            l1.add(itemsonList);
                        }
                        item.setCheckitemsonlist(l1);
                        l0.add(item);

                    }
                    batchChecklist.setBatchChecklistItem(l0);
                    batchChecklists.add(batchChecklist);
                }
                bean.setBatchChecklist(batchChecklists);

                if(c==s0.length()){
                    bean.setStatus("已完成");
                }





                list.add(bean);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        int i= list.size();
        return list;

    }
    public void loadTasks(){
        repository.getPatrolTasks(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The cached tasks stay as they are.
                view.showError(String.valueOf(ex.getMessage()));
            }

            @Override
            public void onSuccess(ApiResponse result) {
                // A response marked unsuccessful, or one whose "rows" cannot be read, never
                // reaches the view.
                if (result.isSuccess()) {
                    try {

                        JSONObject object=new JSONObject(result.getData());

                        // The data is a JSON object whose "rows" field holds the task array.
                        String s0=object.getString("rows");

                        ArrayList<PatroTaskBean> list0=parseTasks(s0);

                        view.showTasks(list0);
                        if (context != null) {
                            mergeTasks(list0);
                        }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
    public void submitSelections(String data) {
        repository.submitPatrolSelections(data, new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Progress is hidden on every outcome, but only a successful result passes its id
                // list to the view.
                view.hideProgress();
            }

            @Override
            public void onSuccess(ApiResponse result) {
                view.hideProgress();

                if (result.isSuccess()) {
                    view.onSelectionsSubmitted(result.getMsg());
                }
            }
        });
    }
}
