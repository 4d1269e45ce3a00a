/*
 * Binds menu entities into the grid-cell layout, setting the icon as the image view's background
 * from the entity's icon id and showing the entity's title.
 */
package app.adapter;

import com.selrania.wds.R;
import com.selrania.wds.bean.MenuEntity;

import app.image.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

// 菜单列表适配器
public class MenuListAdapter extends BaseQuickAdapter<MenuEntity, BaseViewHolder> {
    public MenuListAdapter() {
        super(R.layout.item_index_gridview);
    }

    @Override
    public void convert(BaseViewHolder helper, MenuEntity item) {
        helper.setBackgroundResource(R.id.iv_gridview, AppUtils.getMenuIconRes(String.valueOf(item.getIcoid())));
        helper.setText(R.id.tv_gridview, item.getTitle());
    }
}
