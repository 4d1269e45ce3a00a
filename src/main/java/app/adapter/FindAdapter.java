package app.adapter;

import android.widget.ImageView;

import com.selrania.wds.R;
import com.selrania.wds.bean.Find;

import app.image.AppUtils;
import e.c.a.c.a.c_2;
import e.c.a.c.a.f_2;

public class FindAdapter extends c_2<Find, f_2> {


    public FindAdapter() {
        super(R.layout.item_find);
    }

    @Override
    public void convert(f_2 helper, Find item) {
        ImageView imgView = helper.k(R.id.item_find_img);
        // The icon is chosen by the item's id, not its name. Entries with the same id share an
        // icon.
        imgView.setImageResource(AppUtils.getIconResByType(item.getId()));
        helper.O(R.id.item_find_name, item.getName());
    }
}
