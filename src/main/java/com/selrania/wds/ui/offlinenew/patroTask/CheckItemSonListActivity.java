package com.selrania.wds.ui.offlinenew.patroTask;

import android.app.Activity;
import android.content.Intent;

import com.selrania.wds.bean.CheckItemsonList;

import app.image.FileUtils;

/**
 * The checklist items as CheckItemSonListAdapter drives them: the info dialog, and photos taken
 * or picked for the item at photoPosition.
 */
public class CheckItemSonListActivity extends com.selrania.wds.ui.offline.CheckItemSonListActivity {

    /**
     * Request code of the gallery pick started by CheckItemSonListAdapter.
     */
    private static final int REQUEST_PICK_PHOTO = 60001;

    private int photoPosition;

    public void showInfoDialog(String title, String norm, String temporaryMeasures, String sourceSign,
                               String opermodulename, String checkReason, String checkStandard, String governMethod, String yhtypename) {
        showPatroDetail(title, norm, temporaryMeasures, sourceSign, opermodulename, checkReason, checkStandard, governMethod, yhtypename);
    }

    public void setPhotoPosition(int position) {
        photoPosition = position;
    }

    public void addPhotoPath(String path) {
        CheckItemsonList item = checkItemAdapter.getItem(photoPosition);
        item.getPics().add(path);
        checkItemAdapter.notifyItemChanged(photoPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            addPhotoPath(FileUtils.getPath(this, data.getData()));
        }
    }
}
