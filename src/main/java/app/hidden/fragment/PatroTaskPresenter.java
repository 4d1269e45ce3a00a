/*
 * Fetches patrol tasks from the server, turns the JSON rows into task beans and passes them to a
 * PatrolTaskView, keeping a per-user file cache only when a Context is given. loadTasks parses the
 * reply and calls view.showTasks; with a Context it also merges the fetch with the cached copies,
 * saves the result and splits it into pending, finished and overdue lists for the view. start
 * shows those lists from the cache alone and needs the Context too. submitSelections posts
 * selection JSON and passes the server's msg to the view.
 */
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

public class PatroTaskPresenter {
    /**
     * Shared server client; its user id is part of the key for every cache file.
     */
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

    /**
     * Use this form where start or the cache merge in loadTasks is wanted, since both read and
     * write files through context.
     */
    public PatroTaskPresenter(PatrolTaskView view, Context context) {
        this(view);
        this.context = context;
    }

    /**
     * Shows the cached tasks at once.
     */
    public void start() {
        // A missing cache shows three empty lists instead of failing.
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
        // When several cached tasks share an id, the last match wins; with no cache file, every
        // fetched task is kept as is. Example: fetched ids 1 and 2 with cached id 2 give the
        // server's task 1 and the cached task 2.
        List<PatroTaskBean> cached = (List<PatroTaskBean>) AppUtils.readObjectFromFile(context, "patrol_all" + repository.getUser().getId());
        ArrayList<PatroTaskBean> today = new ArrayList<>();
        for (int j = 0; j < fetched.size(); j++) {
            for (int i = 0; cached != null && i < cached.size(); i++) {
                if (cached.get(i).getId() == fetched.get(j).getId()) {
                    fetched.set(j, cached.get(i));
                }
            }
            // The same open-today test the fragment uses: starts by 23:59:59 today and ends after
            // now.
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
        // A task with the finished status counts as finished even after its end time. Otherwise,
        // one that ended yesterday goes to overdue and one ending tomorrow goes to pending.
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
    /**
     * The opt getters return 0 or an empty string for a missing key instead of throwing.
     */
    private static int getInt(JSONObject o,String key){
        return o.optInt(key);
    }
    private static String getString(JSONObject o,String key){
        return o.optString(key);
    }
    private static long getLong(JSONObject o,String key){
        return o.optLong(key);
    }
    /**
     * Builds beans from JSON array text. Each checklist item and sub-item starts with check status
     * 0, and each sub-item starts as not uploaded. A missing batch_checklist, batch_checklist_item
     * or checkitemsonlist array throws inside the loop, so the returned list holds only the tasks
     * parsed before that point.
     */
    private ArrayList<PatroTaskBean> parseTasks(String string){


        ArrayList<PatroTaskBean> list=new ArrayList<>();
        try{
            JSONArray array=new JSONArray(string);
            for(int i=0;i<array.length();i++){
                PatroTaskBean bean=new PatroTaskBean();
                JSONObject subObject=array.getJSONObject(i);


                bean.setId(subObject.optLong("id"));//ID
                bean.setTaskbatchname(getString(subObject,"taskbatchname"));
                bean.setStarttime(subObject.optString("starttime"));
                bean.setEndtime(getString(subObject,"endtime"));
                bean.setState(getInt(subObject,"state"));


                // A task counts as done only when every checklist has iswillcheck 1: with 3
                // checklists all 1, willCheckCount is 3 and it is done; an empty checklist array gives 0 == 0,
                // so it is done too.
                bean.setStatus("未完成");




                int willCheckCount=0;
                List<BatchChecklist> batchChecklists=new ArrayList<>();
                JSONArray checklistArray=subObject.getJSONArray("batch_checklist");
                for(int j=0;j<checklistArray.length();j++){
                    JSONObject checklistJson=checklistArray.getJSONObject(j);

                    if(getInt(checklistJson,"iswillcheck")==1){
                        willCheckCount++;
                    }

                    BatchChecklist batchChecklist=new BatchChecklist();

                    batchChecklist.setId(getLong(checklistJson,"id"));
                    batchChecklist.setIslimit(getInt(checklistJson,"islimit"));
                    batchChecklist.setListName(getString(checklistJson,"listName"));
                    batchChecklist.setIsactive(getInt(checklistJson,"isactive"));
                    batchChecklist.setListid(getLong(checklistJson,"listid"));
                    batchChecklist.setCardno(getString(checklistJson,"cardno"));

                    ArrayList<BatchChecklistItem> items=new ArrayList<>();

                    JSONArray itemArray=checklistJson.getJSONArray("batch_checklist_item");
                    for(int k=0;k<itemArray.length();k++){
                        BatchChecklistItem item=new BatchChecklistItem();

                        JSONObject itemJson = itemArray.getJSONObject(k);

                        item.setId(getLong(itemJson,"id"));
                        item.setCheckstatus(0);
                        item.setItemName(getString(itemJson,"itemName"));

                        JSONArray sonArray=itemJson.getJSONArray("checkitemsonlist");

                        List<CheckItemsonList> sonItems=new ArrayList<>();
                        for(int m=0;m<sonArray.length();m++){
                            org.xutils.common.util.LogUtil.d("ja3::"+sonArray.toString());
                            CheckItemsonList itemsonList=new CheckItemsonList();
                            JSONObject sonJson=sonArray.getJSONObject(m);

                            itemsonList.setId(getLong(sonJson,"id"));
                            itemsonList.setItemid(getLong(sonJson,"itemid"));
                            itemsonList.setItemContent(getString(sonJson,"itemContent"));
                            itemsonList.setNorm(getString(sonJson,"norm"));
                            itemsonList.setYhtypename(getString(sonJson,"yhtypename"));
                            itemsonList.setCheckreason(getString(sonJson,"checkreason"));
                            itemsonList.setCheckstandard(getString(sonJson,"checkstandard"));
                            itemsonList.setOpermodulename(getString(sonJson,"opermodulename"));
                            itemsonList.setSourcesign(getString(sonJson,"sourcesign"));

                            itemsonList.setCheckstatus(0);
                            itemsonList.setGovernmethod(getString(sonJson,"governmethod"));
                            itemsonList.setTemporarymeasures(getString(sonJson,"temporarymeasures"));
                            itemsonList.setIsupload(false);
                            sonItems.add(itemsonList);
                        }
                        item.setCheckitemsonlist(sonItems);
                        items.add(item);

                    }
                    batchChecklist.setBatchChecklistItem(items);
                    batchChecklists.add(batchChecklist);
                }
                bean.setBatchChecklist(batchChecklists);

                if(willCheckCount==checklistArray.length()){
                    bean.setStatus("已完成");
                }





                list.add(bean);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return list;

    }
    /**
     * The reply's data holds an object whose rows field is parsed as the task array; a failed flag
     * or bad JSON leaves the view unchanged.
     */
    public void loadTasks(){
        repository.getPatrolTasks(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The cached tasks stay as they are.
                view.showError(String.valueOf(ex.getMessage()));
            }

            @Override
            public void onSuccess(ApiResponse result) {
                if (result.isSuccess()) {
                    try {

                        JSONObject object=new JSONObject(result.getData());

                        String rows=object.getString("rows");

                        ArrayList<PatroTaskBean> tasks=parseTasks(rows);

                        // The view may swap entries in this same list, as the fragment does,
                        // before mergeTasks reads it.
                        view.showTasks(tasks);
                        // Without a Context, as when the one-argument constructor is used, caching
                        // and sorting are left to the view.
                        if (context != null) {
                            mergeTasks(tasks);
                        }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
    /**
     * Progress is hidden on both outcomes. Only a successful reply reaches onSelectionsSubmitted,
     * and the fragment reads its msg as comma-separated task ids.
     */
    public void submitSelections(String data) {
        repository.submitPatrolSelections(data, new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
