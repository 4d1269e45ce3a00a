/*
 * Drives a grid of the user's common menu entries, with reordering through ItemMoveListener and
 * deletion in edit mode. moveItem and the delete icon both change menuItems, save the whole list
 * under "UsersTemp" with AppUtils.writeObjectToFile, and then refresh. Edit mode only controls
 * whether each cell's delete icon is visible; enterEditMode and exitEditMode set it and refresh.
 * The constructor keeps the caller's list by reference, so changes made here are visible to the
 * caller.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.wds.R;
import com.selrania.wds.bean.MenuEntity;
import com.selrania.wds.ui.work.WorkFragment;

import app.image.AppUtils;
import app.ui.widget.ItemMoveListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的常用
 */
public class WorkMenuAdapter extends BaseAdapter implements ItemMoveListener {
    private WorkFragment fragment;
    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    private List<MenuEntity> menuItems = new ArrayList<>();

    public WorkMenuAdapter(WorkFragment workFragment, List<MenuEntity> menuEntities) {
        this.fragment = workFragment;
        this.menuItems = menuEntities;
    }

    @Override
    public void moveItem(int from, int to) {
        // A target at or past the end is ignored; from is not checked here. Example: with [A, B,
        // C, D], moveItem(0, 2) removes A to leave [B, C, D] and inserts it at index 2, giving [B,
        // C, A, D].
        if (to < menuItems.size()) {
            MenuEntity myMenuEntity = menuItems.remove(from);
            //把要删除的数据添加指定的位置
            menuItems.add(to, myMenuEntity);
            AppUtils.writeObjectToFile(fragment.getContext(), (Serializable) menuItems,
                    "UsersTemp");
            this.notifyDataSetChanged();
        }
    }


    public void setMenuItems(List<MenuEntity> menuItems) {
        // Clears and refills the existing list instead of replacing it, so the list given to the
        // constructor changes too; no refresh is triggered here.
        this.menuItems.clear();
        this.menuItems.addAll(menuItems);
    }


    public class ViewHolder {
        public View container;
        public TextView nameText;
        public ImageView icon;
        public ImageView deleteIcon;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    public void traverseItems() {
        for (MenuEntity item : menuItems) {

        }
    }

    public void exitEditMode() {
        editMode = false;
        notifyDataSetChanged();
    }

    public List<MenuEntity> getMenuItems() {
        return menuItems;
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Read by getView on each bind to show or hide the delete icon.
     */
    private boolean editMode = false;

    public void enterEditMode() {
        editMode = true;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        MenuEntity menuEntity = menuItems.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_work_my, null);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_img);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.container = convertView.findViewById(R.id.item_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 绑定数据和点击事件等
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment.deselectMenuEntity(menuItems.get(position), position);
                menuItems.remove(position);
                AppUtils.writeObjectToFile(fragment.getContext(), (Serializable) menuItems,
                        "UsersTemp");
                notifyDataSetChanged();
            }
        });
        // 设置控件的显示和隐藏
        if (editMode) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        // getMenuIconRes takes the icon value as a string.
        holder.icon.setImageResource(AppUtils.getMenuIconRes(String.valueOf(menuEntity.getIcon())));
        holder.nameText.setText(menuEntity.getName());

        // Reset on each bind, so a recycled cell always gets the same white background.
        holder.container.setBackgroundColor(Color.WHITE);

        return convertView;
    }
}
