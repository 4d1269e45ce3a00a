/*
 * Binds patrol tasks with their start, end and content, and derives a state from the current time.
 * That state is shown and written back to the task as status 0 for in progress, 1 for not started
 * or 2 for ended.
 */
package app.adapter;

import com.selrania.wds.R;
import com.selrania.wds.bean.PatroTaskBean;

import app.image.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PatrolTaskAdapter extends BaseQuickAdapter<PatroTaskBean, BaseViewHolder> {


    public PatrolTaskAdapter() {
        super(R.layout.item_patrotask_list);

    }


    @Override
    public void convert(BaseViewHolder helper, PatroTaskBean item) {
        helper.setText(R.id.time_start_tv, item.getStartTime());
        helper.setText(R.id.time_end_tv, item.getEndTime());
        helper.setText(R.id.tv_content, item.getContent());
        // The range test runs first. A -1 from comparing now with the start means not started, and
        // a 1 from comparing now with the end means ended. If none of these holds, the label and
        // status are left as they were.
        if (AppUtils.isTimeInRange(AppUtils.getCurrentDateTime(), item.getStartTime(), item.getEndTime())) {
            helper.setText(R.id.patro_type, "进行中");
            item.setStatus(0);
        } else if (AppUtils.compareDateTime(AppUtils.getCurrentDateTime(), item.getStartTime()) == -1) {
            helper.setText(R.id.patro_type, "未开始");
            item.setStatus(1);
        } else if (AppUtils.compareDateTime(AppUtils.getCurrentDateTime(), item.getEndTime()) == 1) {
            helper.setText(R.id.patro_type, "已结束");
            item.setStatus(2);
        }
    }
}
