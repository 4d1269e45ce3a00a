/*
 * Binds check items to rows of a single layout, filling only the row's check_name text with the
 * item's content.
 */
package app.adapter;

import android.widget.RadioButton;

import com.selrania.wds.R;
import com.selrania.wds.bean.CheckItemsonList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 巡线检查项列表
 */
public class CheckItemSingleAdapter extends BaseQuickAdapter<CheckItemsonList, BaseViewHolder> {


    public CheckItemSingleAdapter() {
        super(R.layout.item_checkitem_list);
    }

    @Override
    public void convert(BaseViewHolder helper, CheckItemsonList item) {

        RadioButton radioButton = helper.getView(R.id.radio_button);
        helper.setText(R.id.check_name, item.getItemContent());
    }
}
