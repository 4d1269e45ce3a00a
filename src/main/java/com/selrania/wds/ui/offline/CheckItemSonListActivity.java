/*
 * Shows the child check items of one batch checklist as a flat list and records their results in
 * the offline patrol caches. initView reads the checklist from the "data" extra, loads the
 * per-user caches and builds adapter rows; tapping a row's upload button opens
 * HiddenUpdateListActivity. When that screen returns code 200, onActivityResult marks the child as
 * checked and recomputes its parent item and checklist. It then saves the "patrol" and
 * "patrol_all" caches, and updateItemStatus repeats the update and ends with
 * refreshActiveSelection rewriting the "patrol_isactive" record. All of these share patrolTasks,
 * located by firstPosition and secondPosition, so initView must run first.
 */
package com.selrania.wds.ui.offline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selrania.wds.R;
import com.selrania.wds.bean.BatchChecklist;
import com.selrania.wds.bean.BatchChecklistItem;
import com.selrania.wds.bean.CheckItemsonList;
import com.selrania.wds.bean.DataBean;
import com.selrania.wds.bean.MessageBean;
import com.selrania.wds.bean.PatroSelection;
import com.selrania.wds.bean.PatroSelectionList;
import com.selrania.wds.bean.PatroTaskBean;

import app.adapter.CheckItemAdapter;
import app.adapter.MessageListAdapter;
import app.base.LocationActivity;
import app.image.AppUtils;
import app.image.PrefUtils;
import app.ui.widget.XListView;
import app.ui.widget.loading.LoadingDialog;

import org.xutils.common.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 巡检任务检查项详情
 */
public class CheckItemSonListActivity extends LocationActivity implements XListView.XListViewListener {
    /**
     * Set to the activity itself at the start of initView; every cache read and write below goes
     * through it.
     */
    private Context context;
    public RecyclerView checkListView;
    private Button knowButton;
    public RecyclerView aboutListView;
    private LinearLayout relatedLayout;

    /**
     * The checklist received as the "data" extra. It only feeds the displayed rows; status edits
     * go to the copy inside patrolTasks.
     */
    public BatchChecklist batchChecklist;

    /**
     * The last row touched by the build loop in initView or by the upload click handler;
     * onActivityResult declares a local of the same name instead of using this field.
     */
    public CheckItemsonList currentItem;
    private TextView titleView;
    private TextView textView;

    /**
     * Filled by showPatroDetail only when messageBeans contains a "yhtype" column.
     */
    public String yhTypeName = "";

    public MessageListAdapter aboutAdapter;
    public List<PatroTaskBean> allPatrolTasks;
    public List<PatroSelection> selectionList;
    public List<PatroTaskBean> patrolTasks;
    public ArrayList<MessageBean> messageBeans;
    public DataBean dataBean;


    /**
     * Each is filled by showPatroDetail only when messageBeans has the matching column name, so
     * any of them can stay null.
     */
    public String norm, opermodulename, temporaryMeasures, governMethod, sourceSign, checkReason, checkStandard;

    public Map<String, Object> extraMap = new HashMap<>();
    public List<Map> mapList = new ArrayList<>();
    /**
     * Points at the same list handed to the adapter once at least one child row exists; otherwise
     * it stays null.
     */
    public List<CheckItemsonList> checkItems;


    public CheckItemAdapter checkItemAdapter;

    public long lastCheckId;
    /**
     * Adapter position of the last upload tap. onActivityResult reads it to know which row the
     * returned result belongs to.
     */
    public int clickedPosition = 0;
    /**
     * Index of the current task in patrolTasks, from the "position1" extra (0 if absent).
     */
    public int firstPosition;
    /**
     * Index of the current checklist within that task's batch checklist list, from the "position2"
     * extra (0 if absent).
     */
    public int secondPosition;

    private LoadingDialog loadingDialog;
    /**
     * Assigned only in initNfc, which is why onPause checks it for null.
     */
    private NfcAdapter nfcAdapter;
    /**
     * Request code linking the upload screen launched from the row click to the branch in
     * onActivityResult.
     */
    private static final int REQUEST_HIDDEN_UPDATE = 12001;

    @Override
    public int getLayout() {
        return R.layout.activity_patro_checklist;
    }

