/*
 * Each row binds a list of name and value entries for one hazard and picks out a time, a level and
 * a description by matching entry names; the description view is cleared first and is filled only
 * when a matching entry exists.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.selrania.wds.R;
import com.selrania.wds.bean.HiddenListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HiddenAdapter extends BaseQuickAdapter<List<HiddenListBean>, BaseViewHolder> {

    public Context context;

    public HiddenAdapter(Context context) {
        super(R.layout.item_hidden);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, List<HiddenListBean> item) {
        String time = null;
        String level = null;
        // Cleared before the loop because a recycled row would otherwise keep the previous
        // hazard's description when this list has no description entry.
        helper.setText(R.id.tv_content, "");
        for (int i = 0; i < item.size(); i++) {
            // An entry with an empty name supplies the time; later matches overwrite earlier ones,
            // so the last such entry wins.
            if (TextUtils.isEmpty(item.get(i).getName())) {
                time = item.get(i).getAddtime();
            } else {
                if (item.get(i).getName().equals("隐患部位及描述")) {
                    helper.setText(R.id.tv_content, "隐患描述-" + item.get(i).getContext());
                }
                if (item.get(i).getName().equals("隐患级别")) {
                    level = item.get(i).getContext();
                }
            }
        }
        // A missing time or level entry leaves that variable null, which string concatenation
        // prints as "null". Example: time "08:30" and level "重大" give "08:30 | 重大隐患".
        helper.setText(R.id.time_start_tv, time + " | " + level + "隐患");
    }

}
