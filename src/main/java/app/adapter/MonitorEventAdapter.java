/*
 * Binds monitoring events to rows with the event type name, an optional reading and the part of
 * the happen time after the first space. Callers set two flags, open and showValue; showValue
 * decides whether the reading appears.
 */
package app.adapter;

import com.selrania.wds.R;
import com.selrania.wds.bean.MonitorEvents;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MonitorEventAdapter extends BaseQuickAdapter<MonitorEvents, BaseViewHolder> {
    private boolean open = false;
    /**
     * Changing this through setShowValue does not refresh the list; rows pick it up the next time
     * they are bound.
     */
    private boolean showValue = false;
    public MonitorEventAdapter() {
        super(R.layout.item_yujing);
    }

    @Override
    public void convert(BaseViewHolder helper, MonitorEvents item) {
        helper.setText(R.id.event_name, item.getEventtypename());
        if (showValue) {
            helper.setText(R.id.event_value, "数值:" + item.getRealvalue());
        } else {
            helper.setText(R.id.event_value, "");

        }
        // Splits on single spaces, so "A B" shows "B"; a value with no space blanks the time view.
        String[] parts=item.getHappentime().split(" ");
        if (parts.length >= 2) {
            helper.setText(R.id.event_time, parts[1]);
        } else {
            helper.setText(R.id.event_time, "");
        }
        if (!isOpen() && helper.getAdapterPosition() == 0) {
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }
}
