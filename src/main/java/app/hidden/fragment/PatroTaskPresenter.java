package app.hidden.fragment;

import com.selrania.wds.bean.BatchChecklist;
import com.selrania.wds.bean.BatchChecklistItem;
import com.selrania.wds.bean.CheckItemsonList;
import com.selrania.wds.bean.PatroTaskBean;
import com.selrania.wds.client.CommonCallback;

import app.api.ApiResponse;
import app.api.AppServerApi;
import app.mvp.presenter.patrol.PatrolTaskView;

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


    public PatroTaskPresenter(PatrolTaskView view) {
        this.view = view;
        repository = AppServerApi.getInstance();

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
                            l.f.h.d.f_2.a("ja3::"+s4.toString());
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
                // An error still calls showTasks, and an empty list there leaves the cached full
                // list empty.
                view.showTasks(new ArrayList<PatroTaskBean>());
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
