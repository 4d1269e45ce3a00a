/*
 * Shows the user's patrol tasks that are open today, backed by a per-user cache of serialized task
 * and selection lists that each step re-reads and rewrites. initView sets up the list and calls
 * updateTaskList, which draws the cached tasks and, when online, asks the presenter to fetch fresh
 * ones on a worker thread. showTasks merges the fetched tasks with their cached copies and saves
 * them back. syncSelections gathers selections for tasks whose end time has passed and submits
 * them, and the ids the server accepts are removed from both caches in onSelectionsSubmitted
 * before the list is redrawn. Returning from a task detail screen repeats the refresh and the
 * sync.
 */
package app.hidden.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.selrania.wds.R;
import com.selrania.wds.bean.PatroSelection;
import com.selrania.wds.bean.PatroTaskBean;
import com.selrania.wds.ui.offline.PatroTaskDetailActivity;

import app.adapter.PatrolTaskAdapter;
import app.base.BaseFragment;
import app.image.AppUtils;
import app.image.NetworkUtils;
import app.mvp.presenter.patrol.PatrolTaskView;
import app.ui.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatroTaskFragment extends BaseFragment implements XListView.XListViewListener,PatrolTaskView {
    /**
     * Last list read from or written to the "patrol_all" cache; after showTasks it is the merged
     * fetched list.
     */
    private List<PatroTaskBean> tasks=new ArrayList<>();
    /**
     * Holds the very list passed to showTasks; its entries are swapped in place for cached copies,
     * so the caller's list changes too.
     */
    private List<PatroTaskBean> fetchedTasks=new ArrayList<>();

    private RecyclerView recyclerView;
    private PatrolTaskAdapter adapter =null;
    private  View emptyView;
    private LinearLayout noDataLayout;

    /**
     * Built in initView without a Context, so the presenter's own cache merge in loadTasks is
     * skipped and showTasks here does the caching.
     */
    public PatroTaskPresenter patroTaskPresenter;
    /**
     * Keeps tasks whose start is no later than 23:59:59 today and whose end comes after now, the
     * same test that updateTaskList and showTasks apply; for example, a task running from
     * yesterday 08:00 to tomorrow 08:00 passes, and one starting tomorrow 08:00 does not. A null
     * cache counts as empty.
     */
    private void filterTodayTasks() {
        tasks = (List<PatroTaskBean>) AppUtils.readObject(getContext(), "patrol_all" + client.getUser().getId());
        List<PatroTaskBean> list = new ArrayList<>();
        if (tasks==null){
             tasks=new ArrayList<>();
        }

        for (int i = 0; i < tasks.size(); i++) {
            //检查当前时间,任务日期大于当前时间，过期前

            if (AppUtils.compareDate(AppUtils.getDate() + " 23:59:59", tasks.get(i).getStarttime()) >= 0 && AppUtils.compareDate(AppUtils.getDateTime(), tasks.get(i).getEndtime()) == -1) {
                list.add(tasks.get(i));
            }

        }

        if (list.size() > 0) {
            adapter.setNewData(list);
            noDataLayout.setVisibility(View.GONE);
        } else {
            // With nothing to show, tapping the empty view retries the whole refresh, including
            // the network fetch.
            noDataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTaskList();
                }
            });
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private Handler handler = (new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        // The reply carries a success flag and a msg; on success, msg is a
                        // comma-separated list of task ids the server accepted.
                        JSONObject jsonObject = new JSONObject(responseJson);
                        boolean success=jsonObject.getBoolean("success");
                        String tips=jsonObject.getString("msg");
                        // A failed reply whose msg is missing or is the text null stops here
                        // without a refresh.
                        if(!success){
                            if(tips==null||tips.equals("null")){
                                return;
                            }
                        }else{
                            // Each accepted id is removed from the cached active selections and
                            // from allTasks, which syncSelections must have loaded first; both
                            // lists are then saved back under the user's keys.
                            List<PatroSelection> list= (List<PatroSelection>) AppUtils.readObject(getContext(),"patrol_isactive"+client.getUser().getId());
                            String[]idArray=tips.split(",");
                            for(int i=0;i<idArray.length;i++){
                                for(int j=0;j<list.size();j++){
                                    if(list.get(j).getId()==Long.valueOf(idArray[i])){
                                        list.remove(j);
                                    }
                                }
                                for(int k=0;k<allTasks.size();k++){
                                    if(allTasks.get(k).getId()==Long.valueOf(idArray[i])){

                                        allTasks.remove(k);
                                    }
                                }
                            }

                            AppUtils.saveObject(getContext(), (Serializable) allTasks,"patrol_all"+client.getUser().getId());
                            AppUtils.saveObject(getContext(), (Serializable) list,"patrol_isactive"+client.getUser().getId());
                            updateTaskList();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        updateTaskList();
                    }
                    break;
            }
        }
    });
    public String responseJson;
    /**
     * Runs on the UI thread because it touches the adapter and the empty view. It first draws the
     * cached open tasks, then, if online, starts a worker thread for the fetch, whose result comes
     * back through showTasks.
     */
    private void updateTaskList(){
        getActivity().runOnUiThread((new Runnable() {
            @Override
            public void run() {
                PatroTaskFragment.this.tasks = (List<PatroTaskBean>) AppUtils.readObject(PatroTaskFragment.this.getContext(), "patrol_all" + client.getUser().getId());
                List<PatroTaskBean> list = new ArrayList<>();
                if(PatroTaskFragment.this.tasks==null){
                    PatroTaskFragment.this.tasks=new ArrayList<>();
                }
                for (int i = 0; i < PatroTaskFragment.this.tasks.size(); i++) {
                    //检查当前时间,任务日期大于当前时间,过期前

                    if (AppUtils.compareDate(AppUtils.getDate() + " 23:59:59", tasks.get(i).getStarttime()) >= 0 && AppUtils.compareDate(AppUtils.getDateTime(), tasks.get(i).getEndtime()) == -1) {
                        list.add(tasks.get(i));
                    }

                }

                if (list.size() > 0) {
                    adapter.setNewData(list);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateTaskList();
                        }
                    });
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                if (NetworkUtils.isConnected(getContext())) {


                    new Thread(){
                        @Override
                        public void run() {
                            patroTaskPresenter.loadTasks();
                        }
                    }.start();

                }else{
                    // Offline, the cache is just read again into tasks, and the list drawn above
                    // stays as it is.
                    PatroTaskFragment.this.tasks= (List<PatroTaskBean>) AppUtils.readObject(PatroTaskFragment.this.getContext(),"patrol_all"+client.getUser().getId());
                }
            }
        }));
    }

    /**
     * On a worker thread, builds selections for each task whose end time is before now and submits
     * them as Gson JSON. An expired task with saved active selections adds all of them; one with
     * none gets a new selection holding its id and the current time. Example: two expired tasks,
     * the first with one saved selection, give two entries. When no task has expired, this falls
     * back to a plain refresh; selections found while offline are not sent until a later sync.
     */
    private void syncSelections() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Gson gson = new Gson();
                List<PatroSelection> selections = new ArrayList<>();
                // onSelectionsSubmitted later prunes these two fields, so they must be set before
                // submitSelections is called.
                activeSelections = (List<PatroSelection>) AppUtils.readObject(getContext(), "patrol_isactive" + client.getUser().getId());
                allTasks = (List<PatroTaskBean>) AppUtils.readObject(getContext(), "patrol_all" + client.getUser().getId());
                if (activeSelections == null) activeSelections = new ArrayList<>();
                if (allTasks == null) allTasks = new ArrayList<>();
                for (int i = 0; i < allTasks.size(); i++) {
                    if (AppUtils.compareDate(AppUtils.getDateTime(), allTasks.get(i).getEndtime()) == 1) {
                        // Comparing sizes shows whether the inner loop found any saved selection
                        // for this task.
                        int sizeBefore = selections.size();
                        for (int j = 0; j < activeSelections.size(); j++) {
                            if (allTasks.get(i).getId() == activeSelections.get(j).getId())
                                selections.add(activeSelections.get(j));
                        }
                        if (selections.size() == sizeBefore) {
                            PatroSelection patroSelection = new PatroSelection();
                            patroSelection.setId(allTasks.get(i).getId());
                            patroSelection.setTime(AppUtils.getDateTime());
                            selections.add(patroSelection);
                        }

                    }
                }
                if (selections.size() > 0) {
                    String json = gson.toJson(selections);
                    if (NetworkUtils.isConnected(getContext())) {
                        showProgress();
                        patroTaskPresenter.submitSelections(json);
                    }
                }else{
                    updateTaskList();
                }
            }
        }.start();
    }

    public PatroTaskFragment() {
    }





    public List<PatroSelection> activeSelections;

    /**
     * Each fetched task whose id is also cached is replaced by its cached copy, so local progress
     * survives a reload, while cached tasks the server no longer returns are dropped. The
     * open-today subset goes to the adapter and to the "patrol" key, and the whole merged list
     * goes to "patrol_all".
     */
    @Override
    public void showTasks(ArrayList<PatroTaskBean> data) {

        //更新（重写）remote记录，在all记录中，remote中的已经填了内容的记录也存入all记录中
        tasks = ( List<PatroTaskBean>)AppUtils.readObject(getContext(),"patrol_all"+client.getUser().getId());
        fetchedTasks=data;
        if (tasks==null){
            tasks=new ArrayList<>();
        }
        for(int i=0;i<tasks.size();i++){
            for(int j=0;j<fetchedTasks.size();j++){
                if(tasks.get(i).getId()==fetchedTasks.get(j).getId()){
                    fetchedTasks.set(j, tasks.get(i));
                }
            }
        }
        tasks=fetchedTasks;
        List<PatroTaskBean> list=new ArrayList<>();
        for(int i=0;i<tasks.size();i++){
            //检查当前时间,任务日期大于当前时间，过期前
            if(AppUtils.compareDate(AppUtils.getDate()+" 23:59:59",tasks.get(i).getStarttime())>=0&&AppUtils.compareDate(AppUtils.getDateTime(),tasks.get(i).getEndtime())==-1){
                list.add(tasks.get(i));
            }
        }
        adapter.setNewData(list);
        if (list.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        }
        AppUtils.saveObject(getContext(), (Serializable) list,"patrol"+client.getUser().getId());

        AppUtils.saveObject(getContext(), (Serializable) tasks, "patrol_all"+client.getUser().getId());

    }
    public List<PatroTaskBean> allTasks;
    @Override
    public void onSelectionsSubmitted(String ids) {
        String[]idArray=ids.split(",");
        for(int i=0;i<idArray.length;i++){
            for (int j = 0; j < activeSelections.size(); j++) {
                if (activeSelections.get(j).getId() == Long.valueOf(idArray[i])) {
                    activeSelections.remove(j);
                }
            }
            for (int k = 0; k < allTasks.size(); k++) {
                if (allTasks.get(k).getId() == Long.valueOf(idArray[i])) {
                    allTasks.remove(k);
                }
            }
        }

        AppUtils.saveObject(getContext(), (Serializable) allTasks, "patrol_all"+client.getUser().getId());
        AppUtils.saveObject(getContext(), (Serializable) activeSelections, "patrol_isactive"+client.getUser().getId());
        updateTaskList();
    }



    @Override
    public void initData() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showOverdueTasks(ArrayList<PatroTaskBean> overdueTasks) {

    }

    @Override
    public void showFinishedTasks(ArrayList<PatroTaskBean> finishedTasks) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showPendingTasks(ArrayList<PatroTaskBean> pendingTasks) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patrotaskfragment;
    }

    /**
     * adapter and noDataLayout must be set before updateTaskList runs, and so must the presenter,
     * because the worker thread started there calls loadTasks.
     */
    @Override
    public void initView(View rootView) {
        adapter = new PatrolTaskAdapter();
        recyclerView = rootView.findViewById(R.id.patro_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Opens the detail screen with the tapped task under "data" and its row under "position1".
        // State 0 opens at once, state 1 opens only while now lies between the task's start and
        // end and otherwise shows a toast, state 2 only shows a toast, and any other state does
        // nothing.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                Intent intent = new Intent(getContext(), PatroTaskDetailActivity.class);
                intent.putExtra("data", (Serializable) adapter.getData().get(position));
                intent.putExtra("position1", position);
                switch (adapter.getData().get(position).getState()) {
                    case 0:
                        startActivityForResult(intent, 4000);
                        break;
                    case 1:
                        if(AppUtils.isBetween(AppUtils.getDateTime(),adapter.getData().get(position).getStarttime(),adapter.getData().get(position).getEndtime())){
                            startActivityForResult(intent, 4000);
                        }else{
                            showShortToast("任务未开始");
                        }
                        break;
                    case 2:
                        showShortToast("任务已结束");
                        break;
                }
            }
        });
        noDataLayout=rootView.findViewById(R.id.lin_noData);

        patroTaskPresenter=new PatroTaskPresenter(this);
        updateTaskList();
        syncSelections();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4000:
                updateTaskList();
                syncSelections();
                break;
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();
    }
    /**
     * Returns true for null or empty input, or when no selection has any entry in its
     * tcitemidlist; the first non-empty one returns false.
     */
    public boolean isSelectionEmpty(List<PatroSelection> patroSelection) {
        if(patroSelection==null||patroSelection.size()==0){
            return true;
        }
        for (int i = 0; i < patroSelection.size(); i++) {
            if (patroSelection.get(i).getTcitemidlist().size() > 0) {
                return false;
            }
        }
        return true;
    }
    public void showShortToast(String text) {
        Toast.makeText(getContext(),text,Toast.LENGTH_SHORT).show();
    }
}
