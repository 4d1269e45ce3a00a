/*
 * Binds each checklist to a row showing its location class, its name and a completion label, and
 * writes the derived state back onto the item. convert always sets isfinish, and for key locations
 * it may also set isactive. Completion comes from isAllChecked over the checklist's items.
 * Activation for a key location comes either from the item's own flag or from hasActive, which
 * searches the selections list given by the caller. Because convert changes the bound items, their
 * isfinish values are only up to date for rows that have been bound.
 */
package app.adapter;

import android.content.Context;

import com.selrania.wds.R;
import com.selrania.wds.bean.BatchChecklist;
import com.selrania.wds.bean.BatchChecklistItem;
import com.selrania.wds.bean.PatroSelection;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BatchChecklistAdapter extends BaseQuickAdapter<BatchChecklist, BaseViewHolder> {

    public Context context;
    /**
     * The selections passed in by the caller; hasActive reads them on every bind, so changes to
     * this list affect activation the next time a row is bound.
     */
    public List<PatroSelection> selections;

    public BatchChecklistAdapter(Context context, List<PatroSelection> selections) {
        super(R.layout.item_batch_list);
        this.context = context;
        this.selections = selections;
    }

    @Override
    public void convert(BaseViewHolder helper, BatchChecklist item) {
        // Any islimit other than 0 gets the key-location label, while the status branch below
        // treats only exactly 1 as key.
        if (item.getIslimit() == 0) {
            helper.setText(R.id.Islimit, "【一般部位】");
        } else {
            helper.setText(R.id.Islimit, "【重点部位】");
        }
        helper.setText(R.id.ListName, item.getListName());
        List<BatchChecklistItem> checkItem = item.getBatchChecklistItem();
        // A checklist with no items is handled as an empty list, for which isAllChecked returns
        // true, so it shows as completed.
        if (checkItem == null) {
            checkItem = new ArrayList<>();
        }
        if (item.getIslimit() == 1) {
//            重点部位
            if (item.getIsactive() == 1 || hasActive(item.getId())) {
                item.setIsactive(1);
                if (isAllChecked(checkItem)) {
                    helper.setTextColor(R.id.Checkstatus_All, context.getResources().getColor(R.color.green));
                    helper.setText(R.id.Checkstatus_All, "已完成");
                    item.setIsfinish(1);
                } else {
                    helper.setText(R.id.Checkstatus_All, "待完成");
                    helper.setTextColor(R.id.Checkstatus_All, context.getResources().getColor(R.color.red));
                    item.setIsfinish(0);
                }
            } else {
                helper.setTextColor(R.id.Checkstatus_All, context.getResources().getColor(R.color.gray_9));
                helper.setText(R.id.Checkstatus_All, "未激活");
                item.setIsfinish(0);
            }
        } else {
//            普通部位
            if (isAllChecked(checkItem)) {
                item.setIsfinish(1);
                helper.setTextColor(R.id.Checkstatus_All, context.getResources().getColor(R.color.green));
                helper.setText(R.id.Checkstatus_All, "已完成");
            } else {
                item.setIsfinish(0);

                helper.setText(R.id.Checkstatus_All, "待完成");
                helper.setTextColor(R.id.Checkstatus_All, context.getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Returns false at the first item whose checkstatus is 0; any other status value counts as
     * checked. Example: statuses 1, 1, 0 give false, and an empty list gives true.
     */
    private boolean isAllChecked(List<BatchChecklistItem> checkList) {
        boolean allChecked = true;
        for (int j = 0; j < checkList.size(); j++) {
            if (checkList.get(j).getCheckstatus() == 0) {
                allChecked = false;
                break;
            }
        }
        return allChecked;
    }

    /**
     * True when any selection's checklist holds an entry with this id; break only leaves the inner
     * loop, so the outer loop keeps scanning, but the result cannot change back to false.
     */
    private boolean hasActive(long checklistId) {
        boolean found = false;
        for (int i = 0; i < selections.size(); i++) {
            for (int j = 0; j < selections.get(i).getChecklist().size(); j++) {
                if (selections.get(i).getChecklist().get(j).getId() == checklistId) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

}
