/*
 * Shows the saved hazard report records as a list and sends a tapped record's local files to the
 * server before opening its report page. The records are read from a per-user object file into
 * hiddenData and the adapter, and each row is one record's list of field entries. With a network,
 * a tap copies the paths of three categories (hazard pictures, after-rectification pictures and
 * the ATTACHMENT column) into arrays, and uploads run one file at a time. Each handler records the
 * returned id and url into the row, saves it, and either starts the next upload or opens
 * WebActivity once isUploadComplete holds. Separately, loadHiddenItems fetches the form template
 * and saves per-level field lists in PrefUtils; the offline branch of a tap needs that cache.
 */
package app.hidden.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.bean.Dicts;
import com.selrania.wds.bean.Hidden;
import com.selrania.wds.bean.HiddenListBean;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.offline.HiddenUpdateListActivity;

import app.adapter.HiddenAdapter;
import app.api.ApiResponse;
import app.base.BaseFragment;
import app.image.AppUtils;
import app.image.PicUploader;
import app.image.PrefUtils;
import app.ui.widget.DialogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐患数据列表：有网络时上传条目的图片和附件并打开上报页面，无网络时打开离线编辑页面。
 */
public class HiddenDataFragment extends BaseFragment {


    public Timer timer;

    private RecyclerView recyclerView;
    private WebView webView = null;
    private LinearLayout noDataLayout;

    /**
     * In-memory copy of the persisted records. Each upload handler puts the adapter's rows back
     * into it and writes it to the same per-user file that refreshData reads.
     */
    private Hidden hiddenData = new Hidden();//隐情表单
    private HiddenAdapter adapter = null;


    /**
     * Local file paths copied from the tapped row, one array per category. Every online tap resets
     * all three to empty, so a category the row lacks sends nothing. Each array is paired with the
     * upload counter of the same category.
     */
    private String[] imageUrlAttr = new String[0];//图片，附件上传
    private String[] rectifiedImageUrlAttr = new String[0];
    private String[] attachmentUrlAttr = new String[0];

    private int pageIndex = 0;
    private ArrayList<String> stringList = new ArrayList<>();
    private ArrayList<String> otherStringList = new ArrayList<>();

    /**
     * A new dialog is built on every online tap. The upload methods show it and the handlers
     * dismiss it, so it must exist before any upload method runs.
     */
    public Dialog loadingDialog;//提示窗口


    private TextView dataNoticeView;//收集数据提示

    /**
     * The handlers read this index when each result arrives, not when the upload started. They use
     * it to pick the row they update and the row they pass to the report page.
     */
    public int selectedPosition;//当前被选 定列表项位置（图片上传时使用）
    /**
     * Each upload method sends the file at the current counter and then increments it. The
     * category is done when the counter equals its array length. Example with two paths: 0 sends
     * the first file and becomes 1, the handler calls again so 1 sends the second and becomes 2,
     * and the next call sees 2 == 2 and moves on.
     */
    public int imageUploadIndex;//隐情图片上传计数器
    public int rectifiedUploadIndex;//隐情整改图片上传计数器
    public int attachmentUploadIndex;//隐情附件上传计数器

    /**
     * Replaced by a fresh map in every handler call, so each entry appended to a results list is a
     * separate map holding "id" and "url".
     */
    public Map<String, String> uploadResult = new HashMap<>();
    public List<Map> imageList = new ArrayList<>();
    /**
     * Reset to new empty lists by submitUploads. A handler assigns the whole list as the netpics
     * of the matching entry, so netpics grows by one per successful upload, and isUploadComplete
     * compares that size with pics.
     */
    public List<Map<String, String>> imageResults = new ArrayList<>();
    public List<Map> rectifiedList = new ArrayList<>();
    public List<Map<String, String>> rectifiedResults = new ArrayList<>();
    public List<Map<String, String>> attachmentResults = new ArrayList<>();


    /**
     * Receives the outcome of a single hazard picture upload. A what of 0 means success, with the
     * server id in arg1 and the url in obj; any other what is a failure.
     */
    private Handler imageUploadHandler = new Handler() {//图片上传处理
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // If PicUploader holds no current task, the message is dropped entirely: no result is
            // recorded and the dialog stays as it is.
            if (PicUploader.uploadTask != null) {
                PicUploader.uploadTask.cancel();
                uploadResult = new HashMap<String, String>();

                if (msg.what == 0) {

                    uploadResult.put("id", "" + msg.arg1);
                    uploadResult.put("url", "" + msg.obj);
                    imageResults.add(uploadResult);
                    // adapter.getData() is a list of rows, and each row is the field list of one
                    // record. Only the row at selectedPosition is updated.
                    List<HiddenListBean> imagesItems = adapter.getData().get(selectedPosition);

                    for (int i = 0; i < imagesItems.size(); i++) {
                        HiddenListBean item = imagesItems.get(i);

                        // Entries without a name, such as the CREATE_TIME and trailing blank
                        // entries the template split adds, are skipped.
                        if (item.getName() != null)
                            if (item.getName().equals("隐患图片")) {
                                item.setNetpics(imageResults);
                                imagesItems.set(i, item);
                                adapter.setData(selectedPosition, imagesItems);
                                hiddenData.setList(adapter.getData());

                                // Saves after every single upload, so results already returned
                                // survive even if a later upload fails. The file name is keyed by
                                // user id.
                                AppUtils.writeObjectToFile(requireContext(), hiddenData, "hidden_all" + client.getUser().getId());
                            }
                    }

                    // All three categories must match before the report page opens. Otherwise the
                    // chain continues, and uploadImages itself moves on to the rectified pictures
                    // or the attachments once the hazard pictures run out.
                    if (isUploadComplete()) {
                        loadingDialog.dismiss();
                        // The report page gets the tapped row's field list, with its netpics
                        // filled in, together with its position.
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("webTitle", "隐患上报");
                        intent.putExtra("webUrl", app.getIpAddress() + "/IntellSecurity-App" + "/page/task/xcList/yhsc.jsp");
                        intent.putExtra("data", (Serializable) adapter.getData().get(selectedPosition));
                        intent.putExtra("position", selectedPosition);
                        startActivity(intent);
                    } else {
                        uploadImages();
                    }
                } else {
                    // On failure the chain stops. The counters keep their values until the next
                    // tap calls submitUploads, which resets them.
                    loadingDialog.dismiss();
                    showMessage("上传图片失败");
                }
            }
        }

