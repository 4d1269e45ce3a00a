/*
 * Binds each monitoring resource to a one-line row showing only its name. Data arrives through
 * BaseQuickAdapter, and removeAll clears it by passing null to setList.
 */
package app.adapter;

import com.selrania.wds.R;
import com.selrania.wds.bean.Monitorresourcesmodellist;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MonitoringListAdapter extends BaseQuickAdapter<Monitorresourcesmodellist, BaseViewHolder> {


    public MonitoringListAdapter() {
        super(R.layout.item_monitoring_);
    }

    @Override
    public void convert(BaseViewHolder helper, Monitorresourcesmodellist item) {

        helper.setText(R.id.tv_monitoring_title, item.getName());


    }

    /**
     * Empties the list and refreshes it.
     */
    public void removeAll() {
        setList(null);
    }
}
