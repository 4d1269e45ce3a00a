/*
 * Renders each field of a hazard-update form as one RecyclerView row and writes the user's edits
 * back into that field's HiddenListBean. For each row, convert() reads the bean's name, dsType,
 * dsTypeId, dsWayType and rules to pick one widget: a photo strip, a date field, a dictionary
 * select, a text box or a file list. Text edits are saved into the bean when the box loses focus,
 * and the delete icon clears the value. Photo strips are built by showPhotos(), whose
 * ImageSelectView children call back into openFile() and removeImage() with the row position.
 * hiddenList and the adapter's data start as the same list, and removeImage() updates both by
 * position before redrawing.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.selrania.wds.R;
import com.selrania.wds.bean.HiddenListBean;
import com.selrania.wds.ui.offline.HiddenUpdateListActivity;

import app.image.AppUtils;
import app.image.BitmapUtil;
import app.image.MimeUtil;
import app.ui.widget.ImageSelectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HiddenUpdateAdapter extends BaseQuickAdapter<HiddenListBean, BaseViewHolder> implements ImageSelectView.ImageSelectListener {


    /**
     * Owning screen. It is the Context for dp sizes and intents, it starts the file viewer, and
     * its showPhotoChooser() is called when a row's add tile is tapped.
     */
    public HiddenUpdateListActivity activity;

    /**
     * Holds only the last ImageSelectView that showPhotos() built. Every view it builds is already
     * added to the strip's layout, so this field is a working reference.
     */
    private ImageSelectView photoView;

    public Calendar calendar;

    /**
     * The same list object that is handed to the superclass as data, so removeImage() writes the
     * changed bean into both at the same index.
     */
    public List<HiddenListBean> hiddenList;


    public HiddenUpdateAdapter(HiddenUpdateListActivity activity, List<HiddenListBean> list,List<HiddenListBean> newlist) {
        super(R.layout.item_hidden_update, list);
        // Registers the row views whose taps are reported through the adapter's child-click
        // listener: the add-photo button, the time field, the select field, both buttons and the
        // upload-file area.
        addChildClickViewIds(R.id.add_trouble_photo_add_photo1, R.id.edt_Time, R.id.edt_selective,
                R.id.btn_save, R.id.btn_update, R.id.ll_upload_flie);
        this.activity = activity;
        this.hiddenList = list;
    }


    /**
     * Grants read and write access to fileUri to the package of each activity that resolves
     * openFileIntent with MATCH_DEFAULT_ONLY, so whichever viewer the user picks can read the
     * content URI.
     */
    private static void grantUriPermissionToActivities(Context context, Uri fileUri, Intent openFileIntent) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(openFileIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo i : resInfoList) {
            context.grantUriPermission(i.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    @Override
    public void openFile(String imaUrl, int index, int adapterPosition) {
        // Reads the path again from the bean at adapterPosition, using its pics list at index.
        // Both indexes must still match the current data, which holds as long as strips are
        // rebuilt after every removal.
        HiddenListBean bean = getData().get(adapterPosition);
        List<String> pics =  bean.getPics();
        File file = new File(pics.get(index));
        Intent intent = createOpenFileIntent("" ,file);

        activity.startActivity(intent);
    }

    @Override
    public void removeImage(View imageSelectView, String imaPath, int picIndex, int adapterPosition) {

        // Removes the photo at picIndex from the bean's list and stores the bean back into the
        // adapter data and hiddenList at the same position. For example, removing index 1 of three
        // photos leaves two, and the photo that was at index 2 moves to index 1.
        HiddenListBean bean = getData().get(adapterPosition);
        List<String> pics =  bean.getPics();
        pics.remove(picIndex);
        bean.setPics(pics);

        setData(adapterPosition,bean);

        hiddenList.set(adapterPosition, bean);

        // A full redraw is needed because each remaining ImageSelectView still carries its old
        // photo index; showPhotos() recreates them with the shifted indexes.
        notifyDataSetChanged();
    }


    @Override
    public void convert(BaseViewHolder helper, HiddenListBean item) {

        // 获取布局文件中的LinearLayout
        LinearLayout llAll = helper.getView(R.id.ll_all);

        LinearLayout lay_all = helper.getView(R.id.lay_all);

        // 文件列表
        RecyclerView rv = helper.getView(R.id.rv_flie_list);
        // 默认隐藏
        rv.setVisibility(View.GONE);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // The upload area and the nested file list start hidden on every bind; only FILES rows
        // further down show them again.
        helper.setGone(R.id.ll_upload_flie, true);

        // A recycled row keeps the same EditText, so for text rows the layout, gravity, filters
        // and input type set below must be set on each bind, or values from the previously bound
        // field remain.
        EditText editText = helper.getView(R.id.edt_Type);

        if (!TextUtils.isEmpty(item.getName())){

            // The two long-text fields, hazard location and description and scope of impact and
            // harm, get a vertical layout with a 120dp multi-line box. Every other named field
            // gets a single-line, right-aligned box beside its label.
            if (item.getName().equals("隐患部位及描述")||item.getName().equals("影响范围及危害结果")){
                lay_all.setOrientation(LinearLayout.VERTICAL);

                // A width of zero with weight 1 makes the box fill whatever width is left in
                // lay_all.
                LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(
                        0,
                        AppUtils.dpToPx(activity,120),
                        1.0f
                );

                layoutParams.setMargins(AppUtils.dpToPx(activity,5),0,AppUtils.dpToPx(activity,5),0);

                editText.setLayoutParams(layoutParams);

                // 设置将要输入的文字的位置
                // gravity：select center  top left bottom
                // setGravity 该方法设置view 内部内容的样式
                editText.setGravity(Gravity.LEFT);
                // 设置输入模式为多行
                // 禁用单行模式
                editText.setSingleLine(false);

            }else {

                lay_all.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f
                );

                editText.setLayoutParams(layoutParams);
                editText.setGravity(Gravity.RIGHT);
                editText.setSingleLine(true);
            }


        }




        helper.setText(R.id.name_tv, item.getName());


        // Only the last row shows the save area. The non-photo branch below hides it again, so it
        // stays visible only when the last row is a photo row or has no name.
        if (helper.getAdapterPosition() == getData().size()-1){

            helper.setGone(R.id.ll_hidden_baocun, false);



        }else {
            helper.setGone(R.id.ll_hidden_baocun, true);

        }

        // 设置按钮的状态
        if (AppUtils.isNetworkAvailable(activity)){
            // With a network, both buttons are blue and update is enabled. Without one, update is
            // greyed and disabled while save stays blue. Both branches set each property because a
            // recycled row keeps its last values.
            helper.setBackgroundResource(R.id.btn_save,R.drawable.btn_shape_newblue8);
            helper.setBackgroundResource(R.id.btn_update,R.drawable.btn_shape_newblue8);
            helper.setEnabled(R.id.btn_update,true);
        }else {
            helper.setBackgroundResource(R.id.btn_save,R.drawable.btn_shape_newblue8);
            helper.setBackgroundResource(R.id.btn_update,R.drawable.btn_shape_gray9);

            helper.setEnabled(R.id.btn_update,false);

        }


        // 必填项显示星号
        if (item.getRules() !=null && item.getRules().size()>0){
            // A field counts as required when any of its rules has type notnull; an asterisk is
            // then shown, and otherwise two spaces take its place.
            boolean itemRequired = hasNotNullRule(item);
            if (itemRequired){
                helper.setText(R.id.notnull,"*");
            }else {
                helper.setText(R.id.notnull,"  ");
            }
        }else {
            helper.setText(R.id.notnull,"  ");
        }



        // A row with no name shows only the next-arrow icon and hides the input widgets. It
        // returns before any type handling, so no focus or delete listener is attached.
        if (TextUtils.isEmpty(item.getName())){
            helper.setGone(R.id.add_trouble_photo_add_photo1, true);
            helper.setGone(R.id.lay_all, true);
            helper.setGone(R.id.edt_Type, true);
            helper.setGone(R.id.scrollView, true);
            helper.setGone(R.id.edt_Time, true);
            helper.setGone(R.id.iv_next, false);
            helper.setGone(R.id.iv_null, true);

            // 删除按钮默认隐藏
            helper.setGone(R.id.iv_delete, true);

            return;
        }

        // Named rows show the input area and the empty-state icon. The arrow and the delete icon
        // stay hidden until the value check further down.
        helper.setGone(R.id.lay_all, false);
        helper.setGone(R.id.iv_next, true);
        helper.setGone(R.id.iv_null, false);
        // 删除按钮默认隐藏
        helper.setGone(R.id.iv_delete, true);

        LinearLayout trouble_photo_list_view = helper.getView(R.id.trouble_photo_list_view);

        // Photo fields show the scroll strip and build it from item.getPics(). Their early return
        // means photo rows never get the focus listener or the delete handler.
        if (item.getDsType().equals("IMAGE")){
            // 类型选择为照片


            helper.setGone(R.id.edt_Type, true);

            helper.setGone(R.id.scrollView, false);


            helper.setGone(R.id.edt_Time, true);
            helper.setGone(R.id.edt_selective, true);
            helper.setGone(R.id.iv_next, true);

            helper.setGone(R.id.add_trouble_photo_add_photo1, true);
            //初始化照片列表
            showPhotos(trouble_photo_list_view,item.getPics(), helper.getAdapterPosition());
            return;
        }else {

            // 若不为照片则隐藏
            helper.setGone(R.id.scrollView, true);
            // Non-photo rows never show the save area, even when they are the last row.
            helper.setGone(R.id.ll_hidden_baocun, true);

            // The inspection item ID field returns with only its label and the input area set
            // above; this branch makes no value widget visible for it.
            if (item.getName().equals("检查项ID")){

                return;

            }else {

                // 分类为日期
                if (item.getDsTypeId() == 322) {

                    // dsTypeId 322 is handled as a date field, so only the time field is shown. An
                    // empty value is filled with AppUtils.getFormattedDate() followed by 23:59:59
                    // and also written into the bean, so the default is kept even if the user
                    // never taps the field.
                    helper.setGone(R.id.edt_Type, true);
                    helper.setGone(R.id.add_trouble_photo_add_photo1, true);
                    helper.setGone(R.id.scrollView, true);
                    helper.setGone(R.id.ll_hidden_baocun, true);
                    helper.setGone(R.id.edt_Time, false);
                    helper.setGone(R.id.edt_selective, true);

                    if (TextUtils.isEmpty(item.getContext())) {
                        helper.setText(R.id.edt_Time, AppUtils.getFormattedDate()+"23:59:59");
                        item.setContext(AppUtils.getFormattedDate()+"23:59:59");
                    } else {
                        helper.setText(R.id.edt_Time, item.getContext());
                    }
                    return;

                } else if (item.getDsWayType().equals("DICT")) {

                    // 分类为select
                    helper.setGone(R.id.edt_Type, true);

                    // DICT fields show the select text and hide the arrow, delete and empty icons.
                    // The choice itself goes through the child click registered for edt_selective.
                    helper.setGone(R.id.add_trouble_photo_add_photo1, true);
                    helper.setGone(R.id.edt_Time, true);
                    helper.setGone(R.id.edt_selective, false);
                    helper.setGone(R.id.iv_next, false);

                    helper.setGone(R.id.iv_delete, true);
                    helper.setGone(R.id.iv_null, true);


                    helper.setText(R.id.edt_selective, item.getContext());
                    return;


                } else {
                    // 文本输入
                    helper.setGone(R.id.edt_Type, false);


                    // Plain text fields show the editable box, filled from the bean's current
                    // value.
                    helper.setGone(R.id.add_trouble_photo_add_photo1, true);

                    helper.setGone(R.id.edt_Time, true);

                    helper.setGone(R.id.edt_selective, true);

                    // 设置隐患内容
                    helper.setText(R.id.edt_Type, item.getContext());

                    // 设置输入框的规则
                    boolean hasMaxlengthRule = false;

                    boolean hasNumberRule = false;

                    // Rules are applied in list order. A maxlength rule replaces the filters with
                    // a limit parsed from its rule string, and a non-numeric string throws
                    // NumberFormatException. A number rule switches the box to numeric input. If
                    // two maxlength rules are present, the later one wins.
                    if (item.getRules() != null) {
                        for (int i = 0; i < item.getRules().size(); i++) {

                            if (item.getRules().get(i).getType().equals("maxlength")) {

                                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(item.getRules().get(i).getRule()))});
                                hasMaxlengthRule = true;

                            }

                            if (item.getRules().get(i).getType().equals("number")) {

                                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                hasNumberRule = true;

                            }
                        }
                    }

                    // Without a maxlength rule the limit falls back to 100 characters, which also
                    // replaces any limit left over from another field bound to this row.
                    if (!hasMaxlengthRule) {
                        // 设置默认的最大字符
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    }



                    // The two funding fields are capped at 13 characters after all rules have run,
                    // so this cap overrides any maxlength rule.
                    if (item.getName().equals("投入经费")||item.getName().equals("投入费用")) {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    }

                    // The multi-line flag set above for the description boxes is kept.
                    if (!hasNumberRule){
                        // Without a number rule the input type is reset to text, which clears a
                        // numeric type left from another field on this recycled row.
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | (editText.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE));
                    }
                }



                // Only text and FILES rows reach this check. A non-empty value shows the delete
                // icon instead of the empty-state icon, and the arrow stays hidden either way.
                if (TextUtils.isEmpty(item.getContext())) {

                    helper.setGone(R.id.iv_next, true);

                    helper.setGone(R.id.iv_delete, true);
                    helper.setGone(R.id.iv_null, false);

                } else {

                    helper.setGone(R.id.iv_next, true);

                    helper.setGone(R.id.iv_delete, false);
                    helper.setGone(R.id.iv_null, true);

                }

                // 删除按钮的点击事件
                helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the select text and the bean's value, then redraws all rows so
                        // this row rebinds in its empty state.
                        helper.setText(R.id.edt_selective, "");
                        item.setContext("");

                        notifyDataSetChanged();
                    }
                });


                // FILES fields pass through the text setup above and then hide every value widget.
                // They show the upload area and a nested list of item.getPics() instead.
                if (item.getDsType().equals("FILES")) {
                    // 分类为文件
                    helper.setGone(R.id.edt_Type, true);


                    helper.setGone(R.id.add_trouble_photo_add_photo1, true);

                    helper.setGone(R.id.edt_Time, true);

                    helper.setGone(R.id.edt_selective, true);
                    helper.setGone(R.id.iv_next, true);
                    helper.setGone(R.id.iv_delete, true);
                    helper.setGone(R.id.iv_null, true);

                    helper.setGone(R.id.ll_upload_flie, false);
                    // 可以设置点击事件

                    rv.setVisibility(View.VISIBLE);

                    // A new FileListAdapter is created on every bind. Its delete tap removes the
                    // entry at that position from the nested adapter.
                    FileListAdapter ortherSelectAdapter = new FileListAdapter();

                    rv.setAdapter(ortherSelectAdapter);

                    ortherSelectAdapter.setNewData(item.getPics());

                    ortherSelectAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            if (view.getId() == R.id.iv_delete) {
                                ortherSelectAdapter.remove(position);

                            }
                        }
                    });

                } else {
                    helper.setGone(R.id.ll_upload_flie, true);

                    rv.setVisibility(View.GONE);
                }

            }



        }



        // Attached only for text and FILES rows, since every other kind returns earlier. When the
        // box loses focus, the typed text is saved into the bean and the row is refreshed. Any
        // exception from notifyItemChanged is caught and ignored.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (!isFocus) {

                    String editContent = editText.getText().toString();
                    item.setContext(editContent);

                    try {
                        notifyItemChanged(helper.getAdapterPosition());
                    }catch (Exception e){

                    }



                }
            }
        });


    }



    /**
     * 判断此规则列表中是否含有 notnull 规则
     *
     * @param item
     * @return true:含有notnull规则 false:无notnull规则
     */
    private boolean hasNotNullRule(HiddenListBean item) {
        // Returns true at the first rule whose type is notnull. getRules() must not be null, which
        // convert() checks before calling.
        for (int j = 0; j < item.getRules().size(); j++) {
            if (item.getRules().get(j).getType().equals("notnull")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setNewData(@Nullable List<HiddenListBean> data) {

        super.setNewData(data);

    }


    /**
     * Rebuilds the strip from scratch: clears the layout and adds one ImageSelectView per path,
     * each given its photo index and the row position for callbacks. The add tile is appended only
     * while fewer than six photos exist. With five paths the strip holds five thumbnails plus the
     * tile; with six, the tile is left out.
     */
    public void showPhotos(LinearLayout photo_list_view, List<String> photo_path_list, final int position) {
        ArrayList<Bitmap> photo_list = new ArrayList<>();
        // The add tile is 100dp square and asks the activity to pick a photo for this row
        // position.
        ImageView add_photo_btn = new ImageView(activity);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(AppUtils.dpToPx(activity,100), AppUtils.dpToPx(activity,100));
        add_photo_btn.setBackgroundResource(R.mipmap.ic_add_g);
        pp.setMargins(0, 3, 0, 0);
        add_photo_btn.setLayoutParams(pp);

        add_photo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.showPhotoChooser(position);

            }
        });
        photo_list_view.removeAllViews();

        photo_list.clear();

        for (int j = 0; j < photo_path_list.size(); j++) {
            // Each thumbnail is decoded by BitmapUtil.loadBitmap with 800 by 800 passed as its
            // size bounds.
            Bitmap bitmap_thumb = BitmapUtil.loadBitmap(photo_path_list.get(j),800,800);

            photoView = new ImageSelectView(activity,j,position);

            photoView.setImaListener(this);

            photoView.setIma(bitmap_thumb);

            photo_list.add(bitmap_thumb);

            photo_list_view.addView(photoView);

            photoView.setSize(100, 0);

        }

        if (photo_path_list.size() < 6) {
            photo_list_view.addView(add_photo_btn);
        }
    }


    /**
     * Builds a VIEW intent typed with the MIME type that MimeUtil finds for the path. From Android
     * N onward, file URIs cannot be handed to other apps, so a content URI with read permission is
     * used. Earlier versions use a plain file URI.
     */
    public Intent createOpenFileIntent(String name, File filePath) {
        Intent newPurpose = new Intent();

        newPurpose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newPurpose.setAction(Intent.ACTION_VIEW);

        String mime_type = MimeUtil.getMimeType(filePath.getPath());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newPurpose.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The authority is the app package name plus .fileprovider, which must match the
            // FileProvider declared for the app.
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", filePath);
            newPurpose.setDataAndType(contentUri, mime_type);

            grantUriPermissionToActivities(activity, contentUri, newPurpose); // iterating over available Intents for viewing the file by path

        } else {
            newPurpose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newPurpose.setAction(Intent.ACTION_VIEW);
            newPurpose.setDataAndType(Uri.fromFile(filePath), mime_type);

        }

        return newPurpose;
    }

}