    /**
     * Returns false as soon as any item has status 0. An empty list returns true. For example,
     * statuses [1, 2, 0] give false and [1, 2] give true.
     */
    private boolean allItemsChecked(List<BatchChecklistItem> batchChecklistItems) {
        for (int i = 0; i < batchChecklistItems.size(); i++) {
            if (batchChecklistItems.get(i).getCheckstatus() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops with a toast when the device has no NFC adapter or NFC is switched off. Otherwise it
     * passes the launching intent to onNewIntent so a tag carried by it is handled.
     */
    private void initNfc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter == null) {
            showTosat("设备不支持NFC");
            return;
        }
        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            showTosat("请在系统设置中先启用NFC功能");
            return;
        }
        onNewIntent(getIntent());

    }

    // 去除id重复的项，保留前面的
    public static List<PatroSelectionList> removeDuplicateSelectionLists(List<PatroSelectionList> listBeans) {
        // Scans from the end toward i so that removing index j never shifts an element not yet
        // compared. For example, ids [5,7,5,9,7] become [5,9,7] after i=0 and [5,7,9] after i=1.
        for (int i = 0; i < listBeans.size() - 1; i++) {
            for (int j = listBeans.size() - 1; j > i; j--) {
                if (listBeans.get(j).getId() == listBeans.get(i).getId()) {
                    listBeans.remove(j);
                }
            }
        }
        return listBeans;
    }


    /**
     * For example, ids [3,4,3] become [4,3], so the later entry survives. refreshActiveSelection
     * relies on this when it appends a fresh record and expects it to replace the older one.
     */
    public static List<PatroSelection> removeDuplicateSelections(List<PatroSelection> listBeans) {
        for (int i = 0; i < listBeans.size() - 1; i++) {
            for (int j = listBeans.size() - 1; j > i; j--) {//循环后边的元素
                if (listBeans.get(j).getId() == listBeans.get(i).getId()) {//如果有相同的
                    listBeans.remove(i);//删除前面相同的元素
                }
            }
        }
        return listBeans;
    }

    @Override
    public void initView() {
        // Must be assigned before the cache reads below, which all use context.
        context = this;
        batchChecklist = (BatchChecklist) getIntent().getSerializableExtra("data");

        firstPosition = getIntent().getIntExtra("position1", 0);
        secondPosition = getIntent().getIntExtra("position2", 0);
        // Every cache key is a fixed prefix plus the logged-in user's id, so each user has
        // separate offline data.
        allPatrolTasks = (List<PatroTaskBean>) AppUtils.readObject(context, "patrol_all" + client.getUser().getId());
        selectionList = (List<PatroSelection>) AppUtils.readObject(context, "patrol_isactive" + client.getUser().getId());

        loadingDialog = new LoadingDialog.Builder(this).setMessage("加载中...").create();

        // Column list that showPatroDetail scans and displays.
        messageBeans = (ArrayList<MessageBean>) AppUtils.readObject(context, "message" + client.getUser().getId());

        setTitle("检查项列表");

        titleView = findViewById(R.id.title_tv);
        // Underlines the detail title by setting the paint flag directly.
        titleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        titleView.getPaint().setAntiAlias(true);

//        底部布局
        relatedLayout = findViewById(R.id.xiangguan_layout);
        knowButton = findViewById(R.id.i_know);
        // Hides the detail panel that showPatroDetail makes visible.
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relatedLayout.setVisibility(View.GONE);
            }
        });

        checkListView = findViewById(R.id.check_list);
        checkListView.setLayoutManager(new LinearLayoutManager(this));

//            获取patrol
        patrolTasks = (List<PatroTaskBean>) AppUtils.readObject(context, "patrol" + client.getUser().getId());


        if (selectionList == null) {
            selectionList = new ArrayList<>();
        }
        if (patrolTasks == null) {
            patrolTasks = new ArrayList<>();
        }

        // Created after the null substitutions above, so the adapter receives a non-null selection
        // list.
        checkItemAdapter = new CheckItemAdapter(CheckItemSonListActivity.this, selectionList);
        List<CheckItemsonList> itemList = new ArrayList<>();

        // A checklist without items yields an empty list and no rows.
        List<BatchChecklistItem> batchChecklistItemList = batchChecklist.getBatchChecklistItem() != null ? batchChecklist.getBatchChecklistItem() : new ArrayList<>();

        // Flattens parents into one row per child and marks the first child of each parent. For
        // example, parent A with children A1 and A2 and parent B with child B1 give rows
        // A1(first), A2, B1(first).
        for (int j = 0; j < batchChecklistItemList.size(); j++) {

            for (int i = 0; i < batchChecklistItemList.get(j).getCheckitemsonlist().size(); i++) {
                currentItem = batchChecklistItemList.get(j).getCheckitemsonlist().get(i);

                if (i == 0) {
                    currentItem.setIsfirst(true);
                } else {
                    currentItem.setIsfirst(false);
                }

                // Each row carries its parent's id and name, because the flat list alone no longer
                // shows which item it belongs to.
                currentItem.setParentid(batchChecklist.getBatchChecklistItem().get(j).getId());
                currentItem.setParentname(batchChecklist.getBatchChecklistItem().get(j).getItemName());

                currentItem.setCheckstatus(batchChecklist.getBatchChecklistItem().get(j).getCheckitemsonlist().get(i).getCheckstatus());

                itemList.add(currentItem);
                checkItems = itemList;
            }
        }
        checkItemAdapter.setNewData(itemList);

