/*
 * Renders one group's menu entries as grid cells for WorkFragment, in one of two modes fixed at
 * construction. In normal mode a cell tap opens the offline-data screen for id "24", or opens a
 * WebActivity page built from the entry's URL. In edit mode the cell tap is removed and a badge
 * shows add or remove, chosen by matching the entry id against selectedList. A badge tap hands the
 * entry back to the fragment's addMenuEntity or removeMenuEntity, and this adapter only reads
 * selectedList.
 */
package app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.wds.MyApplication;
import com.selrania.wds.R;
import com.selrania.wds.bean.MenuEntity;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.offlinenew.OffLineDataktActivity;
import com.selrania.wds.ui.work.WorkFragment;

import app.image.AppUtils;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private WorkFragment fragment;
    private List<MenuEntity> items;
    /**
     * Compared by id text in getView: an entry with id "7" counts as chosen when some element has
     * icoid 7.
     */
    public List<MenuEntity> selectedList;


    private boolean isEdit = false;

    public MenuAdapter(WorkFragment fragment, List<MenuEntity> items, boolean isEdit, List<MenuEntity> selectedList) {
        this.fragment = fragment;
        this.items = items;
        this.isEdit = isEdit;
        this.selectedList = selectedList;

    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows no cells instead of failing.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the cell's child views so a recycled cell skips findViewById; baseHeight keeps the
     * container height read at inflation, before any enlargement changes it.
     */
    public class ViewHolder {
        private TextView nameText;
        private ImageView deleteImg;
        private ImageView iconImg;
        private FrameLayout container;
        private int baseHeight;

        private ViewHolder() {
        }

        public TextView getNameText() {
            return nameText;
        }

        public void setNameText(TextView nameText) {
            this.nameText = nameText;
        }

        public ImageView getDeleteImg() {
            return deleteImg;
        }

        public void setDeleteImg(ImageView deleteImg) {
            this.deleteImg = deleteImg;
        }

        public ImageView getIconImg() {
            return iconImg;
        }

        public void setIconImg(ImageView iconImg) {
            this.iconImg = iconImg;
        }

        public FrameLayout getContainer() {
            return container;
        }

        public void setContainer(FrameLayout container) {
            this.container = container;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.items_cate_child, null);

            holder = new ViewHolder();
            holder.setNameText(convertView.findViewById(R.id.tv_item_cate_child_name));
            holder.setDeleteImg(convertView.findViewById(R.id.delete_img));
            holder.setIconImg(convertView.findViewById(R.id.icon_img));
            holder.setContainer(convertView.findViewById(R.id.item_container));
            // Captured once per inflated view because the title-length step below overwrites these
            // same layout params; without it a recycled cell could never shrink back.
            holder.baseHeight = holder.getContainer().getLayoutParams().height;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MenuEntity item = items.get(position);
        //非编辑状态中
        if (!isEdit) {

            // The badge listener set further down stays attached in this mode but cannot be tapped
            // while the badge is gone.
            holder.getDeleteImg().setVisibility(View.GONE);

            holder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id "24" skips the URL check entirely and opens the offline data activity
                    // even when that entry has no URL.
                    if (item.getId().equals("24")) {
                        Intent intent = new Intent();
                        intent.setClass(fragment.getActivity(), OffLineDataktActivity.class);
                        fragment.getActivity().startActivity(intent);
                    } else {
                        if (!TextUtils.isEmpty(item.getUrl())) {
                            AppUtils.saveStatistic(fragment.getActivity(), "工作台", item.getTitle(), fragment.client.getUser());
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            if (item.getUrl().contains("http://") || item.getUrl().contains("https://")) {
                                b.putString("webUrl", item.getUrl());
                            } else {
                                if (item.getUrl().contains("/page/") || item.getUrl().contains("/view/")) {
                                    b.putString("webUrl", MyApplication.getInstance().getIpAddress() + "/IntellSecurity-App" + item.getUrl());
                                } else {
                                    b.putString("webUrl", MyApplication.getInstance().getIpAddress() + "/IntellSecurity-App/page" + item.getUrl());
                                }
                            }
                            b.putString("webTitle", item.getTitle());
                            intent.setClass(fragment.getActivity(), WebActivity.class);
                            intent.putExtras(b);
                            fragment.getActivity().startActivity(intent);
                        } else {
                            fragment.showToast("待开发...");
                        }
                    }
                }
            });
        } else {
            holder.getDeleteImg().setVisibility(View.VISIBLE);
            holder.getContainer().setOnClickListener(null);

            // Each non-matching element resets the badge to add and the flag to false, and a match
            // breaks the loop, so the result reflects whether any element matches. An empty
            // selectedList skips the loop and leaves the badge image and the select flag as they
            // were.
            for (int j = 0; j < selectedList.size(); j++) {
                if (item.getId().equals(String.valueOf(selectedList.get(j).getIcoid()))) {
                    holder.getDeleteImg().setImageResource(R.mipmap.menu_del);
                    item.setSelect(true);
                    break;
                } else {
                    holder.getDeleteImg().setImageResource(R.mipmap.menu_add);
                    item.setSelect(false);
                }
            }
        }

        holder.getDeleteImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select() holds what the edit-mode loop last decided. icoid is filled from the id
                // first so the fragment can match the entry the way that loop does.
                // Integer.valueOf throws NumberFormatException for a non-numeric id.
                if (!item.select()) {
                    item.setIcoid(Integer.valueOf(item.getId()));
                    fragment.addMenuEntity(item);

                } else {

                    item.setIcoid(Integer.valueOf(item.getId()));
                    fragment.removeMenuEntity(item);
                }


            }
        });


        holder.getIconImg().setImageResource(AppUtils.getMenuIconRes(item.getId()));
        holder.getNameText().setText(item.getTitle());

        // 标题超过7个字时增加容器高度
        if (item.getTitle().length() > 7) {
            ViewGroup.LayoutParams params = holder.getContainer().getLayoutParams();

            // getHeight() is the text view's last laid-out height, so a base of 80 plus text of 40
            // gives 120. On a freshly inflated cell it is still 0, so the first pass keeps the
            // base height.
            params.height = holder.baseHeight + holder.getNameText().getHeight();

            holder.getContainer().setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = holder.getContainer().getLayoutParams();
            // Resetting to baseHeight undoes an enlargement left on a recycled cell by an earlier
            // long title.
            params.height = holder.baseHeight;
            holder.getContainer().setLayoutParams(params);
        }

        return convertView;
    }
}
