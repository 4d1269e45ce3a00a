/*
 * Supplies the widget_load_more footer and picks out its four state children by id for the base
 * class.
 */
package app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrania.wds.R;

/**
 * Footer row of the paged lists: loading, tap-to-load, failed (tap retries) and end states, one
 * child each; the adapter shows the one that matches its load-more state.
 */
public class LoadMoreView extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the adapter attaches
        // the row itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_load_more, parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        // Each getter looks the child up through the holder, so all four ids must exist in
        // widget_load_more.
        return holder.getView(R.id.widget_load_more_loading);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.getView(R.id.widget_load_more_complete);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.getView(R.id.widget_load_more_end);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(R.id.widget_load_more_fail);
    }
}
