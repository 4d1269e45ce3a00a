package app.adapter;

import android.widget.RadioButton;

import com.selrania.wds.R;
import com.selrania.wds.bean.CheckItemsonList;

import e.c.a.c.a.c_2;
import e.c.a.c.a.f_2;

/**
 * 巡线检查项列表
 */
public class CheckItemSingleAdapter extends c_2<CheckItemsonList, f_2> {


    /**
     * Rows use item_checkitem_list and show only each item's content text.
     */
    public CheckItemSingleAdapter() {
        super(R.layout.item_checkitem_list);
    }

    @Override
    public void convert(f_2 helper, CheckItemsonList item) {

        RadioButton radioButton = helper.k(R.id.radio_button);
        helper.O(R.id.check_name, item.getItemContent());
    }
}
