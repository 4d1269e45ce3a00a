/*
 * Runs a work-tab screen where the user picks up to 11 menu entries for a home grid from a tree of
 * grouped menus. The presenter loads a logo and the menu groups and calls back into showLogo and
 * showMenuList. The grid and tree adapters share the selectedMenus list and call back into
 * addMenuEntity, removeMenuEntity and deselectMenuEntity. The text of workSetting doubles as the
 * mode flag: "设置首页功能" outside edit mode and "完成" inside it. During editing the pending list lives
 * in the "UsersTemp" file; confirming copies it to the per-user "Users"+id file and sends the
 * comma-joined ids to the presenter.
 */
package com.selrania.wds.ui.work;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selrania.wds.MyApplication;
import com.selrania.wds.R;
import com.selrania.wds.bean.MenuEntity;
import com.selrania.wds.widget.DragForScrollView;
import com.selrania.wds.widget.DragGridView;

import app.adapter.MenuExpandableAdapter;
import app.adapter.WorkMenuAdapter;
import app.base.BaseFragment;
import app.common.core.callback.DragCallback;
import app.common.core.mvp.work.WorkPresenter;
import app.common.core.mvp.work.WorkView;
import app.image.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class WorkFragment extends BaseFragment implements WorkView {

    @BindView(R.id.work_cancel)
    public TextView workCancel;
    @BindView(R.id.work_setting)
    public TextView workSetting;
    @BindView(R.id.work_logo)
    public ImageView workLogo;
    @BindView(R.id.layout_logo)
    public LinearLayout layoutLogo;//logo
    @BindView(R.id.tv_item_cate_name)
    public TextView tvItemCateName;
    @BindView(R.id.tv_drag_tip)
    public TextView tvDragTip;

    @BindView(R.id.gridview)
    public DragGridView gridview;
    @BindView(R.id.ll_work_top)
    public LinearLayout llWorkTop;
    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;
    @BindView(R.id.sv_index)
    public DragForScrollView svIndex;

    public WorkPresenter presenter;
    public Unbinder unbinder;
    /**
     * Null until showMenuList runs, and the add, remove and deselect loops walk it, so those calls
     * need the menu list to have loaded.
     */
    public List<MenuEntity> menuGroups;
    /**
     * The one list both adapters hold, so a change here shows in the grid and the tree after
     * notifyDataSetChanged; workSetting clears and refills it in place rather than replacing it.
     */
    public List<MenuEntity> selectedMenus = new ArrayList<>();
    public WorkMenuAdapter gridAdapter;
    public MenuExpandableAdapter expandableAdapter;
    /**
     * Set only by showLogo and read when leaving edit mode, to decide whether the logo comes back.
     */
    private boolean logoShown = false;
    private int pendingIndex = 0;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    public void initData() {
        // Both results come back through showLogo and showMenuList; presenter is created in
        // initView, which must have run first.
        presenter.loadLogo();
        presenter.loadMenuList();
    }

    /**
     * 添加app
     */
    public void addMenuEntity(MenuEntity entity) {

        // Caps the grid at 11: with 10 entries the add goes through and makes 11, with 11 only the
        // toast shows; both adapters are refreshed either way.
        if (selectedMenus.size() < 11) {
            selectedMenus.add(entity);
            // The pending list is written to "UsersTemp" on every add and removal. The confirm branch of
            // workSetting reads it back.
            AppUtils.writeObjectToFile(getContext(), (Serializable) selectedMenus, "UsersTemp");
            // Tree entries are matched by title, so every child with that title is marked
            // selected.
            for (int i = 0; i < menuGroups.size(); i++) {
                for (int j = 0; j < menuGroups.get(i).getChilds().size(); j++) {
                    if (menuGroups.get(i).getChilds().get(j).getTitle().equals(entity.getTitle())) {
                        menuGroups.get(i).getChilds().get(j).setSelect(true);
                    }
                }
            }
        } else {
            showToast("最多能添加11项");
        }
        expandableAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind throws.
        unbinder.unbind();
    }

    public void removeMenuEntity(MenuEntity entity) {
        // Removes every entry with the same icoid; i-- steps back after a removal so the entry
        // that slides into slot i is checked too, e.g. matches at 2 and 3 are both removed.
        for (int i = 0; i < selectedMenus.size(); i++) {
            if (selectedMenus.get(i).getIcoid() == (entity.getIcoid())) {
                selectedMenus.remove(i--);
            }
        }
        AppUtils.writeObjectToFile(getContext(), (Serializable) selectedMenus, "UsersTemp");

        // The list is matched by icoid but the tree flags by title, so both keys must agree for
        // grid and tree to stay in step.
        for (int i = 0; i < menuGroups.size(); i++) {
            for (int j = 0; j < menuGroups.get(i).getChilds().size(); j++) {
                if (menuGroups.get(i).getChilds().get(j).getTitle().equals(entity.getTitle())) {
                    menuGroups.get(i).getChilds().get(j).setSelect(false);
                }
            }
        }
        expandableAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Only clears the tree's selected flags; unlike removeMenuEntity it leaves selectedMenus and
     * the UsersTemp file as they are.
     */
    public void deselectMenuEntity(MenuEntity entity, int position) {

        for (int i = 0; i < menuGroups.size(); i++) {
            for (int j = 0; j < menuGroups.get(i).getChilds().size(); j++) {
                if (menuGroups.get(i).getChilds().get(j).getTitle().equals(entity.getTitle())) {
                    menuGroups.get(i).getChilds().get(j).setSelect(false);
                }
            }
        }
        if (expandableAdapter != null) {
            expandableAdapter.notifyDataSetChanged();
        }
        gridAdapter.notifyDataSetChanged();

    }

    /**
     * Called by the home pager when this tab is selected; like a show, it returns the scroll view
     * to the top.
     */
    public void onTabShown() {
        svIndex.scrollTo(0, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("onHiddenChanged:" + hidden);
        // Runs on both hiding and showing, so the page is at the top whenever it comes back.
        svIndex.scrollTo(0, 0);
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        presenter = new WorkPresenter(this);
        // Cancel leaves edit mode without saving: label and edit-only panels go back, both
        // adapters leave edit mode, and the cancel text is cleared so the button shows nothing
        // outside edit mode; the logo is not restored here.
        workCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workSetting.getText().toString().equals("完成")) {
                    workSetting.setText("设置首页功能");
                    llWorkTop.setVisibility(View.GONE);
                    tvDragTip.setVisibility(View.GONE);
                }
                if (gridAdapter != null) {
                    gridAdapter.traverseItems();
                    gridAdapter.exitEditMode();
                }
                if (expandableAdapter != null) {
                    expandableAdapter.exitEditMode();
                }

                workCancel.setText("");
            }
        });
        workSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Context context = getContext();
                // the saved home menu of the current user
                List<MenuEntity> menuEntityList = (List<MenuEntity>) AppUtils.readObjectFromFile(context, "Users" + client.getUser().getId());
                // A missing file leaves selectedMenus as it was. Each click reloads the saved menu
                // and builds a new grid adapter, so edits held only in selectedMenus are dropped,
                // which is why the confirm branch reads the pending list from UsersTemp.
                if (menuEntityList != null) {
                    selectedMenus.clear();
                    selectedMenus.addAll(menuEntityList);
                }
                gridAdapter = new WorkMenuAdapter(WorkFragment.this, selectedMenus);
                gridview.setAdapter(gridAdapter);
                // Entering edit mode: logs a statistic, hides the logo, shows the edit-only
                // panels, then seeds UsersTemp with the saved menu so the pending list starts from
                // it.
                if (workSetting.getText().toString().equals("设置首页功能")) {
                    AppUtils.saveStatistic(getContext(), "工作台", "编辑工作台", client.getUser());
                    workSetting.setText("完成");
                    workLogo.setVisibility(View.GONE);
                    workCancel.setText("取消");
                    gridAdapter.enterEditMode();
                    llWorkTop.setVisibility(View.VISIBLE);
                    if (expandableAdapter != null) {
                        expandableAdapter.enterEditMode();
                    }
                    tvDragTip.setVisibility(View.VISIBLE);
                    if (menuEntityList != null) {
                        selectedMenus.clear();
                        selectedMenus.addAll(menuEntityList);
                    }
                    AppUtils.writeObjectToFile(context, (Serializable) selectedMenus, "UsersTemp");
                    svIndex.scrollTo(0, 0);
                    gridAdapter.notifyDataSetChanged();
                } else {
                    // Confirming: the logo returns only if showLogo ran.
                    workSetting.setText("设置首页功能");
                    if (logoShown) {
                        workLogo.setVisibility(View.VISIBLE);
                    } else {
                        workLogo.setVisibility(View.GONE);
                    }
                    svIndex.scrollTo(0, 0);
                    workCancel.setText("");
                    llWorkTop.setVisibility(View.GONE);
                    tvDragTip.setVisibility(View.GONE);
                    String menuIds = null;
                    List<MenuEntity> indexDataList = (List<MenuEntity>) AppUtils.readObjectFromFile(getContext(), "UsersTemp");
                    // A missing or empty pending file falls back to the grid adapter's items.
                    if (indexDataList == null || (indexDataList != null && indexDataList.size() == 0)) {
                        indexDataList = gridAdapter.getMenuItems();
                    }
                    // Joins icoids with commas: icoids 3, 7 and 12 give "3,7,12". An empty list
                    // leaves menuIds null, and that null goes to saveUsers.
                    for (int i = 0; i < indexDataList.size(); i++) {
                        if (TextUtils.isEmpty(menuIds)) {
                            menuIds = String.valueOf(indexDataList.get(i).getIcoid());
                        } else {
                            menuIds = menuIds + "," + indexDataList.get(i).getIcoid();
                        }
                    }
                    saveUsers(menuIds, indexDataList);
                    // The grid shows the list just saved, not the one read above.
                    if (indexDataList != selectedMenus) {
                        // Skipped when indexDataList is selectedMenus itself, since clearing first
                        // would empty the source before the copy.
                        selectedMenus.clear();
                        selectedMenus.addAll(indexDataList);
                    }
                    gridAdapter.traverseItems();
                    gridAdapter.exitEditMode();
                    if (expandableAdapter != null) {
                        expandableAdapter.exitEditMode();
                    }
                }

            }
        });


        // No group arrow; with group clicks consumed below and every group expanded in
        // showMenuList, the tree stays fully open.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });


        // Hands drag start and end positions to the scroll view while a grid item is dragged.
        gridview.setDragCallback(new DragCallback() {
            @Override
            public void onDragStarted(int pos) {
                svIndex.onDragStarted(pos);
            }

            @Override
            public void onDragEnded(int newPos) {
                svIndex.onDragEnded(newPos);
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("setOnItemClickListener", "" + gridAdapter.isEditMode());
                if (!gridAdapter.isEditMode()) {
                    MenuEntity menuEntity = selectedMenus.get(position);
                }
            }
        });
        // A long press enters edit mode like workSetting, but leaves the logo, cancel text and
        // UsersTemp untouched, then starts dragging the pressed item.
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (workSetting.getText().toString().equals("设置首页功能")) {
                    workSetting.setText("完成");
                    gridAdapter.enterEditMode();
                    if (expandableAdapter != null) {
                        expandableAdapter.enterEditMode();
                    }
                    tvDragTip.setVisibility(View.VISIBLE);
                }
                gridview.startDrag(position);
                return false;
            }
        });
    }

    /**
     * Sends the id string to the presenter, stores the list in the per-user file that workSetting
     * reads on its next click, and sets the client's update flag.
     */
    public void saveUsers(String menuIds, List<MenuEntity> indexDataList) {
        presenter.saveMenuIds(menuIds);
        String fileName = "Users" + client.getUser().getId();
        AppUtils.writeObjectToFile(getContext(), (Serializable) indexDataList, fileName);
        client.setIsupdata(true);
    }

    @Override
    public void showLoadingFailed() {

    }

    @Override
    public void showProgress() {
    }


    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showTosat(String msg) {
        showToast(msg);
    }


    @Override
    public void onLoadComplete() {

    }


    @Override
    public void showMenuList(List<MenuEntity> menuGroups) {
        // Drops every child whose id is "433" before the tree is built; j-- re-checks the slot
        // after a removal, so two such children side by side are both dropped.
        for (int i = 0; i < menuGroups.size(); i++) {
            for (int j = 0; j < menuGroups.get(i).getChilds().size(); j++) {
                if (menuGroups.get(i).getChilds().get(j).getId().equals("433")) {
                    menuGroups.get(i).getChilds().remove(j--);
                }
            }
        }
        this.menuGroups = menuGroups;
        // Also stored under "All"; the adapter gets the same selectedMenus list as the grid, so a
        // selection made in either shows in both.
        AppUtils.writeObjectToFile(getContext(), (Serializable) menuGroups, "All");
        expandableAdapter = new MenuExpandableAdapter(this, this.menuGroups, selectedMenus);
        expandableListView.setAdapter(expandableAdapter);
        for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        svIndex.scrollTo(0, 0);

    }


    @TargetApi(Build.VERSION_CODES.M)
    public void initPermissions() {
    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLogo(String url) {
        logoShown = true;
        layoutLogo.setVisibility(View.VISIBLE);
        // The URL is the getIpAddress() value, a slash, then the given path; 20 is passed on as
        // the rounding argument.
        AppUtils.loadRoundedImage(getContext(), MyApplication.getInstance().getIpAddress() + "/" + url, workLogo, 20);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume");
    }
}
