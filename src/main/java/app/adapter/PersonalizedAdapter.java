/*
 * Binds personalized entries to rows with a name and an icon, and gives entries flagged by
 * isIscheck a blue background.
 */
package app.adapter;

import com.selrania.wds.R;
import com.selrania.wds.bean.Personalized;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PersonalizedAdapter extends BaseQuickAdapter<Personalized, BaseViewHolder> {


    public PersonalizedAdapter() {
        super(R.layout.item_personalized);
    }

    @Override
    public void convert(BaseViewHolder helper, Personalized item) {

        helper.setText(R.id.name, item.getName());
        helper.setImageResource(R.id.icon, item.getIcon());
        // Both branches set a background, so a recycled row never keeps the previous entry's
        // highlight.
        if (item.isIscheck()) {
            helper.setBackgroundResource(R.id.item, R.drawable.bg_blue_r5);
        } else {
            helper.setBackgroundResource(R.id.item, R.drawable.bg_f5);
        }
    }
}
