package app.adapter;

import com.selrania.wds.R;
import com.selrania.wds.bean.Personalized;

import e.c.a.c.a.c_2;
import e.c.a.c.a.f_2;

public class PersonalizedAdapter extends c_2<Personalized, f_2> {


    public PersonalizedAdapter() {
        super(R.layout.item_personalized);
    }

    @Override
    public void convert(f_2 helper, Personalized item) {

        helper.O(R.id.name, item.getName());
        helper.x(butterknife.R.id.j, item.getIcon());
        // Both branches set a drawable on the item, so a rebound row never keeps the other state.
        if (item.isIscheck()) {
            helper.r(R.id.item, R.drawable.bg_blue_r5);
        } else {
            helper.r(R.id.item, R.drawable.bg_f5);
        }
    }
}