//        上传隐患查看隐患列表item;

        checkItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                long currentId = 0;
                // Only the upload button inside a row is handled; other child views in the row do
                // nothing here.
                if (view.getId() == R.id.upload_hidden) {

                    // When the loop finishes, currentItem and currentId refer to the row at the
                    // tapped position.
                    for (int k = 0; k < itemList.size(); k++) {
                        currentItem = itemList.get(position);
                        currentId = currentItem.getId();
                    }
                    clickedPosition = position;//位置保持最新

                    // The upload screen needs the cached hidden-issue list, so navigation waits
                    // until that list is non-empty.
                    List<Map> datas = PrefUtils.<Map>getList(context, "hiddenListBeans" + client.getUser().getId());
                    if (datas == null || datas.size() == 0) {
                        toast("数据未获取完成，请稍后再试");
                        return;
                    }


                    Intent intent = new Intent(context, HiddenUpdateListActivity.class);
                    // The child id is passed as a string and updatatype is false.
                    intent.putExtra("checkId", String.valueOf(currentId));
                    intent.putExtra("updatatype", false);


                    // The result comes back to onActivityResult under REQUEST_HIDDEN_UPDATE.
                    startActivityForResult(intent, REQUEST_HIDDEN_UPDATE);
                }
            }
        });
        checkListView.setAdapter(checkItemAdapter);


    }


    /**
     * Rebuilds the active-selection record for the task at firstPosition from that task's current
     * statuses and saves it. It reuses the stored entry list when one matches, otherwise it starts
     * empty. Run last, after the patrol caches are saved.
     */
    public void refreshActiveSelection() {


        // Reloaded from the cache instead of using the field, so the record reflects what was last
        // saved.
        selectionList = (List<PatroSelection>) AppUtils.readObject(context, "patrol_isactive" + client.getUser().getId());
        if (selectionList == null) {
            selectionList = new ArrayList<>();
        }
        List<PatroSelectionList> searchSelectionList = null;
        PatroSelection currentPatroSelection = null;
        if (selectionList.size() > 0) {


            // Only the first stored record is compared with the current task. If the record is
            // elsewhere in the list, a new one is built, and the duplicate removal at the end
            // resolves the clash.
            if (patrolTasks.get(firstPosition).getId() == selectionList.get(0).getId()) {
                currentPatroSelection = selectionList.get(0);
                searchSelectionList = selectionList.get(0).getTcitemidlist();
            }
        }

        if (currentPatroSelection == null) {
            currentPatroSelection = new PatroSelection();
            currentPatroSelection.setId(patrolTasks.get(firstPosition).getId());
        }

        if (searchSelectionList == null) {
            searchSelectionList = new ArrayList<>();
        }

        // The end time is copied from the task on every refresh, so it follows any change to the
        // task.
        currentPatroSelection.setEndtime(patrolTasks.get(firstPosition).getEndtime());

        for (int i = 0; i < patrolTasks.get(firstPosition).getBatch_checklist().size(); i++) {

//            检查列表

            BatchChecklist checklist = patrolTasks.get(firstPosition).getBatch_checklist().get(i);
            for (int j = 0; j < checklist.getBatchChecklistItem().size(); j++) {
//                检查项
                BatchChecklistItem item = checklist.getBatchChecklistItem().get(j);


                // One entry per parent item, carrying its status and the current time as start
                // time.
                PatroSelectionList currentSList = new PatroSelectionList();
                currentSList.setId(item.getId());
                currentSList.setCheckstatus(item.getCheckstatus());
                currentSList.setStarttime(AppUtils.getCurrentDateTime());


                // Replaces the entry that has the same id in place; otherwise it appends only
                // after the last index is checked without a match. For example, ids [10,11] and
                // item 12 give [10,11,12], while item 11 is overwritten at index 1.
                if (searchSelectionList.size() != 0) {
                    for (int h = 0; h < searchSelectionList.size(); h++) {
                        if (searchSelectionList.get(h).getId() == item.getId()) {
                            searchSelectionList.set(h, currentSList);
                            break;
                        } else {
                            if (searchSelectionList.size() - 1 == h) {
                                searchSelectionList.add(currentSList);
                            }
                        }
                    }
                } else {
                    searchSelectionList.add(currentSList);

                }

                for (int k = 0; k < item.getCheckitemsonlist().size(); k++) {
                    CheckItemsonList checkItemsonList = item.getCheckitemsonlist().get(k);

                    // A checked child (any status but 0: 正常, 异常, 不涉及) is appended as its own
                    // entry. An unchecked child makes removeItemsById drop every entry carrying the
                    // parent item's id, including the one set just above.
                    if (checkItemsonList.getCheckstatus() != 0) {
                        PatroSelectionList sonSelection = new PatroSelectionList();
                        sonSelection.setId(checkItemsonList.getId());
                        sonSelection.setCheckstatus(checkItemsonList.getCheckstatus());
                        sonSelection.setStarttime(AppUtils.getCurrentDateTime());
                        searchSelectionList.add(sonSelection);
                    } else {
                        // Only entries whose id equals the parent id are removed. Entries with
                        // other ids, such as children appended earlier, keep their place. The
                        // method returns a new list, so the assignment is needed.
                        searchSelectionList = removeItemsById(searchSelectionList, item.getId());
                    }
                }


            }


        }
        // Each refresh appends child entries again to the reused list; this keeps the earliest
        // entry per id.
        searchSelectionList = removeDuplicateSelectionLists(searchSelectionList);
        currentPatroSelection.setTcitemidlist(searchSelectionList);

        // The record is appended, then removeDuplicateSelections drops the earlier record with the
        // same id, so the new one takes its place before saving.
        selectionList.add(currentPatroSelection);
        selectionList = removeDuplicateSelections(selectionList);
        AppUtils.saveObject(context, (Serializable) selectionList, "patrol_isactive" + client.getUser().getId());

    }


    /**
     * Removes every entry with the given id from pidlist itself. Stepping i back after each
     * removal keeps neighbouring matches from being skipped; for example, [4,4,5] with id 4 leaves
     * [5]. The LinkedHashSet then drops entries that are equal under PatroSelectionList's equals,
     * keeps first-seen order, and the result is returned as a new list.
     */
    public List<PatroSelectionList> removeItemsById(List<PatroSelectionList> pidlist, long id) {
        int i;
        for (i = 0; i < pidlist.size(); i++) {
            if (pidlist.get(i).getId() == id) {
                pidlist.remove( i--);
            }
        }
        Set<PatroSelectionList> set = new LinkedHashSet<>();
        set.addAll(pidlist);
        ArrayList<PatroSelectionList> arrayList = new ArrayList<>();
        arrayList.addAll(set);
        return arrayList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 is this screen's own success code, not Activity.RESULT_OK.
        if (resultCode == 200 && requestCode == REQUEST_HIDDEN_UPDATE) {
            // Takes the row that was tapped before the upload screen opened.
            CheckItemsonList currentItem = checkItemAdapter.getItem(clickedPosition);
            PatroTaskBean patroTaskBean = patrolTasks.get(firstPosition);


            // Works on the checklist inside patrolTasks rather than on batchChecklist, because
            // patrolTasks is what gets saved.
            BatchChecklist checklist = patroTaskBean.getBatch_checklist().get(secondPosition);
            List<BatchChecklist> checklists = patroTaskBean.getBatch_checklist();


            for (int i = 0; i < checklist.getBatchChecklistItem().size(); i++) {

                for (int j = 0; j < checklist.getBatchChecklistItem().get(i).getCheckitemsonlist().size(); j++) {


                    // The child is matched by id across all items; on a match it is stamped with
                    // the current time, given status 1 and marked as uploaded.
                    if (checklist.getBatchChecklistItem().get(i).getCheckitemsonlist().get(j).getId() == currentItem.getId()) {
                        List<BatchChecklistItem> items = checklist.getBatchChecklistItem();

                        BatchChecklistItem sonItem = checklist.getBatchChecklistItem().get(i);
                        List<CheckItemsonList> itemsonLists = sonItem.getCheckitemsonlist();

                        currentItem.setTime(AppUtils.getCurrentDateTime());

                        currentItem.setCheckstatus(1);
                        currentItem.setIsupload(true);

                        itemsonLists.set(j, currentItem);
                        // The parent becomes 0 if any child is still 0; otherwise it becomes 1
                        // with this child's time. For example, children [1,2] give 1 and [1,0]
                        // give 0.
                        for (int k = 0; k < itemsonLists.size(); k++) {
                            if (itemsonLists.get(k).getCheckstatus() == 0) {

                                sonItem.setCheckstatus(0);
                                break;
                            }
                            if (k == itemsonLists.size() - 1) {
                                sonItem.setCheckstatus(1);
                                sonItem.setTime(currentItem.getTime());
                            }
                        }

                        sonItem.setCheckitemsonlist(itemsonLists);

                        items.set(i, sonItem);

                        checklist.setBatchChecklistItem(items);
                        // Only when no item is left at 0 does the checklist get state 1 and a
                        // 12-hour completion time.
                        if (allItemsChecked(items)) {

                            checklist.setState(1);
                            checklist.setTime(AppUtils.getCurrentDateTime12Hour());
                        } else {
                            checklist.setState(0);
                        }
                        // Each changed level is written back at its original index before the tree
                        // is saved.
                        checklists.set(secondPosition, checklist);
                        patroTaskBean.setBatch_checklist(checklists);
                        patrolTasks.set(firstPosition, patroTaskBean);
                    }
                }
            }
            for (int i = 0; i < patrolTasks.size(); i++) {
                LogUtil.d("+++++patrolsit.size():" + patrolTasks.get(i).getBatch_checklist().size());

            }
            LogUtil.d("+++++patrolsit.size():" + patrolTasks.size());

            // Saved before the merge below, which copies these tasks into the full list.
            AppUtils.saveObject(context, (Serializable) patrolTasks, "patrol" + client.getUser().getId());


            // Replaces each entry in allPatrolTasks that shares an id with an edited task, so both
            // caches hold the same data.
            for (int i = 0; i < patrolTasks.size(); i++) {


                for (int j = 0; j < allPatrolTasks.size(); j++) {

                    if (allPatrolTasks.get(j).getId() == patrolTasks.get(i).getId()) {

                        allPatrolTasks.set(j, patrolTasks.get(i));

                    }

                }

            }
            AppUtils.saveObject(context, (Serializable) allPatrolTasks, "patrol_all" + client.getUser().getId());


            // Refreshes the row shown on screen, then updateItemStatus repeats the tree update
            // with status 1 and refreshes the active selection.
            checkItemAdapter.setData(clickedPosition, currentItem);
            updateItemStatus(checkItemAdapter.getItem(clickedPosition), 1);


        }
    }


    /**
     * 显示检查事件详情
     */
    public void showPatroDetail(String title, String norm, String temporaryMeasures, String sourceSign,
                                String opermodulename, String checkReason, String checkStandard, String governMethod, String yhtypename) {

        // The panel stays visible until the "i know" button hides it.
        relatedLayout.setVisibility(View.VISIBLE);

        titleView.setText(title);


        // A value is kept only when its column appears in messageBeans. For example, if the list
        // holds only norm and checkreason, the other six arguments are ignored and their
        // preference keys keep older values.
        for (int i = 0; i < messageBeans.size(); i++) {

            if (messageBeans.get(i).getColumnname().equals("yhtype")) {
                yhTypeName = yhtypename;
                PrefUtils.putString(context, "yhtypenameitem", yhtypename);
            }
            if (messageBeans.get(i).getColumnname().equals("norm")) {

                this.norm = norm;
                PrefUtils.putString(context, "normitem", norm);
            }
            if (messageBeans.get(i).getColumnname().equals("temporarymeasures")) {
                this.temporaryMeasures = temporaryMeasures;
                PrefUtils.putString(context, "temporarymeasuresitem", temporaryMeasures);
            }
            if (messageBeans.get(i).getColumnname().equals("sourcesign")) {
                this.sourceSign = sourceSign;
                PrefUtils.putString(context, "sourcesignitem", sourceSign);
            }

            if (messageBeans.get(i).getColumnname().equals("opermodulename")) {
                this.opermodulename = opermodulename;
                PrefUtils.putString(context, "opermodulenameitem", opermodulename);
            }

            if (messageBeans.get(i).getColumnname().equals("checkreason")) {
                this.checkReason = checkReason;
                PrefUtils.putString(context, "checkreasonitem", checkReason);
            }
            if (messageBeans.get(i).getColumnname().equals("checkstandard")) {
                this.checkStandard = checkStandard;
                PrefUtils.putString(context, "checkstandarditem", checkStandard);
            }
            if (messageBeans.get(i).getColumnname().equals("governmethod")) {
                this.governMethod = governMethod;
                PrefUtils.putString(context, "governmethoditem", governMethod);
            }

        }

//        所有字段展示
        aboutListView = findViewById(R.id.patro_about_list);

        aboutAdapter = new MessageListAdapter(CheckItemSonListActivity.this, messageBeans);

        LinearLayoutManager aboutLayoutManager = new LinearLayoutManager(CheckItemSonListActivity.this);
        aboutListView.setLayoutManager(aboutLayoutManager);
        aboutListView.setAdapter(aboutAdapter);
        aboutAdapter.setNewData(messageBeans);


    }


    /**
     * 根据ID修改多级巡检项状态
     */
    public void updateItemStatus(final CheckItemsonList currentItem, int status) {

        PatroTaskBean patroTaskBean = patrolTasks.get(firstPosition);

        BatchChecklist checklist = patroTaskBean.getBatch_checklist().get(secondPosition);
        List<BatchChecklist> checklists = patroTaskBean.getBatch_checklist();


        for (int i = 0; i < checklist.getBatchChecklistItem().size(); i++) {

            for (int j = 0; j < checklist.getBatchChecklistItem().get(i).getCheckitemsonlist().size(); j++) {


                if (checklist.getBatchChecklistItem().get(i).getCheckitemsonlist().get(j).getId() == currentItem.getId()) {
                    List<BatchChecklistItem> items = checklist.getBatchChecklistItem();

                    BatchChecklistItem sonItem = checklist.getBatchChecklistItem().get(i);
                    List<CheckItemsonList> itemsonLists = sonItem.getCheckitemsonlist();

                    currentItem.setTime(AppUtils.getCurrentDateTime());

                    currentItem.setCheckstatus(status);

                    itemsonLists.set(j, currentItem);
                    for (int k = 0; k < itemsonLists.size(); k++) {
                        if (itemsonLists.get(k).getCheckstatus() == 0) {

                            sonItem.setCheckstatus(0);
                            break;
                        }
                        // Any nonzero status counts as done. For example, children [2,1] give the
                        // parent status 1, not 2.
                        if (k == itemsonLists.size() - 1) {
                            sonItem.setCheckstatus(1);
                            sonItem.setTime(currentItem.getTime());
                        }
                    }

                    sonItem.setCheckitemsonlist(itemsonLists);
                    items.set(i, sonItem);

                    checklist.setBatchChecklistItem(items);
                    if (allItemsChecked(items)) {

                        checklist.setState(1);
                    } else {
                        checklist.setState(0);
                    }
                    checklists.set(secondPosition, checklist);
                    patroTaskBean.setBatch_checklist(checklists);
                    patrolTasks.set(firstPosition, patroTaskBean);
                }
            }
        }

        for (int i = 0; i < patrolTasks.size(); i++) {
            LogUtil.d("+++++patrolsit.size():" + patrolTasks.get(i).getBatch_checklist().size());

        }
        LogUtil.d("+++++patrolsit.size():" + patrolTasks.size());

        // Logs the checklist counts, then saves the edited task list under the user's "patrol"
        // key.
        AppUtils.saveObject(context, (Serializable) patrolTasks, "patrol" + client.getUser().getId());


        // Replaces the matching entries in allPatrolTasks by id before saving "patrol_all", so
        // both caches agree.
        for (int i = 0; i < patrolTasks.size(); i++) {


            for (int j = 0; j < allPatrolTasks.size(); j++) {

                if (allPatrolTasks.get(j).getId() == patrolTasks.get(i).getId()) {

                    allPatrolTasks.set(j, patrolTasks.get(i));

                }

            }

        }
        AppUtils.saveObject(context, (Serializable) allPatrolTasks, "patrol_all" + client.getUser().getId());


        // Called last so the selection record is built from the statuses just saved.
        refreshActiveSelection();

    }

    /**
     * Left empty; XListViewListener requires it, and this screen's list does not use
     * pull-to-refresh.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Left empty for the same reason as onRefresh.
     */
    @Override
    public void onLoadMore() {

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops NFC foreground dispatch while the screen is paused; the null check covers the case
        // where initNfc has not set the adapter.
        if (nfcAdapter != null) nfcAdapter.disableForegroundDispatch(this);
    }
}
