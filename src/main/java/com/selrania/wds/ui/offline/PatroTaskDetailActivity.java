/*
 * Shows one offline patrol task's checklists, lets the user activate checklists that need it by
 * scanning a QR code or tapping an NFC card, opens a checklist screen for each checklist, and
 * submits the finished task. Three per-user lists are shared through files named by prefix plus
 * the user id: "patrol" for the tasks indexed by selectedPosition, "patrol_all" for the full task
 * list, and "patrol_isactive" for the activation records. Each activation edits the task at
 * selectedPosition, adds an activation record, copies the task into the full list, and then
 * rewrites all three files. Submission needs every checklist finished, a connection, and no stored
 * hidden-danger field pointing at this task's sub-items. It then prunes uploaded items, sends the
 * task's activation record as JSON, and on success deletes the task ids returned by the server
 * from all three files.
 */
package com.selrania.wds.ui.offline;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrania.wds.R;
import com.selrania.wds.bean.BatchChecklist;
import com.selrania.wds.bean.DataBean;
import com.selrania.wds.bean.Hidden;
import com.selrania.wds.bean.HiddenListBean;
import com.selrania.wds.bean.IsActive;
import com.selrania.wds.bean.PatroSelection;
import com.selrania.wds.bean.PatroSelectionList;
import com.selrania.wds.bean.PatroTaskBean;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.ui.CaptureActivity;

