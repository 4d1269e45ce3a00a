/*
 * Before the inherited detail screen initialises, fills in the "data" extra from task lists stored
 * in files when the intent carries only a task id. It searches the user's "patrol" list first and
 * also records the index there as "position1". Only if that search finds nothing does it search
 * "patrol_all", which supplies no index. Checklists opened from the detail use
 * CheckItemSonListActivity.
 */
package com.selrania.wds.ui.offlinenew.patroTask;

import com.selrania.wds.bean.PatroTaskBean;

import app.image.AppUtils;

import java.util.List;

/**
 * The task detail as the Kotlin task list opens it: it hands over only the task id
 * ("PatroTaskBeanid"), so the task and its index in "patrol" are looked up here and passed on as
 * the "data" and "position1" extras that the detail reads.
 */
public class PatroTaskDetailActivity extends com.selrania.wds.ui.offline.PatroTaskDetailActivity {

    @Override
    public void initView() {
        // -1 means no id was passed. An intent that already has "data" is also left untouched.
        long id = getIntent().getLongExtra("PatroTaskBeanid", -1);
        if (id != -1 && getIntent().getSerializableExtra("data") == null) {
            List<PatroTaskBean> tasks = (List) AppUtils.readObjectFromFile(this, "patrol" + client.getUser().getUserId());
            List<PatroTaskBean> all = (List) AppUtils.readObjectFromFile(this, "patrol_all" + client.getUser().getUserId());
            // The loop does not stop at a hit, so if the id appears twice, the last match sets
            // both extras.
            for (int i = 0; tasks != null && i < tasks.size(); i++) {
                if (tasks.get(i).getId() == id) {
                    getIntent().putExtra("data", tasks.get(i));
                    getIntent().putExtra("position1", i);
                }
            }
            // Runs only while "data" is still unset, so a task found in "patrol" is never
            // replaced. Here the first match ends the loop, and no "position1" is set.
            for (int i = 0; all != null && getIntent().getSerializableExtra("data") == null && i < all.size(); i++) {
                if (all.get(i).getId() == id) {
                    getIntent().putExtra("data", all.get(i));
                }
            }
        }
        // Called last so that the inherited initView reads the extras set above.
        super.initView();
    }

    /**
     * The checklist that CheckItemSonListAdapter drives.
     */
    @Override
    public Class<CheckItemSonListActivity> getChecklistActivity() {
        return CheckItemSonListActivity.class;
    }
}
