package app.adapter;

import com.selrania.wds.R;
import com.selrania.wds.bean.Monitorresourcesmodellist;

import e.c.a.c.a.BaseQuickAdapter;
import e.c.a.c.a.BaseViewHolder;

/**
 * Each row shows only the monitored resource's name.
 */
public class MonitoringListAdapter extends BaseQuickAdapter<Monitorresourcesmodellist, BaseViewHolder> {


    public MonitoringListAdapter() {
        super(R.layout.item_monitoring_);
    }

    @Override
    public void convert(BaseViewHolder helper, Monitorresourcesmodellist item) {

        helper.setText(R.id.tv_monitoring_title, item.getName());


    }
}