        ;
    };

    /**
     * Scans the selected row and compares pics.size() with netpics.size() per category. Only
     * entries that have pics, netpics and a non-empty name are compared; the others leave their
     * flag at true. Example: a hazard picture entry with 3 pics and 2 netpics sets flag1 to false,
     * so the result is false.
     */
    private boolean isUploadComplete() {
        boolean flag1 = true, flag2 = true, flag3 = true;

        for (int j = 0; j < adapter.getData().get(selectedPosition).size(); j++) {

            if (adapter.getData().get(selectedPosition).get(j).getPics() != null
                    && adapter.getData().get(selectedPosition).get(j).getNetpics() != null
                    && !TextUtils.isEmpty(adapter.getData().get(selectedPosition).get(j).getName())) {

                // The checks run in order: an exact name match for hazard pictures, a name
                // containing the rectified picture text, and then the ATTACHMENT column name. An
                // entry is counted under the first of these that fits.
                if (adapter.getData().get(selectedPosition).get(j).getName().equals("隐患图片"))
                    flag1 = adapter.getData().get(selectedPosition).get(j).getPics().size()
                            == adapter.getData().get(selectedPosition).get(j).getNetpics().size();
                else if (adapter.getData().get(selectedPosition).get(j).getName().contains("整改后图片"))
                    flag2 = adapter.getData().get(selectedPosition).get(j).getPics().size()
                            == adapter.getData().get(selectedPosition).get(j).getNetpics().size();
                else if (adapter.getData().get(selectedPosition).get(j).getColumnname().equals("ATTACHMENT"))
                    flag3 = adapter.getData().get(selectedPosition).get(j).getPics().size()
                            == adapter.getData().get(selectedPosition).get(j).getNetpics().size();
            }
        }

        return flag1 && flag2 && flag3;
    }

    /**
     * Same protocol as imageUploadHandler, but for after-rectification pictures. Results go to
     * rectifiedResults and onto the entry whose name equals the rectified picture text.
     */
    private Handler rectifiedUploadHandler = new Handler() {//图片上传处理
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (PicUploader.uploadTask != null) {
                PicUploader.uploadTask.cancel();
                uploadResult = new HashMap<String, String>();

                if (msg.what == 0) {
                    uploadResult.put("id", "" + msg.arg1);
                    uploadResult.put("url", "" + msg.obj);
                    rectifiedResults.add(uploadResult);
                    // dataBean is the adapter's own list. It is written back into hiddenData so
                    // the saved file matches what the list shows.
                    List<List<HiddenListBean>> dataBean = adapter.getData();
                    List<HiddenListBean> beanList = dataBean.get(selectedPosition);

                    /*保存最新数据*/
                    for (int p = 0; p < beanList.size(); p++) {
                        HiddenListBean bean = beanList.get(p);
                        // TextUtils.isEmpty treats null and "" alike, so unnamed entries are
                        // skipped without a null check on the name.
                        if (!TextUtils.isEmpty(bean.getName()))
                            if (bean.getName().equals("整改后图片")) {
                                bean.setNetpics(rectifiedResults);
                                beanList.set(p, bean);
                                dataBean.set(selectedPosition, beanList);
                                adapter.setData(selectedPosition, beanList);
                                hiddenData.setList(dataBean);
                                AppUtils.writeObjectToFile(requireContext(), hiddenData, "hidden_all" + client.getUser().getId());
                            }
                    }

                    //判断图片分类是否全部上传完成！
                    if (isUploadComplete()) {
                        loadingDialog.dismiss();
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("webTitle", "隐患上报");
                        intent.putExtra("webUrl", app.getIpAddress() + "/IntellSecurity-App" + "/page/task/xcList/yhsc.jsp");
                        intent.putExtra("data", (Serializable) adapter.getData().get(selectedPosition));
                        intent.putExtra("position", selectedPosition);

                        startActivity(intent);
                    } else {
                        // Continues with the next rectified picture. uploadRectifiedImages hands
                        // over to the attachments or dismisses the dialog when its array is
                        // exhausted.
                        uploadRectifiedImages();
                    }
                } else {
                    loadingDialog.dismiss();
                    showMessage("上传图片失败");
                }
            }
        }

        ;
    };

    /**
     * Attachment uploads use the same protocol. The entry is found by the ATTACHMENT column name,
     * but only among entries that also have a non-empty name.
     */
    private Handler attachmentUploadHandler = new Handler() {//图片上传处理
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (PicUploader.uploadTask != null) {
                PicUploader.uploadTask.cancel();
                uploadResult = new HashMap<String, String>();

                if (msg.what == 0) {
                    uploadResult.put("id", "" + msg.arg1);
                    uploadResult.put("url", "" + msg.obj);
                    attachmentResults.add(uploadResult);
                    List<List<HiddenListBean>> dataBean = adapter.getData();
                    List<HiddenListBean> beanList = dataBean.get(selectedPosition);

                    /*保存最新数据*/
                    for (int p = 0; p < beanList.size(); p++) {
                        HiddenListBean bean = beanList.get(p);
                        if (!TextUtils.isEmpty(bean.getName()))
                            if (bean.getColumnname().equals("ATTACHMENT")) {
                                bean.setNetpics(attachmentResults);
                                beanList.set(p, bean);
                                dataBean.set(selectedPosition, beanList);
                                adapter.setData(selectedPosition, beanList);
                                hiddenData.setList(dataBean);
                                AppUtils.writeObjectToFile(requireContext(), hiddenData, "hidden_all" + client.getUser().getId());
                            }
                    }

                    //判断图片分类是否全部上传完成！
                    if (isUploadComplete()) {
                        loadingDialog.dismiss();
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("webTitle", "隐患上报");
                        intent.putExtra("webUrl", app.getIpAddress() + "/IntellSecurity-App" + "/page/task/xcList/yhsc.jsp");
                        intent.putExtra("data", (Serializable) adapter.getData().get(selectedPosition));
                        intent.putExtra("position", selectedPosition);

                        startActivity(intent);
                    } else {
                        uploadRectifiedImages();
                    }


                } else {
                    loadingDialog.dismiss();
                    showMessage("上传图片失败");
                }
            }
        }

        ;
    };

    /**
     * Only calls super, so error messages sent here by PicUploader have no further effect in this
     * fragment.
     */
    private Handler errorHandler = new Handler() {//错误处理
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Template fields not of ds type HIDDEN, rebuilt on each split and saved under
     * "hiddenListBeans" plus the user id. The offline branch of a tap treats a missing saved copy
     * as the template not being fetched yet.
     */
    private List<HiddenListBean> allHiddenBeans = new ArrayList<>();

    public boolean submitting = false;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_hiddendatafragment;
    }

    @Override
    public void initView(View view) {
        adapter = new HiddenAdapter(getActivity());
        dataNoticeView = view.findViewById(R.id.datanotice);

        recyclerView = view.findViewById(R.id.hidden_data_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new HiddenAdapter(requireContext());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {

                    // Chooses the path for a tap: with a network, upload and open the web report
                    // page; without one, open the offline editor.
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        // Cancelable, so the user can back out of the dialog while uploads are
                        // still running.
                        loadingDialog = DialogUtils.createLoadingDialog(requireContext(), "图片上传中...");
                        loadingDialog.setCancelable(true);
                        // Set before any upload starts, because every handler reads it to find the
                        // row it updates.
                        selectedPosition = position;
                        List<HiddenListBean> itemBeans = adapter.getData().get(position);
                        // Cleared so that paths from an earlier tapped row are never sent for this
                        // one.
                        imageUrlAttr = new String[0];
                        rectifiedImageUrlAttr = new String[0];
                        attachmentUrlAttr = new String[0];

                        for (int p = 0; p < itemBeans.size(); p++) {
                            HiddenListBean hiddenListBean = itemBeans.get(p);
                            if (hiddenListBean.getName() != null) {
                                // A null pics list gives a zero-length array, which means nothing
                                // to upload for that category.
                                if (hiddenListBean.getName().equals("隐患图片")) {
                                    // Each array starts empty and is filled only when the
                                    // tapped item has the matching entry.
                                    imageUrlAttr = new String[hiddenListBean.getPics() == null ? 0 : hiddenListBean.getPics().size()];
                                    for (int j = 0; j < imageUrlAttr.length; j++) {
                                        imageUrlAttr[j] = hiddenListBean.getPics().get(j);
                                    }
                                }
                                if (hiddenListBean.getName().equals("整改后图片")) {
                                    rectifiedImageUrlAttr = new String[hiddenListBean.getPics() == null ? 0 : hiddenListBean.getPics().size()];
                                    for (int j = 0; j < rectifiedImageUrlAttr.length; j++) {
                                        rectifiedImageUrlAttr[j] = hiddenListBean.getPics().get(j);
                                    }
                                }
                                // Attachments are matched by column name rather than display name,
                                // and only for entries that have a name.
                                if (hiddenListBean.getColumnname().equals("ATTACHMENT")) {
                                    attachmentUrlAttr = new String[hiddenListBean.getPics() == null ? 0 : hiddenListBean.getPics().size()];
                                    for (int j = 0; j < attachmentUrlAttr.length; j++) {
                                        attachmentUrlAttr[j] = hiddenListBean.getPics().get(j);
                                    }
                                }
                            }
                        }

                        if (AppUtils.readObjectFromFile(requireContext(), "hidden_all" + client.getUser().getId()) == null) {
                            new Hidden();
                        }
                        // If the counts already match, the row goes straight to the report page.
                        // Otherwise submitUploads starts the chain, and the handler that finishes
                        // it opens the page.
                        if (!isUploadComplete()) {
                            submitUploads();
                        } else {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("webTitle", "隐患上报");
                            intent.putExtra("webUrl", app.getIpAddress() + "/IntellSecurity-App" + "/page/task/xcList/yhsc.jsp");
                            intent.putExtra("data", (Serializable) adapter.getData().get(position));
                            intent.putExtra("position", position);

                            startActivity(intent);
                        }

                    } else {
                        // Offline branch: the cached template fields saved by the split methods
                        // must exist. Without them a toast tells the user the data is not yet
                        // fetched.
                        List<HiddenListBean> hiddenListBeans = new ArrayList<>();
                        hiddenListBeans = (List<HiddenListBean>) PrefUtils.getObject(requireContext(),
                                "hiddenListBeans" + client.getUser().getId());
                        if (hiddenListBeans == null) {
                            showToast("数据未获取完成，请稍后再试");
                        } else {
                            // Opens the offline editor with the row's fields, type 2, updatatype
                            // true and the position, using request code 200. It also stores "1"
                            // under the "detail" preference.
                            Intent intent = new Intent(getActivity(), HiddenUpdateListActivity.class);
                            intent.putExtra("data", (Serializable) adapter.getData().get(position));
                            intent.putExtra("type", 2);
                            intent.putExtra("updatatype", true);
                            intent.putExtra("position1", position);
                            PrefUtils.putString(requireContext(), "detail", "1");
                            startActivityForResult(intent, 200);
                        }
                    }


            }
        });

        recyclerView.setAdapter(adapter);
        noDataLayout = view.findViewById(R.id.lin_noData);
        refreshData();
        loadHiddenItems();
    }

    ;


    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Reads the per-user file. A missing file falls back to an empty Hidden. Either the list or
     * the no-data layout is shown, depending on whether the record list is empty.
     */
    public void refreshData() {
        hiddenData = (Hidden) AppUtils.readObjectFromFile(requireContext(), "hidden_all" + client.getUser().getId());
        if (hiddenData == null)
            hiddenData = new Hidden();

        if (hiddenData.getList().size() > 0) {
            adapter.setNewData(hiddenData.getList());
            recyclerView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.lin_noData).setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            rootView.findViewById(R.id.lin_noData).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    private void noOp() {
    }


    /**
     * Fetches the form template. On success it parses the response data as JSON and maps
     * "formItemModels" to field beans with Gson. A hazard level field with dsTypeId 21 selects the
     * three-level split and setSimpleLevels(false); otherwise the four-list split and
     * setSimpleLevels(true). An error only hides the progress.
     */
    private void loadHiddenItems() {
        showProgress();
        client.loadHiddenForm(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideProgress();
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                hideProgress();
                // A response that is not a success does nothing beyond hiding the progress
                // indicator.
                if (apiResponse.isSuccess()) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(apiResponse.getData());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // optString returns an empty string when the key is absent, so there is no
                    // exception at this step.
                    String dataBean = jsonObject.optString("formItemModels");
                    List<HiddenListBean> hiddenListBeans = new ArrayList<>();
                    hiddenListBeans = new Gson().fromJson(dataBean, new TypeToken<List<HiddenListBean>>() {
                    }.getType());

                    // Returns at the first hazard level field with dsTypeId 21, so only one of the
                    // two split methods runs for a given template.
                    for (int i = 0; i < hiddenListBeans.size(); i++) {
                        if (hiddenListBeans.get(i).getName().equals("隐患级别") && hiddenListBeans.get(i).getDsTypeId() == 21) {
                            client.setSimpleLevels(false);
                            splitHiddenItemsWithLevel(hiddenListBeans);
                            return;

                        }
                    }
                    client.setSimpleLevels(true);
                    splitHiddenItemsSimple(hiddenListBeans);


                }
            }
        });
    }

    /**
     * Builds one field list per hazard level, keyed by the level dict values 9, 10 and 11. It
     * saves the lists, the full field list and the level dicts in PrefUtils, and sets the client's
     * default level. Shared fields go into all three lists, some fields only into one, and the
     * level field is copied once per dict entry with its context set to that entry's key.
     */
    private void splitHiddenItemsWithLevel(List<HiddenListBean> itemBeans) {
        allHiddenBeans.clear();
        // One slot per level, filled by dict position with that dict entry's value. The sorting
        // loop after the split reads these slots.
        String[] strLvlIds = new String[3];
        List<Dicts> lvlDicts = new ArrayList<>();
        List<List<HiddenListBean>> list = new ArrayList<>();

        List<HiddenListBean> hiddenBeanStepOne = new ArrayList<>();
        List<HiddenListBean> hiddenBeanStepTwo = new ArrayList<>();
        List<HiddenListBean> hiddenBeanStepThree = new ArrayList<>();

        for (int i = 0; i < itemBeans.size(); i++) {

            if (itemBeans.get(i).getDsType().equals("HIDDEN"))
                continue;

            allHiddenBeans.add(itemBeans.get(i));

            // This break leaves the for loop, not the switch. Fields after the first unnamed one
            // are neither recorded in allHiddenBeans nor grouped.
            if (TextUtils.isEmpty(itemBeans.get(i).getName()))
                break;

            switch (itemBeans.get(i).getName()) {
                case "隐患类型": {
                    hiddenBeanStepOne.add(itemBeans.get(i));
                    hiddenBeanStepTwo.add(itemBeans.get(i));
                    hiddenBeanStepThree.add(itemBeans.get(i));
                }
                break;
                case "隐患部位及描述": {
                    hiddenBeanStepOne.add(itemBeans.get(i));
                    hiddenBeanStepTwo.add(itemBeans.get(i));
                    hiddenBeanStepThree.add(itemBeans.get(i));
                }
                break;
                case "所在位置": {
                    hiddenBeanStepOne.add(itemBeans.get(i));
                }
                break;
                case "隐患图片": {
                    hiddenBeanStepOne.add(itemBeans.get(i));
                    hiddenBeanStepTwo.add(itemBeans.get(i));
                    hiddenBeanStepThree.add(itemBeans.get(i));
                }
                break;
                case "隐患上报人": {
                    hiddenBeanStepOne.add(itemBeans.get(i));
                    hiddenBeanStepTwo.add(itemBeans.get(i));
                    hiddenBeanStepThree.add(itemBeans.get(i));
                }
                break;
                case "影响范围及危害结果": {
                    hiddenBeanStepOne.add(itemBeans.get(i));
                    hiddenBeanStepTwo.add(itemBeans.get(i));
                    hiddenBeanStepThree.add(itemBeans.get(i));
                }
                break;
                case "隐患所属部门": {
                    hiddenBeanStepOne.add(itemBeans.get(i));
                    hiddenBeanStepTwo.add(itemBeans.get(i));
                    hiddenBeanStepThree.add(itemBeans.get(i));
                }
                break;
                // Makes a new bean per level from dict entries 0, 1 and 2, with context set to
                // that entry's key. The copies share the dicts and rules of the original field.
                case "隐患级别": {

                    HiddenListBean hiddenListBean = itemBeans.get(i);
                    HiddenListBean listBean = new HiddenListBean();
                    if (itemBeans.get(i).getDicts().size() > 0) {
                        String context = itemBeans.get(i).getDicts().get(0).getKey();
                        listBean.setName(hiddenListBean.getName());
                        listBean.setDicts(hiddenListBean.getDicts());
                        listBean.setRules(hiddenListBean.getRules());
                        listBean.setDsType(hiddenListBean.getDsType());
                        listBean.setDsWayType(hiddenListBean.getDsWayType());
                        listBean.setContext(context);
                        listBean.setDsTypeId(hiddenListBean.getDsTypeId());
                        listBean.setColumnname(hiddenListBean.getColumnname());
                        hiddenBeanStepOne.add(listBean);
                    }
                    if (itemBeans.get(i).getDicts().size() > 1) {
                        HiddenListBean listBean2 = new HiddenListBean();
                        String context = itemBeans.get(i).getDicts().get(1).getKey();
                        listBean2.setName(hiddenListBean.getName());
                        listBean2.setDicts(hiddenListBean.getDicts());
                        listBean2.setRules(hiddenListBean.getRules());
                        listBean2.setDsWayType(hiddenListBean.getDsWayType());
                        listBean2.setDsType(hiddenListBean.getDsType());
                        listBean2.setContext(context);
                        listBean2.setDsTypeId(hiddenListBean.getDsTypeId());
                        listBean2.setColumnname(hiddenListBean.getColumnname());
                        hiddenBeanStepTwo.add(listBean2);
                    }
                    if (itemBeans.get(i).getDicts().size() > 2) {
                        HiddenListBean listBean3 = new HiddenListBean();
                        String context = itemBeans.get(i).getDicts().get(2).getKey();
                        listBean3.setContext(context);
                        listBean3.setName(hiddenListBean.getName());
                        listBean3.setDicts(hiddenListBean.getDicts());
                        listBean3.setRules(hiddenListBean.getRules());
                        listBean3.setDsType(hiddenListBean.getDsType());
                        listBean3.setDsWayType(hiddenListBean.getDsWayType());
                        listBean3.setDsTypeId(hiddenListBean.getDsTypeId());
                        listBean3.setColumnname(hiddenListBean.getColumnname());
                        hiddenBeanStepThree.add(listBean3);
                    }
                    // A dict entry with defaultvalue 0 marks the default level, and its position
                    // picks the letter: 0 gives "a", 1 gives "b", 2 gives "c". Example:
                    // defaultvalues 1, 0, 1 give "b". If several entries are 0, the last one wins.
                    for (int k = 0; k < itemBeans.get(i).getDicts().size(); k++) {
                        strLvlIds[k] = itemBeans.get(i).getDicts().get(k).getValue();
                        lvlDicts.add(itemBeans.get(i).getDicts().get(k));
                        if (itemBeans.get(i).getDicts().get(k).getDefaultvalue() == 0) {
                            switch (k) {
                                case 0: {
                                    client.setDefaultLevel("a");
                                }
                                break;
                                case 1: {
                                    client.setDefaultLevel("b");
                                }
                                break;
                                case 2: {
                                    client.setDefaultLevel("c");
                                }
                                break;
                                default:client.setDefaultLevel("c");
                            }
                        }
                    }
                }
                break;
                case "整改要求及建议": {
                    // Only user type 3 gets this field, and only in the first two level lists; the
                    // same rule applies to the rectification deadline.
                    if (client.getUserType() == 3) {
                        hiddenBeanStepOne.add(itemBeans.get(i));
                        hiddenBeanStepTwo.add(itemBeans.get(i));
                    }
                    ;
                }
                break;
                case "投入经费(元)": {
                    hiddenBeanStepOne.add(itemBeans.get(i));
                }
                break;
                case "整改人": {
                    //将整改人改为整改负责人
                    HiddenListBean hiddenListBean = itemBeans.get(i);
                    hiddenListBean.setName("整改负责人");
                    hiddenBeanStepThree.add(hiddenListBean);
                }
                break;
                case "投入物资": {
                    hiddenBeanStepOne.add(itemBeans.get(i));
                }
                break;
                case "整改时限": {
                    if (client.getUserType() == 3) {
                        hiddenBeanStepOne.add(itemBeans.get(i));
                        hiddenBeanStepTwo.add(itemBeans.get(i));
                    }
                }
                break;
                case "整改后图片":
                    hiddenBeanStepThree.add(itemBeans.get(i));
                    break;
                case "投入费用(元)":
                    hiddenBeanStepThree.add(itemBeans.get(i));
                    break;
                case "整改描述":
                    hiddenBeanStepThree.add(itemBeans.get(i));
                    break;
                default:
                    break;
            }
        }
//   加入创建时间
        HiddenListBean createTimeBean = new HiddenListBean();
        // A single bean instance with only the CREATE_TIME column name is shared by all three
        // lists.
        createTimeBean.setColumnname("CREATE_TIME");
        hiddenBeanStepOne.add(createTimeBean);
        hiddenBeanStepTwo.add(createTimeBean);
        hiddenBeanStepThree.add(createTimeBean);
//      每组末尾再加入一个空条目
        HiddenListBean hiddenListBeanStepOne = new HiddenListBean();
        hiddenBeanStepOne.add(hiddenListBeanStepOne);
        HiddenListBean hiddenListBeanStepTwo = new HiddenListBean();
        hiddenBeanStepTwo.add(hiddenListBeanStepTwo);
        HiddenListBean hiddenListBeanStepThree = new HiddenListBean();
        hiddenBeanStepThree.add(hiddenListBeanStepThree);

        // Saved before the level lists, under the key the offline branch of a tap checks.
        PrefUtils.saveObject(requireContext(), "hiddenListBeans" + client.getUser().getId(), allHiddenBeans);

        // Orders the three level lists by each dict entry's value rather than its index. Example:
        // values "10","9","11" give list = [two, one, three], saved as a = two, b = one, c =
        // three. Any other or missing value (a level item with fewer than three dict entries) adds
        // nothing and leaves list short; only the lists found are saved.
        for (int j = 0; j < 3; j++) {

            switch (String.valueOf(strLvlIds[j])) {
                case "9":
                    list.add(hiddenBeanStepOne);
                    break;
                case "10":
                    list.add(hiddenBeanStepTwo);
                    break;
                case "11":
                    list.add(hiddenBeanStepThree);
                    break;
                default:;
            }
        }
        if (list.size() > 0) PrefUtils.saveObject(requireContext(), "hiddenListBeansa" + client.getUser().getId(), list.get(0));
        if (list.size() > 1) PrefUtils.saveObject(requireContext(), "hiddenListBeansb" + client.getUser().getId(), list.get(1));
        if (list.size() > 2) PrefUtils.saveObject(requireContext(), "hiddenListBeansc" + client.getUser().getId(), list.get(2));

        // The dict entries of the level field in their original order, saved for use as the level
        // choices.
        PrefUtils.saveObject(requireContext(), "lvls" + client.getUser().getId(), lvlDicts);
        hideProgress();
        return;
    }

    /**
     * Used when no hazard level field has dsTypeId 21. Every field that is not of ds type HIDDEN
     * goes into all four lists, except the hazard level field, which is copied per dict entry 0 to
     * 3 with that entry's key as context. All five lists are saved under the "a" to "d" keys and
     * the full key.
     */
    private void splitHiddenItemsSimple(List<HiddenListBean> itemBeans) {
        allHiddenBeans.clear();
        List<HiddenListBean> hiddenBeanStepOne = new ArrayList<>();
        List<HiddenListBean> hiddenBeanStepTwo = new ArrayList<>();
        List<HiddenListBean> hiddenBeanStepThree = new ArrayList<>();
        List<HiddenListBean> hiddenBeanStepFour = new ArrayList<>();

        for (int i = 0; i < itemBeans.size(); i++) {

            if (itemBeans.get(i).getDsType().equals("HIDDEN"))
                continue;
            allHiddenBeans.add(itemBeans.get(i));
            // Default level detection runs before the switch. Dict positions 0 to 3 map to "a" to
            // "d", and entries with defaultvalue 0 beyond position 3 are ignored.
            if (itemBeans.get(i).getName().equals("隐患级别")) {

                for (int k = 0; k < itemBeans.get(i).getDicts().size(); k++) {

                    if (itemBeans.get(i).getDicts().get(k).getDefaultvalue() == 0) {
                        switch (k) {
                            case 0: {
                                client.setDefaultLevel("a");
                            }
                            break;
                            case 1: {
                                client.setDefaultLevel("b");
                            }
                            break;
                            case 2: {
                                client.setDefaultLevel("c");
                            }
                            break;
                            case 3: {
                                client.setDefaultLevel("d");
                            }
                            break;
                            default:;
                        }
                    }
                }
            }
            // Only the hazard level field is split by dict entry; every other field falls to the
            // default branch.
            switch (itemBeans.get(i).getName()) {

                case "隐患级别": {
                    HiddenListBean hiddenListBean = itemBeans.get(i);
                    HiddenListBean listBean = new HiddenListBean();
                    if (itemBeans.get(i).getDicts().size() > 0) {
                        String context = itemBeans.get(i).getDicts().get(0).getKey();
                        listBean.setName(hiddenListBean.getName());
                        listBean.setDicts(hiddenListBean.getDicts());
                        listBean.setRules(hiddenListBean.getRules());
                        listBean.setDsType(hiddenListBean.getDsType());
                        listBean.setDsWayType(hiddenListBean.getDsWayType());
                        listBean.setContext(context);
                        listBean.setDsTypeId(hiddenListBean.getDsTypeId());
                        listBean.setColumnname(hiddenListBean.getColumnname());
                        hiddenBeanStepOne.add(listBean);
                    }
                    if (itemBeans.get(i).getDicts().size() > 1) {
                        HiddenListBean listBean2 = new HiddenListBean();
                        String context = itemBeans.get(i).getDicts().get(1).getKey();
                        listBean2.setName(hiddenListBean.getName());
                        listBean2.setDicts(hiddenListBean.getDicts());
                        listBean2.setRules(hiddenListBean.getRules());
                        listBean2.setDsWayType(hiddenListBean.getDsWayType());
                        listBean2.setDsType(hiddenListBean.getDsType());
                        listBean2.setContext(context);
                        listBean2.setDsTypeId(hiddenListBean.getDsTypeId());
                        listBean2.setColumnname(hiddenListBean.getColumnname());
                        hiddenBeanStepTwo.add(listBean2);
                    }
                    if (itemBeans.get(i).getDicts().size() > 2) {
                        HiddenListBean listBean3 = new HiddenListBean();
                        String context = itemBeans.get(i).getDicts().get(2).getKey();
                        listBean3.setContext(context);
                        listBean3.setName(hiddenListBean.getName());
                        listBean3.setDicts(hiddenListBean.getDicts());
                        listBean3.setRules(hiddenListBean.getRules());
                        listBean3.setDsType(hiddenListBean.getDsType());
                        listBean3.setDsWayType(hiddenListBean.getDsWayType());
                        listBean3.setDsTypeId(hiddenListBean.getDsTypeId());
                        listBean3.setColumnname(hiddenListBean.getColumnname());
                        hiddenBeanStepThree.add(listBean3);
                    }

                    if (itemBeans.get(i).getDicts().size() > 3) {
                        HiddenListBean listBean4 = new HiddenListBean();
                        String context = itemBeans.get(i).getDicts().get(3).getKey();
                        listBean4.setContext(context);
                        listBean4.setName(hiddenListBean.getName());
                        listBean4.setDicts(hiddenListBean.getDicts());
                        listBean4.setRules(hiddenListBean.getRules());
                        listBean4.setDsType(hiddenListBean.getDsType());
                        listBean4.setDsWayType(hiddenListBean.getDsWayType());
                        listBean4.setDsTypeId(hiddenListBean.getDsTypeId());
                        listBean4.setColumnname(hiddenListBean.getColumnname());
                        hiddenBeanStepFour.add(listBean4);
                    }
                }
                break;

                default:
                    // The same bean instance goes into all four lists, so a change to it shows in
                    // every list.
                    hiddenBeanStepOne.add(itemBeans.get(i));
                    hiddenBeanStepTwo.add(itemBeans.get(i));
                    hiddenBeanStepThree.add(itemBeans.get(i));
                    hiddenBeanStepFour.add(itemBeans.get(i));

            }
        }
//      加入创建时间
        HiddenListBean createTimeBean = new HiddenListBean();
        createTimeBean.setColumnname("CREATE_TIME");
        hiddenBeanStepOne.add(createTimeBean);
        hiddenBeanStepTwo.add(createTimeBean);
        hiddenBeanStepThree.add(createTimeBean);
        hiddenBeanStepFour.add(createTimeBean);
//        每组末尾再加入一个空条目
        HiddenListBean hiddenListBeanStepOne = new HiddenListBean();
        hiddenBeanStepOne.add(hiddenListBeanStepOne);
        HiddenListBean hiddenListBeanStepTwo = new HiddenListBean();
        hiddenBeanStepTwo.add(hiddenListBeanStepTwo);
        HiddenListBean hiddenListBeanStepThree = new HiddenListBean();
        hiddenBeanStepThree.add(hiddenListBeanStepThree);
        HiddenListBean hiddenListBeanStepFour = new HiddenListBean();
        hiddenBeanStepFour.add(hiddenListBeanStepFour);


        PrefUtils.saveObject(requireContext(), "hiddenListBeans" + client.getUser().getId(), allHiddenBeans);
        // Unlike the level split, all four lists are always saved, including those for dict
        // entries that do not exist.
        PrefUtils.saveObject(requireContext(), "hiddenListBeansa" + client.getUser().getId(), hiddenBeanStepOne);
        PrefUtils.saveObject(requireContext(), "hiddenListBeansb" + client.getUser().getId(), hiddenBeanStepTwo);
        PrefUtils.saveObject(requireContext(), "hiddenListBeansc" + client.getUser().getId(), hiddenBeanStepThree);
        PrefUtils.saveObject(requireContext(), "hiddenListBeansd" + client.getUser().getId(), hiddenBeanStepFour);

        hideProgress();
        return;
    }

    private void showMessage(String text) {
        // Short toast used for upload failures.
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the next hazard picture, or moves on to the next stage when none are left. Every call
     * rebuilds the request with the session cookie header.
     */
    private void uploadImages() {
        loadingDialog.show();
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams();
        requestParams.addHeader("Cookie", client.getCookie());

        // When the hazard pictures are done, a non-empty hazard array leads to
        // uploadRectifiedImages, which itself falls through to the attachments or dismisses the
        // dialog. An empty one goes to the attachments or dismisses the dialog.
        if (imageUrlAttr.length == imageUploadIndex) {
            if (imageUrlAttr.length > 0) {
                uploadRectifiedImages();
            } else if (attachmentUrlAttr.length > 0) {
                uploadAttachments();
            } else {
                loadingDialog.dismiss();
            }
        } else {

            // The array holds local file paths, and the file is sent as the "file" body part.
            File file = new File(imageUrlAttr[imageUploadIndex]);
            requestParams.addBodyParameter("file", file);

            if (client.getUser() != null) {
                // The token parameter is added only when a user is present.
                requestParams.addParameter("AC_TOKEN", client.getUser().getToken());
            }
            // The result is posted to imageUploadHandler. The counter advances right after the
            // send starts, so the handler's next call picks the following file.
            new PicUploader(getActivity(), requestParams, imageUploadHandler, errorHandler).upload(app.getIpAddress() + "/IntellSecurity-App" + "/files/upLoad.do");
            imageUploadIndex++;
        }
    }

    /**
     * Second stage: sends the rectified pictures with only the cookie header and the file. When
     * they run out, it goes to the attachments if there are any, or else dismisses the dialog.
     */
    private void uploadRectifiedImages() {
        loadingDialog.show();
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams();
        requestParams.addHeader("Cookie", client.getCookie());

        if (rectifiedImageUrlAttr.length == rectifiedUploadIndex) {
            if (attachmentUrlAttr.length > 0) {
                uploadAttachments();
            } else {
                loadingDialog.dismiss();
            }

        } else {
            File file = new File(rectifiedImageUrlAttr[rectifiedUploadIndex]);
            requestParams.addBodyParameter("file", file);

            new PicUploader(getActivity(), requestParams, rectifiedUploadHandler, errorHandler).upload(app.getIpAddress() + "/IntellSecurity-App" + "/files/upLoad.do");
            rectifiedUploadIndex++;
        }
    }

    /**
     * Last stage: sends the attachments one by one to attachmentUploadHandler, and only dismisses
     * the dialog once the counter reaches the array length.
     */
    private void uploadAttachments() {
        loadingDialog.show();
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams();
        requestParams.addHeader("Cookie", client.getCookie());

        if (attachmentUrlAttr.length == attachmentUploadIndex) {
            loadingDialog.dismiss();
        } else {
            File file = new File(attachmentUrlAttr[attachmentUploadIndex]);
            requestParams.addBodyParameter("file", file);

            new PicUploader(getActivity(), requestParams, attachmentUploadHandler, errorHandler).upload(app.getIpAddress() + "/IntellSecurity-App" + "/files/upLoad.do");
            attachmentUploadIndex++;
        }
    }


    /**
     * Starts a fresh upload run for the selected row. It zeroes all counters and replaces the
     * results lists, so a retry sends every file again from the first one. It begins with the
     * first category that has paths; if none has any, nothing is sent and the dialog is never
     * shown.
     */
    private void submitUploads() {
        if (AppUtils.isNetworkAvailable(requireContext())) {
            imageUploadIndex = 0;
            rectifiedUploadIndex = 0;
            attachmentUploadIndex = 0;
            imageResults = new ArrayList<>();
            rectifiedResults = new ArrayList<>();
            attachmentResults = new ArrayList<>();

            if (imageUrlAttr.length>0){
                uploadImages();
            }else if (rectifiedImageUrlAttr.length>0){
                uploadRectifiedImages();
            }else if (attachmentUrlAttr.length>0){
                uploadAttachments();
            }

        } else {
            // Network lost between the tap and this call: only a toast is shown, and the counters
            // and results lists keep their values.
            showToast(getString(R.string.notLine));
        }
    }





}
