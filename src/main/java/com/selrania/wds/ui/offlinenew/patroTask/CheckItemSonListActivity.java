/*
 * Replaces the inherited checklist's list adapter with a CheckItemSonListAdapter filled from
 * checkItemAdapter's data. Its child-click listener maps the three status buttons to status 1, 2
 * or 3 and records that status. It also toggles an item's expanded area, forwards the message
 * view's click to its parent, and hands any other child click to the inherited adapter's listener.
 * setPhotoPosition must be called before a photo result arrives, because addPhotoPath attaches the
 * path to the item at that stored position.
 */
package com.selrania.wds.ui.offlinenew.patroTask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selrania.wds.R;
import com.selrania.wds.bean.CheckItemsonList;

import app.adapter.CheckItemAdapter;
import app.adapter.CheckItemSonListAdapter;
import app.image.FileUtils;

/**
 * The checklist items as CheckItemSonListAdapter drives them: 正常 / 异常 / 不涉及 (status 1 / 2 / 3),
 * 更多 with the photo strip, the info dialog, and photos taken or picked for the item at
 * photoPosition. 上传隐患 goes on as in the checklist this extends.
 */
public class CheckItemSonListActivity extends com.selrania.wds.ui.offline.CheckItemSonListActivity {

    /**
     * Request code of the gallery pick started by CheckItemSonListAdapter.
     */
    public static final int REQUEST_PICK_PHOTO = 60001;

    /**
     * Index in itemAdapter of the item that the next added photo belongs to. It stays 0 until
     * setPhotoPosition is called.
     */
    private int photoPosition;

    public CheckItemSonListAdapter itemAdapter;

    @Override
    public void initView() {
        super.initView();
        itemAdapter = new CheckItemSonListAdapter(this);
        // Positions are passed unchanged to checkItemAdapter's listener below, so the rows of the
        // two adapters must line up one for one.
        itemAdapter.setNewInstance(checkItemAdapter.getData());
        itemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CheckItemsonList item = itemAdapter.getItem(position);
                // Maps the clicked child to a status: select_button gives 1, select_abnormal 2 and
                // select_other 3. Any other view gives 0 and falls through to the other branches.
                int status = view.getId() == R.id.select_button ? 1 : view.getId() == R.id.select_abnormal ? 2 : view.getId() == R.id.select_other ? 3 : 0;
                if (status != 0) {
                    // the item's earlier entry goes first, so that its new status is the one kept for submit
                    CheckItemAdapter.removeSelection(checkItemAdapter, item.getId());
                    updateItemStatus(item, status);
                } else if (view.getId() == R.id.item_check_more) {
                    // Flips the item's expanded state; the refresh at the end of this listener
                    // redraws the row.
                    item.setShowMore(!item.showMore());
                } else if (view.getId() == R.id.message) {
                    ((View) view.getParent()).performClick(); // ll_item_message: the adapter's own 相关信息
                } else {
                    // Relies on checkItemAdapter already having a child-click listener; the same
                    // view and position are passed on.
                    checkItemAdapter.getOnItemChildClickListener().onItemChildClick(checkItemAdapter, view, position);
                }
                // Redraws every row after any child click, since a status change or an expansion
                // can alter the row's content.
                itemAdapter.notifyDataSetChanged();
            }
        });
        checkListView.setAdapter(itemAdapter);
    }

    /**
     * Gives the adapter access to the inherited detail dialog; the nine texts are passed on
     * unchanged and in the same order.
     */
    public void showInfoDialog(String title, String norm, String temporaryMeasures, String sourceSign,
                               String opermodulename, String checkReason, String checkStandard, String governMethod, String yhtypename) {
        showPatroDetail(title, norm, temporaryMeasures, sourceSign, opermodulename, checkReason, checkStandard, governMethod, yhtypename);
    }

    public void setPhotoPosition(int position) {
        photoPosition = position;
    }

    /**
     * The photo is kept on the item, and the item saved with the task as its status is.
     */
    public void addPhotoPath(String path) {
        // Re-saving with the item's current status keeps the user's choice while the stored entry
        // picks up the new photo.
        CheckItemsonList item = itemAdapter.getItem(photoPosition);
        item.getPics().add(path);
        updateItemStatus(item, item.getCheckstatus());
        // Only the photo's own row needs redrawing here.
        itemAdapter.notifyItemChanged(photoPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick that returned data adds a photo. Cancelled picks and
        // other request codes reach only the inherited handler called above.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            addPhotoPath(FileUtils.getPath(this, data.getData()));
        }
        // Refreshes all rows after every result, so item changes made by the inherited handler
        // also show in this adapter's rows.
        itemAdapter.notifyDataSetChanged();
    }
}