import app.adapter.BatchChecklistAdapter;
import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.AppUtils;
import app.image.NetworkUtils;
import app.image.PrefUtils;
import app.ui.widget.ConfirmDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import org.xutils.common.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatroTaskDetailActivity extends LocationActivity {

    /**
     * Request code for the QR scanner screen; onActivityResult tells it apart from 200, which is
     * used for the checklist screen.
     */
    private static final int REQUEST_CODE_SCAN = 40001;


    private Context context;
    public Intent intent; //跳转页面通过Intent进行传值
    public TextView taskBatchNameTv;
    public TextView startTimeTv;
    public TextView endTimeTv;
    public RecyclerView recyclerView;
    public BatchChecklistAdapter adapter;
    /**
     * Starts as the task deserialized from the "data" extra; after a checklist screen returns it
     * is replaced by the entry read back from the "patrol" file.
     */
    public PatroTaskBean patroTask;
    public DataBean dataBean;
    /**
     * Task list from the "patrol" file; the entry at selectedPosition is the one edited by
     * activation and shown in the list.
     */
    public List<PatroTaskBean> patroTasks;
    /**
     * Full task list from the "patrol_all" file; every entry whose id equals the current task's id
     * is overwritten with it after an activation.
     */
    public List<PatroTaskBean> allPatroTasks;
    /**
     * Activation records from the "patrol_isactive" file, one PatroSelection per task id holding
     * IsActive entries for activated checklists.
     */
    public List<PatroSelection> activeSelections;

    private LinearLayout codeLayout;
    public int index;
    /**
     * Index of this task in the "patrol" list, taken from the "position1" extra with 0 as the
     * default when the extra is absent.
     */
    private int selectedPosition = -1;

    /**
     * Assigned only by initNfc; while it stays null, onResume does not turn on NFC foreground
     * dispatch.
     */
    private NfcAdapter nfcAdapter;
    /**
     * Relaunches this activity with SINGLE_TOP, so scanned tags arrive through onNewIntent instead
     * of a new instance. FLAG_MUTABLE lets the system add the tag extra to the intent.
     */
    private PendingIntent pendingIntent;

    @Override
    public void initView() {
        context = PatroTaskDetailActivity.this;
        intent = getIntent();
        // The task arrives as a Serializable extra, so it is a copy that is separate from the
        // object held in the patroTasks list read below.
        patroTask = (PatroTaskBean) getIntent().getSerializableExtra("data");
        selectedPosition = getIntent().getIntExtra("position1", 0);

        pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);


        // Each file name is the prefix followed by the logged-in user's id, so every user keeps
        // separate lists.
        patroTasks = (List) AppUtils.readObjectFromFile(context, "patrol" + client.getUser().getUserId());
        activeSelections = (List) AppUtils.readObjectFromFile(context, "patrol_isactive" + client.getUser().getUserId());
        allPatroTasks = (List) AppUtils.readObjectFromFile(context, "patrol_all" + client.getUser().getUserId());
        // Only the activation list gets an empty fallback, which lets the first activation append
        // a record when no file exists yet.
        if (activeSelections == null) {
            activeSelections = new ArrayList<>();
        }

        dataBean = new DataBean();
        codeLayout = findViewById(R.id.lin_code);
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finished check reads the adapter's current data, so it reflects the list as
                // last refreshed by setNewData.
                if (isAllChecklistDone()){
                //触发上传任务
                    showSubmitConfirm();
                }else {
                    showTosat("还有未完成检查表！");
                }

            }
        });
        codeLayout.setVisibility(View.VISIBLE);

        setTitle("任务详情");
        taskBatchNameTv = findViewById(R.id.taskbatchname_tv);
        startTimeTv = findViewById(R.id.starttime_tv);
        endTimeTv = findViewById(R.id.endtime_tv);
        // Without a task the method stops here, so no adapter or list is set up and NFC is never
        // started.
        if (patroTask == null) {
            return;
        }
        taskBatchNameTv.setText(patroTask.getTaskbatchname());
        startTimeTv.setText(patroTask.getStarttime());
        endTimeTv.setText(patroTask.getEndtime());
        // The list passed to the constructor is replaced by the task's checklists through
        // setNewData further down.
        adapter = new BatchChecklistAdapter(PatroTaskDetailActivity.this, activeSelections);
        recyclerView = findViewById(R.id.batch_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // A checklist with islimit 1 opens only after isactive has been set to 1 by a QR
                // scan or an NFC card. Any other islimit value opens it directly.
                if (adapter.getData().get(position).getIslimit() == 1) {//需要激活
                    //判断是否激活
                    if (adapter.getData().get(position).getIsactive() == 1) {//已激活
                        Intent intent = new Intent(context, getChecklistActivity());
                        intent.putExtra("data", adapter.getData().get(position));
                        intent.putExtra("position1", selectedPosition);
                        intent.putExtra("position2", position);
                        startActivityForResult(intent, 200);
                    } else {//未激活
                        showTosat("任务未激活");
                    }

                } else {
                    // Both branches open the checklist screen with the checklist, the task
                    // position and the checklist position; request code 200 makes onActivityResult
                    // reload the lists when it closes.
                    Intent intent = new Intent(context, getChecklistActivity());
                    intent.putExtra("data", adapter.getData().get(position));
                    intent.putExtra("position1", selectedPosition);
                    intent.putExtra("position2", position);
                    startActivityForResult(intent, 200);
                }
            }
        });
        PrefUtils.getString(context, "patrolist" + client.getUser().getUserId(), "");
        List<BatchChecklist> checkList = patroTask.getBatch_checklist();
        // NFC is prepared only if some checklist needs activation and has a card number other than
        // the text "null". The break means initNfc runs at most once.
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getIslimit() == 1 && !checkList.get(i).getCardno().equals("null")) {
                initNfc();
                break;
            }
        }
        // The list shows the checklists of the task passed in, not the copy stored in the "patrol"
        // file.
        adapter.setNewData(patroTask.getBatch_checklist());

        recyclerView.setAdapter(adapter);

    }

    /**
     * 检查项列表页
     */
    public Class<? extends CheckItemSonListActivity> getChecklistActivity() {
        // Public and non-final, so a subclass can return another CheckItemSonListActivity type for
        // the checklist screen.
        return CheckItemSonListActivity.class;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_patro_detail;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The files are read again so that the list shows what was saved to them while the
        // checklist screen was open.
        if (requestCode == 200) {
            allPatroTasks = (List) AppUtils.readObjectFromFile(context, "patrol_all" + client.getUser().getUserId());

            patroTasks = (List) AppUtils.readObjectFromFile(context, "patrol" + client.getUser().getUserId());
            LogUtil.d("+++++patrolsit.size():" + patroTasks.size());
            // From here on, patroTask is the same object as the list entry, so later in-place
            // edits to it also change patroTasks.
            patroTask = patroTasks.get(selectedPosition);
            LogUtil.d("+++++item.getBatch_checklist().size():" + patroTask.getBatch_checklist().size());
            adapter.setNewData(patroTask.getBatch_checklist());
        } else if (requestCode == REQUEST_CODE_SCAN) {
            if (data == null) {
                return;
            }
            String result = data.getStringExtra("data");
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // A result such as "PCQDQR:37" gives listid 37. If the second part is not a number,
            // Integer.parseInt throws NumberFormatException.
            String[] parts = result.split(":");
            int listid = 0;
            if (parts.length > 1 && parts[0].equals("PCQDQR")) {
                listid = Integer.parseInt(parts[1]);
            } else {
                // For any other result, the id comes from the stored "checkList" preference rather
                // than from the scanned text. For "...?listid=37" the text after the last '?' is
                // "listid=37", giving 37; with no '?', lastIndexOf returns -1 and the whole string
                // is used.
                String checkList = PrefUtils.getString(context, "checkList", "");
                String sub = checkList.substring(checkList.lastIndexOf("?") + 1, checkList.length());
                String[] pair = sub.split("=");
                if (pair.length == 2 && pair[0].equals("listid")) {
                    listid = Integer.parseInt(pair[1]);
                }
            }

            // Zero means neither format produced an id.
            if (listid == 0) {
                toast("无法识别的二维码");
                return;
            }
            // The task and activation lists are reread before editing, so the changes are made to
            // the stored state and written back over it.
            patroTasks = (List) AppUtils.readObjectFromFile(context, "patrol" + client.getUser().getUserId());

            activeSelections = (List) AppUtils.readObjectFromFile(context, "patrol_isactive" + client.getUser().getUserId());
            if (activeSelections == null) {
                activeSelections = new ArrayList<>();
            }
            boolean match = false;
            // Only the first checklist with the scanned listid is handled, because of the break.
            for (int i = 0; i < patroTask.getBatch_checklist().size(); i++) {
                if (patroTask.getBatch_checklist().get(i).getListid() == listid) {
                    match = true;
                    BatchChecklist checklist = patroTask.getBatch_checklist().get(i);
                    // A checklist that needs activation and is already active still gets the
                    // success toast, without a new record. A checklist that needs no activation
                    // gets the already-activated toast.
                    if (checklist.getIslimit() == 1) {
                        if (checklist.getIsactive() == 0) {
                            //激活任务
                            checklist.setIsactive(1);
                            // The edited task is put back at selectedPosition so that the write of
                            // the "patrol" file below includes the activation.
                            List<BatchChecklist> batch_checklist = patroTask.getBatch_checklist();
                            batch_checklist.set(i, checklist);
                            patroTask.setBatch_checklist(batch_checklist);
                            patroTasks.set(selectedPosition, patroTask);
                            IsActive isActive = new IsActive();
                            isActive.setId(checklist.getId());
                            isActive.setIsactive(1);
                            // Records the activation in activeSelections. The entry of this task
                            // gets the IsActive record. Otherwise a new entry keyed by the task id is
                            // appended, carrying the task end time and one IsActive record.
                            boolean isMatch = false;
                            // There is no break, so every record with this task id receives the
                            // same IsActive entry.
                            for (int k = 0; k < activeSelections.size(); k++) {
                                if (patroTask.getId() == activeSelections.get(k).getId()) {

                                    PatroSelection selection = activeSelections.get(k);
                                    List<IsActive> checklist2 = selection.getChecklist();
                                    checklist2.add(isActive);
                                    selection.setChecklist(checklist2);
                                    activeSelections.set(k, selection);
                                    isMatch = true;
                                }
                            }
                            if (!isMatch) {
                                PatroSelection selection = new PatroSelection();
                                selection.setId(patroTask.getId());
                                selection.setEndtime(patroTask.getEndtime());
                                List<IsActive> checklist2 = new ArrayList<>();
                                IsActive isActive2 = new IsActive();
                                isActive2.setIsactive(1);
                                isActive2.setId(checklist.getId());
                                checklist2.add(isActive2);
                                selection.setChecklist(checklist2);
                                activeSelections.add(selection);
                            }
                        }
                        showTosat("激活成功");

                    } else {
                        showTosat("已经激活");
                    }
                    break;
                }
            }
            // Even without a match, the sync and the three file writes below still run.
            if (!match) {
                showTosat("未匹配到巡查任务");
            }
            // Every full-list entry whose id equals the current task's id is overwritten with the
            // edited task, keeping "patrol_all" in step with "patrol".
            for (int k = 0; k < allPatroTasks.size(); k++) {
                if (allPatroTasks.get(k).getId() == this.patroTasks.get(selectedPosition).getId()) {
                    allPatroTasks.set(k, this.patroTasks.get(selectedPosition));
                }
            }
            adapter.setNewData(this.patroTasks.get(selectedPosition).getBatch_checklist());
            adapter.notifyDataSetChanged();
            // All three files are written after each scan, including scans that matched no
            // checklist.
            AppUtils.writeObjectToFile(context, (Serializable) patroTasks, "patrol" + client.getUser().getUserId());
            AppUtils.writeObjectToFile(context, (Serializable) activeSelections, "patrol_isactive" + client.getUser().getUserId());
            AppUtils.writeObjectToFile(context, (Serializable) allPatroTasks, "patrol_all" + client.getUser().getUserId());

        }
    }


    /**
     * Returns true for an empty list; the first checklist with isfinish 0 makes it false.
     */
    private boolean isAllChecklistDone() {
        List<BatchChecklist> checkList = adapter.getData();
        for (int k = 0; k < checkList.size(); k++) {
            if (checkList.get(k).getIsfinish()== 0) {
                return false;
            }
        }
        return true;
    }




    private void showSubmitConfirm() {
        showDialog("是否现在提交该任务,若提交将结束该任务", "马上提交", "暂不提交", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                //提交任务
                showProgress();
                // This first connectivity check decides between the upload path and the not-online
                // toast.
                if (NetworkUtils.isConnected(PatroTaskDetailActivity.this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            List<PatroSelection> selection;
                            Gson gson = new Gson();
                            // Activation records are read from the file, not from the in-memory
                            // list, so only saved activations can be submitted.
                            selection = (List) AppUtils.readObjectFromFile(context, "patrol_isactive" + client.getUser().getUserId());
                            if (selection == null || selection.size() == 0) {
                                showTosat("暂无可上传的任务");
                                hideProgress();
                                return;
                            }
                            PatroSelection temp = null;
                            // The task id used for lookup comes from the "patrol" list entry at
                            // selectedPosition.
                            for (int i = 0; i < selection.size(); i++) {
                                if (patroTasks.get(selectedPosition).getId() == selection.get(i).getId()) {
                                    temp = selection.get(i);
                                    break;
                                }
                            }
                            // The list sent holds only this task's record, if it has one.
                            selection = new ArrayList<>();
                            if (temp != null) {
                                selection.add(temp);
                            }
                            if (selection.size() > 0) {
                                //上传任务前的判断
                                boolean hasHidden = hasHiddenItems(patroTasks.get(selectedPosition));
                                if (!hasHidden) {
                                    toast("请先提交隐患数据");
                                    dialog.dismiss();
                                    dismissDialog();
                                    return;
                                }

                                if (!AppUtils.isNetworkAvailable(PatroTaskDetailActivity.this)) {
                                    toast("当前无网络");
                                    return;
                                }
                                // Before serializing, removeCompletedSelections removes item
                                // entries that are already uploaded from the single record.
                                String json = gson.toJson(removeCompletedSelections(selection, patroTask));
                                LogUtil.d(json);
                                // The server's success message is read as a list of task ids to
                                // delete locally; after success or failure the screen is closed.
                                client.uploadOfflineTasks(json, new CommonCallback<ApiResponse>() {
                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        dismissDialog();
                                        dialog.dismiss();
                                        showTosat("提交失败");
                                    }

                                    @Override
                                    public void onSuccess(ApiResponse result) {
                                        String message = "";
                                        if (result.isSuccess()) {
                                            message = result.getMessage();
                                            // The success message is read as comma-separated task
                                            // ids, for example "12,15" removes tasks 12 and 15
                                            // locally. An empty or non-numeric part is skipped.
                                            String[] id = message.split(",");
                                            for (int i = 0; i < id.length; i++) {
                                                if (!TextUtils.isEmpty(id[i]) && TextUtils.isDigitsOnly(id[i])) {
                                                    // Each id is removed from the "patrol", "patrol_all"
                                                    // and "patrol_isactive" files.
                                                    removeTaskById(Long.valueOf(id[i]));
                                                }
                                            }
                                            showTosat("提交成功");
                                            finish();
                                        } else {
                                            dismissDialog();
                                            dialog.dismiss();
                                            finish();
                                            showTosat("提交失败");
                                        }
                                    }
                                });
                            }else {
                                showTosat("暂无可上传的任务");
                                hideProgress();
                            }
                        }
                    });


                } else {
                    // When there is no connection, both dialogs close and nothing is sent.
                    dismissDialog();
                    dialog.dismiss();
                    showTosat(getString(R.string.notLine));
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    //本地仍有该任务检查项的隐患数据时返回false
    private boolean hasHiddenItems(PatroTaskBean patroTaskBean) {
        // With no "hidden_all" file there is nothing pending, so the check passes.
        Hidden hidden = (Hidden) AppUtils.readObjectFromFile(context, "hidden_all" + client.getUser().getUserId());
        if (hidden == null) {
            return true;
        }

        // Stored data is a list of records, each a list of column and value pairs; only pairs
        // whose column name is "CHECKITEM_ID" are compared.
        for (int k = 0; k < hidden.getList().size(); k++) {
            List<HiddenListBean> list = hidden.getList().get(k);
            for (int i = 0; i < list.size(); i++) {
                HiddenListBean hiddenListBean = list.get(i);
                if (hiddenListBean.getColumnname() != null) {
                    if (hiddenListBean.getColumnname().equals("CHECKITEM_ID")) {
                        for (int j = 0; j < patroTaskBean.getBatch_checklist().size(); j++) {
                            for (int l = 0; l < patroTaskBean.getBatch_checklist().get(j).getBatchChecklistItem()
                                    .size(); l++) {
                                LogUtil.e(hiddenListBean.getContext());
                                LogUtil.e(String.valueOf(
                                        patroTaskBean.getBatch_checklist().get(j).getBatchChecklistItem().get(l).getId()));
                                for (int m = 0; m < patroTaskBean.getBatch_checklist().get(j).getBatchChecklistItem().get(l)
                                        .getCheckitemsonlist().size(); m++) {
                                    // For example, a pair whose value is "105" and a sub-item with
                                    // id 105 anywhere in the task gives false straight away, which
                                    // blocks the upload.
                                    if (hiddenListBean.getContext().equals(String.valueOf(patroTaskBean.getBatch_checklist().get(j)
                                            .getBatchChecklistItem().get(l).getCheckitemsonlist().get(m).getId()))) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return true;
    }



    private void initNfc() {
        // A null adapter leaves the field null, so onResume skips foreground dispatch on devices
        // without NFC.
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);

        if (nfcAdapter == null) {
            showTosat("设备不支持NFC");
            return;
        } else if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            showTosat("请在系统设置中先启用NFC功能");
            return;
        }

        // The disabled-NFC branch returns with the field already set, so onResume still enables
        // dispatch. When enabled, the launching intent is checked in case it already carries a
        // tag.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resolveIntent(intent);
    }

    public void onResume() {
        super.onResume();
        // Null filters and tech lists make this activity receive every discovered tag while it is
        // in the foreground.
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);

    }

    /**
     * Intents without a tag extra, such as the normal launch intent, are ignored.
     */
    public void resolveIntent(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            processTag(intent);
        }
    }

    public void processTag(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // The card number is the tag UID in uppercase hex; for example, bytes 0x04, 0xA1 give
        // "04A1". It must equal getCardno exactly, including case.
        byte[] id = tag.getId();
        String cardID = "";
        cardID += bytesToHexString(id);
        boolean match = false;
        // Matches the QR path, except that the lists in memory are used as they are, without
        // rereading the files first.
        for (int i = 0; i < patroTask.getBatch_checklist().size(); i++) {
            if (patroTask.getBatch_checklist().get(i).getCardno().equals(cardID)) {
                match = true;
                BatchChecklist checklist = patroTask.getBatch_checklist().get(i);
                if (checklist.getIslimit() == 1) {
                    if (checklist.getIsactive() == 0) {
                        //激活任务
                        checklist.setIsactive(1);
                        List<BatchChecklist> batch_checklist = patroTask.getBatch_checklist();
                        batch_checklist.set(i, checklist);
                        patroTask.setBatch_checklist(batch_checklist);
                        patroTasks.set(selectedPosition, patroTask);
                        IsActive isActive = new IsActive();
                        isActive.setId(checklist.getId());
                        isActive.setIsactive(1);
                        boolean isMatch = false;
                        // There is no break, so every record with this task id gets the IsActive
                        // entry.
                        for (int k = 0; k < activeSelections.size(); k++) {
                            if (patroTask.getId() == activeSelections.get(k).getId()) {

                                PatroSelection selection = activeSelections.get(k);
                                List<IsActive> checklist2 = selection.getChecklist();
                                checklist2.add(isActive);
                                selection.setChecklist(checklist2);
                                activeSelections.set(k, selection);
                                isMatch = true;
                            }
                        }
                        if (!isMatch) {
                            PatroSelection selection = new PatroSelection();
                            selection.setId(patroTask.getId());
                            selection.setEndtime(patroTask.getEndtime());
                            List<IsActive> checklist2 = new ArrayList<>();
                            IsActive isActive2 = new IsActive();
                            isActive2.setIsactive(1);
                            isActive2.setId(checklist.getId());
                            checklist2.add(isActive2);
                            selection.setChecklist(checklist2);
                            activeSelections.add(selection);
                        }
                    }
                    showTosat("激活成功");

                } else {
                    showTosat("已经激活");
                }
                break;
            }
        }
        if (!match) {
            showTosat("未匹配到巡查任务");
        }


        // Keeps the full list in step with the edited task before all three files are rewritten.
        for (int k = 0; k < allPatroTasks.size(); k++) {
            if (allPatroTasks.get(k).getId() == patroTasks.get(selectedPosition).getId()) {
                allPatroTasks.set(k, patroTasks.get(selectedPosition));
            }
        }
        adapter.setNewData(patroTasks.get(selectedPosition).getBatch_checklist());
        adapter.notifyDataSetChanged();

        // Writing happens on every tag read, even when no checklist matched.
        AppUtils.writeObjectToFile(context, (Serializable) patroTasks, "patrol" + client.getUser().getUserId());
        AppUtils.writeObjectToFile(context, (Serializable) activeSelections, "patrol_isactive" + client.getUser().getUserId());
        AppUtils.writeObjectToFile(context, (Serializable) allPatroTasks, "patrol_all" + client.getUser().getUserId());

    }


    /**
     * bytes转换成十六进制字符串
     */
    public final static String bytesToHexString(byte[] src) {
        // An empty array gives an empty string; every byte becomes exactly two characters.
        if (src == null) {
            return null;
        }
        char[] hexDigits = "0123456789ABCDEF".toCharArray();
        char[] buf = new char[src.length * 2];
        for (int i = 0; i < src.length; i++) {
            // Masking turns a signed byte into 0 to 255; for example, byte -1 becomes 255, which
            // is written as "FF".
            int v = src[i] & 0xFF;
            buf[i * 2] = hexDigits[v >>> 4]; // 字节高4位
            buf[i * 2 + 1] = hexDigits[v & 0xF]; // 字节低4位
        }
        return new String(buf);
    }

    private void removeTaskById(long id) {
        // This local holds the "patrol_all" list and shadows the field, which holds the "patrol"
        // list; the writes below depend on this difference.
        List<PatroTaskBean> patroTasks = (List) AppUtils.readObjectFromFile(context, "patrol_all" + client.getUser().getUserId());
        List<PatroSelection> activePatroTasks = (List) AppUtils.readObjectFromFile(context, "patrol_isactive" + client.getUser().getUserId());
        for (int i = 0; i < activePatroTasks.size(); i++) {
            if (activePatroTasks.get(i).getId() == Long.valueOf(id)) {
                activePatroTasks.remove(i);
            }
        }
        for (int i = 0; i < patroTasks.size(); i++) {
            if (patroTasks.get(i).getId() == Long.valueOf(id)) {
                patroTasks.remove(i);

            }
        }
        // The "patrol" list is edited in memory, not reread, so it also changes what this screen
        // holds.
        for (int i = 0; i < this.patroTasks.size(); i++) {
            if (this.patroTasks.get(i).getId() == Long.valueOf(id)) {
                this.patroTasks.remove(i);

            }
        }
        // Each list goes back to the file it came from: the field to "patrol", the local full list
        // to "patrol_all", and the activation records to "patrol_isactive".
        AppUtils.writeObjectToFile(context, (Serializable) this.patroTasks, "patrol" + client.getUser().getUserId());
        AppUtils.writeObjectToFile(context, (Serializable) patroTasks, "patrol_all" + client.getUser().getUserId());
        AppUtils.writeObjectToFile(context, (Serializable) activePatroTasks, "patrol_isactive" + client.getUser().getUserId());
    }

    private List<PatroSelection> removeCompletedSelections(List<PatroSelection> list, PatroTaskBean patroTaskBean) {

        // Records and their item entries are walked from the end, so removing entry i1 does not
        // move the entries still to be visited at lower indexes.
        for (int i = list.size() - 1; i >= 0; i--) {
            //检测是否已经完成

            LogUtil.d("i::" + i);

            // Each entry index i1 is checked against every item of every checklist in the task,
            // and the entry is removed on the first id match.
            for (int i1 = list.get(i).getTcitemidlist().size() - 1; i1 >= 0; i1--) {
                LogUtil.d("i1::" + i1);

                for (int j = 0; j < patroTaskBean.getBatch_checklist().size(); j++) {
                    for (int k = 0; k < patroTaskBean.getBatch_checklist().get(j).getBatchChecklistItem().size(); k++) {
                        // Counts the uploaded sub-items of item k; if all are uploaded, the item's
                        // own id can also remove entry i1. An item with no sub-items gives 0 equal
                        // to size 0 and counts as fully uploaded.
                        int finishCount = 0;
                        for (int l = 0; l < patroTaskBean.getBatch_checklist().get(j).getBatchChecklistItem().get(k).getCheckitemsonlist().size(); l++) {
                            if (patroTaskBean.getBatch_checklist().get(j).getBatchChecklistItem().get(k).getCheckitemsonlist().get(l).isupload()) {
                                finishCount += 1;
                            }
                            patroTaskBean.getBatch_checklist().get(j).getBatchChecklistItem().get(k).getCheckitemsonlist().get(l).getId();

                            LogUtil.d("i::" + i + "--i1::" + i1 + ",list.size()::" + list.size() + "---" + list.get(i).getTcitemidlist().size());
                            // An empty entry list leaves the sub-item loop at once, so only the
                            // finishCount check below is reached.
                            if (list.get(i).getTcitemidlist().size() != 0) {
                                try {
                                    //检查下标i1是否仍然存在
                                    list.get(i).getTcitemidlist().get(i1).getId();
                                } catch (IndexOutOfBoundsException e) {
                                    // Entry i1 was removed by an earlier match, so the sub-item
                                    // loop stops here. The count then covers only the sub-items
                                    // seen so far.
                                    break;
                                }
                                //激活项完成则提交的item里面去掉相应得数据

                                if (patroTaskBean.getBatch_checklist().get(j).getBatchChecklistItem().get(k).getCheckitemsonlist().get(l).isupload() &&
                                        patroTaskBean.getBatch_checklist().get(j).getBatchChecklistItem().get(k).getCheckitemsonlist().get(l).getId() == list.get(i).getTcitemidlist().get(i1).getId()) {
                                    PatroSelection selection = list.get(i);
                                    List<PatroSelectionList> patroSelectionLists = selection.getTcitemidlist();
                                    patroSelectionLists.remove(i1);
                                    selection.setTcitemidlist(patroSelectionLists);
                                    list.set(i, selection);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        // For example, with entries [7, 9] and item 9 fully uploaded, entry 9 at
                        // i1 1 is removed and [7] is left.
                        if (finishCount == patroTaskBean.getBatch_checklist().get(j).getBatchChecklistItem().get(k).getCheckitemsonlist().size()) {//提交的item里面去掉相应得数据
                            // After a removal, i1 can equal the list size; the break keeps get(i1)
                            // from running past the end.
                            if (list.get(i).getTcitemidlist().size() == i1) {
                                break;
                            }
                            // Item ids and sub-item ids are both compared against the same entry
                            // list, so either kind of id can remove an entry.
                            if (patroTaskBean.getBatch_checklist().get(j).getBatchChecklistItem().get(k).getId() == list.get(i).getTcitemidlist().get(i1).getId()) {
                                PatroSelection selection = list.get(i);
                                List<PatroSelectionList> patroSelectionLists = selection.getTcitemidlist();
                                patroSelectionLists.remove(i1);
                                selection.setTcitemidlist(patroSelectionLists);
                                list.set(i, selection);
                            }
                        }

                    }
                }
            }
        }
        return list;
    }


}
