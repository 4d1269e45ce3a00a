/*
 * Adapts a list of menu entities to a grid, inflating one cell per position. Each cell shows the
 * entity's title and an icon that AppUtils.getMenuIconRes resolves from the entity's icon id. The
 * list is used as given, so the count and items follow whatever the list holds.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.wds.R;
import com.selrania.wds.bean.MenuEntity;

import app.image.AppUtils;

import java.util.List;

public class MenuGridAdapter extends BaseAdapter {

    private Context context;

    public List<MenuEntity> entities;

    /**
     * 加载器 主要作用在自定义ListView数据适配器中
     * 使用步骤
     * 1、加载一个视图文件
     * 2、使用findViewById()获取布局文件中的对象
     */
    private LayoutInflater inflater;

    public MenuGridAdapter(Context context, List<MenuEntity> entities) {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
    }

    /**
     * getCount()：获取当前页面中数据的数量
     *
     * @return
     */
    @Override
    public int getCount() {
        return entities.size();
    }

    /**
     * getItem(int position)：获取指定元素
     *
     * @param position 想要获取的列表项索引
     * @return
     */
    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    /**
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        // The position is used as the item id, so ids change whenever the list order changes.
        return position;
    }

    /**
     * getView(int position,View convertView,ViewGroup parent)
     * 创建并加载列表项布局文件，并通过findViewById()方法获取该文件中的TextView和ImageView
     * 再使用setText()和setImage()方法设置要显示的内容
     *
     * @param position
     * @param convertView：某一视图
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new cell is inflated on every call rather than reusing convertView. The null parent
        // means the grid does not apply the layout root's own layout parameters.
        final MenuEntity entity = entities.get(position);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.item_index_gridview, null);
            ImageView imageView = view.findViewById(R.id.iv_gridview);
            TextView textView = view.findViewById(R.id.tv_gridview);

            textView.setText(entity.getTitle());
            // The icon id is converted to a string before the lookup, so a numeric id of 5 is
            // looked up as "5".
            String menuIco = String.valueOf(entity.getIcoid());
            imageView.setImageResource(AppUtils.getMenuIconRes(menuIco));
        }

        return view;
    }

}
