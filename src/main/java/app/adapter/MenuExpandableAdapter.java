/*
 * Shows menu groups as an expandable list in which every group has exactly one child row. That row
 * is a four-column grid backed by a new MenuAdapter over the group's entries. enterEditMode and
 * exitEditMode set the edit flag and call notifyDataSetChanged, which rebuilds each child grid so
 * its new MenuAdapter picks up the mode. indexList is passed unchanged to every grid as its
 * selectedList, so all groups read the same selection.
 */
package app.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.wds.R;
import com.selrania.wds.bean.MenuEntity;
import com.selrania.wds.ui.work.WorkFragment;
import com.selrania.wds.widget.MyGridView;

import java.util.List;

public class MenuExpandableAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private WorkFragment fragment;
    private List<MenuEntity> groups;
    private LayoutInflater inflater;
    private List<MenuEntity> indexList;
    private boolean isEditMode;
    /**
     * Both fields point at whichever child grid was built most recently; each getChildView call
     * replaces them.
     */
    private MenuAdapter menuAdapter;
    private MyGridView gridView;


    public MenuExpandableAdapter(WorkFragment fragment, List<MenuEntity> groups, List<MenuEntity> indexList) {
        this.fragment = fragment;
        this.groups = groups;
        this.indexList = indexList;
        this.inflater = LayoutInflater.from(fragment.getActivity());
    }

    public void exitEditMode() {
        this.isEditMode = false;
        notifyDataSetChanged();
    }

    public List<MenuEntity> getGroups() {
        return this.groups;
    }

    public void enterEditMode() {
        this.isEditMode = true;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole entry list rather than one entry, since the single child
        // stands for the entire grid; childPosition is not used.
        return this.groups.get(groupPosition).getChilds();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh grid is inflated on every call, so a mode change
        // reaches the grid through the MenuAdapter created below.
        View view = this.inflater.inflate(R.layout.items_cate_grid_child, parent, false);
        this.gridView = ((MyGridView) view.findViewById(R.id.gv_toolbar));
        // Kept non-focusable so focus stays with the surrounding list rather than the grid.
        this.gridView.setFocusable(false);
        this.gridView.setNumColumns(4);
        this.gridView.setGravity(Gravity.CENTER);
        this.gridView.setHorizontalSpacing(0);
        this.menuAdapter = new MenuAdapter(this.fragment, this.groups.get(groupPosition).getChilds(), isEditMode, indexList);
        this.gridView.setAdapter(menuAdapter);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: the grid row that holds all of the group's entries.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupHolder groupHolder;
        if (view == null) {
            // Group headers are recycled through GroupHolder, unlike the child grids, and only
            // their title is bound.
            view = this.inflater.inflate(R.layout.items_cate_parent, null);
            groupHolder = new GroupHolder();
            groupHolder.title = view.findViewById(R.id.tv_item_cate_name);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) view.getTag();
        }

        groupHolder.title.setText(this.groups.get(groupPosition).getTitle());

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // False keeps the grid row from being selected as a whole; taps are handled by the
        // listeners inside MenuAdapter's cells.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuEntity entity = (MenuEntity) parent.getItemAtPosition(position);
    }

    public class GroupHolder {
        public TextView title;
        public ImageView icon;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        return false;
    }
}
