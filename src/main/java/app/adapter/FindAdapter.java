/*
 * Binds Find entries to rows with an icon and a name; the entry's id is passed to
 * AppUtils.getIconResByType to choose the icon resource.
 */
package app.adapter;

import android.widget.ImageView;

import com.selrania.wds.R;
import com.selrania.wds.bean.Find;

import app.image.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FindAdapter extends BaseQuickAdapter<Find, BaseViewHolder> {


    public FindAdapter() {
        super(R.layout.item_find);
    }

    @Override
    public void convert(BaseViewHolder helper, Find item) {
        ImageView imgView = helper.getView(R.id.item_find_img);
        imgView.setImageResource(AppUtils.getIconResByType(item.getId()));
        helper.setText(R.id.item_find_name, item.getName());
    }
}
