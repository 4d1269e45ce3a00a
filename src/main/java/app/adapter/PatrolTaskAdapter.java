package app.adapter;

import com.selrania.wds.R;
import com.selrania.wds.bean.PatroTaskBean;

import app.image.AppUtils;
import e.c.a.c.a.c_2;
import e.c.a.c.a.f_2;

public class PatrolTaskAdapter extends c_2<PatroTaskBean, f_2> {


    public PatrolTaskAdapter() {
        super(R.layout.item_patrotask_list);

    }


    @Override
    public void convert(f_2 helper, PatroTaskBean item) {
        helper.O(R.id.time_start_tv, item.getStartTime());
        helper.O(R.id.time_end_tv, item.getEndTime());
        helper.O(R.id.tv_content, item.getContent());
        // Status is written back onto the item during binding: 0 in progress, 1 not started, 2
        // ended. If none of the three checks holds, the label and status are left unchanged.
        if (AppUtils.isTimeInRange(AppUtils.getCurrentDateTime(), item.getStartTime(), item.getEndTime())) {
            helper.O(R.id.patro_type, "进行中");
            item.setStatus(0);
        } else if (AppUtils.compareDateTime(AppUtils.getCurrentDateTime(), item.getStartTime()) == -1) {
            helper.O(R.id.patro_type, "未开始");
            item.setStatus(1);
        } else if (AppUtils.compareDateTime(AppUtils.getCurrentDateTime(), item.getEndTime()) == 1) {
            helper.O(R.id.patro_type, "已结束");
            item.setStatus(2);
        }
    }
}
