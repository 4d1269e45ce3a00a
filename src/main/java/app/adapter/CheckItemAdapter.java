/*
 * Binds check items of a sublist screen. Each row shows its content, an optional section title, a
 * radio image and an upload button whose text and color depend on whether the item was already
 * uploaded. Tapping the radio appends a timestamped entry to records and dataBean, then sets the
 * item's status through the activity. When it unchecks, it also removes the item's id from the
 * shared selections and writes them to a per-user file. The time fields, params, records and
 * dataBean are adapter-wide state that all rows share.
 */
package app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selrania.wds.R;
import com.selrania.wds.bean.CheckItemsonList;
import com.selrania.wds.bean.DataBean;
import com.selrania.wds.bean.PatroSelection;
import com.selrania.wds.bean.PatroSelectionList;
import com.selrania.wds.ui.offline.CheckItemSonListActivity;

import app.image.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CheckItemAdapter extends BaseQuickAdapter<CheckItemsonList, BaseViewHolder> {

    public String date;
    public String time;
    public Calendar calendar;
    public String year;
    public String month;
    public String day;
    public String hour;
    public String minute;
    public String second;
    public CheckItemSonListActivity activity;
    public List<PatroSelection> selections;
    /**
     * Replaced by a new map on every click, so maps already added to records are not overwritten
     * by later clicks.
     */
    public Map<String, String> params = new HashMap<>();
    /**
     * Grows by one map per radio click and is not cleared here; dataBean is given this same list.
     */
    public List<Map> records = new ArrayList<>();
    public DataBean dataBean = new DataBean();

    public CheckItemAdapter(CheckItemSonListActivity context, List<PatroSelection> selections) {
        super(R.layout.item_checkitemsonlist);
        // Registers these three views for the adapter's child-click callback.
        addChildClickViewIds(R.id.upload_hidden, R.id.select_button, R.id.message);
        this.activity = context;
        this.selections = selections;
    }

    @Override
    public void convert(final BaseViewHolder helper, final CheckItemsonList item) {

//        记录选择的时间
        calendar = Calendar.getInstance();
        // Created at bind time and set to the current time on each click, fixed to GMT+8.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        helper.setText(R.id.check_name, item.getItemContent());
        // The title view is visible only when isfirst is true; its text is set either way.
        helper.setVisible(R.id.check_title, item.isfirst());
        helper.setText(R.id.check_title, item.getParentname());
        final ImageView radioButton = helper.getView(R.id.select_button);
        Button message = helper.getView(R.id.message);
        // Only checkstatus 1 shows the checked image; any other value shows the unchecked one.
        if (item.getCheckstatus() == 1) {
            helper.setBackgroundResource(R.id.select_button, R.mipmap.radio_check);
        } else {
            helper.setBackgroundResource(R.id.select_button, R.mipmap.radio_nocheck);
        }
        // An uploaded item offers a re-upload on a red button; otherwise the button offers a first
        // upload in blue.
        if (item.isupload()) {
            helper.setText(R.id.upload_hidden, "再次上传");
            helper.setBackgroundResource(R.id.upload_hidden, R.drawable.btn_shape_red3);
        } else {
            helper.setBackgroundResource(R.id.upload_hidden, R.drawable.btn_shape_newblue3);
            helper.setText(R.id.upload_hidden, "上传隐患");
        }
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the adapter's calendar field, which a later bind may have
                // replaced; resetting it to now here makes the click time independent of which
                // instance it is.
                calendar.setTimeInMillis(System.currentTimeMillis());
                year = calendar.get(Calendar.YEAR) + "";
                month = (calendar.get(Calendar.MONTH) + 1) + "";
                day = calendar.get(Calendar.DAY_OF_MONTH) + "";
                // HOUR runs from 0 to 11, so PM adds 12 to get a 24-hour value: 3 PM gives 3 + 12
                // = 15, and midnight stays 0.
                if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                    hour = calendar.get(Calendar.HOUR) + "";
                } else {
                    hour = (calendar.get(Calendar.HOUR) + 12) + "";
                }
                minute = calendar.get(Calendar.MINUTE) + "";
                second = calendar.get(Calendar.SECOND) + "";
                // Fields are not zero-padded, so 9:05:07 is stored as 9:5:7.
                date = year + "-" + month + "-" + day;
                time = hour + ":" + minute + ":" + second;

                // Each click adds its own params map to records.
                params = new HashMap<>();
                params.put("id", item.getId() + "");
                // Records the status from before this click, since updateItemStatus runs
                // afterwards.
                params.put("checkstatus", item.getCheckstatus() + "");
                params.put("starttime", date + " " + time);
                records.add(params);
                dataBean.setDatalist(records);

                // A checked item that has not been uploaded is set to 0 and removed from the
                // selections. Every other case, including a checked and uploaded item, is set to
                // 1.
                if (item.getCheckstatus() == 1 && !item.isupload()) {
                    removeSelection(CheckItemAdapter.this, item.getId());
                    activity.updateItemStatus(item, 0);
                } else {
                    activity.updateItemStatus(item, 1);
                }
                // Rebinds every row so the radio images and upload buttons reflect the current
                // item states.
                notifyDataSetChanged();

            }
        });

        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showPatroDetail("相关信息", item.getNorm(), item.getTemporarymeasures(),
                        item.getSourcesign(), item.getOpermodulename(), item.getCheckreason(), item.getCheckstandard(), item.getGovernmethod(), item.getYhtypename());
            }
        });

    }

    /**
     * Reports whether any selection's tcitemidlist holds this id; break ends only the inner loop,
     * so scanning continues, but a true result stays true.
     */
    private boolean hasSelectionId(long id) {
        boolean found = false;
        for (int i = 0; i < selections.size(); i++) {
            for (int j = 0; j < selections.get(i).getTcitemidlist().size(); j++) {
                if (selections.get(i).getTcitemidlist().get(j).getId() == id) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Removes matching ids from each selection's tcitemidlist in place, then writes the whole
     * selections list through AppUtils.writeObjectToFile under patrol_isactive followed by the
     * current user's id. The cast to Serializable requires the list's runtime type to be
     * serializable.
     */
    private void removeSelectionById(long id) {
        for (int i = 0; i < selections.size(); i++) {
            for (int j = 0; j < selections.get(i).getTcitemidlist().size(); j++) {
                if (selections.get(i).getTcitemidlist().get(j).getId() == id) {
                    PatroSelection patroSelection = selections.get(i);
                    List<PatroSelectionList> selectionList = patroSelection.getTcitemidlist();
                    selectionList.remove(j);
                    patroSelection.setTcitemidlist(selectionList);
                    selections.set(i, patroSelection);
                }
            }
        }
        AppUtils.writeObjectToFile(activity, (Serializable) selections, "patrol_isactive" + activity.getClient().getUserInfo().getId());
    }

    /**
     * Static entry point used by the click listener; it only forwards to the instance method.
     */
    public static void removeSelection(CheckItemAdapter adapter, long id) {
        adapter.removeSelectionById(id);

    }
}
