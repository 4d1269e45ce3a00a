/*
 * Base for list screens that page through server results with pull-to-refresh and load-more.
 * Subclasses supply loadData to fetch a page, parseList to read its items and getSpanCount for the
 * grid. bindAdapter must run after initView, which creates recyclerView, and before any refresh,
 * which uses adapter. onRefresh and onLoadMore set currentPage and switch off the other gesture.
 * The shared callback fills or extends the adapter, decides whether more pages remain, and in
 * onFinished turns both gestures back on.
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiResponse;
import app.ui.widget.LoadMoreView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrania.wds.R;
import com.selrania.wds.client.CommonCallback;

import java.util.List;

/**
 * 列表页面，有下拉和加载
 */
public abstract class BaseListActivity<T> extends LocationActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener, OnItemClickListener, OnItemLongClickListener{

    public SwipeRefreshLayout refreshLayout;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    public CommonCallback<ApiResponse> callback;
    public int firstPage = 1;
    public int currentPage = firstPage;
    /**
     * Items per full page; a response with fewer items marks the end of the list.
     */
    public int pageSize = 15;

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    public View errorView, emptyView;

    @Override
    public void onLoadMore() {
        // The page is incremented before the request so the callback sees the page being loaded.
        // Pull-to-refresh stays off until onFinished.
        this.loadData(++currentPage);
        refreshLayout.setEnabled(false);
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 and clears the rows. Load-more stays off until onFinished so it
        // cannot start a second request during the refresh.
        currentPage = 1;
        adapter.setList(null);
        loadData(currentPage);
        adapter.getLoadMoreModule().setEnableLoadMore(false);
    }

    public void refresh() {
        onRefresh();
    }


    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);//绑定刷新事件监听器
        refreshLayout.setColorSchemeResources(R.color.blue);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new GridLayoutManager(this, getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // Inflated with the list's parent only for layout parameters and left detached; the
        // adapter shows it later through setEmptyView. Tapping either placeholder reruns
        // onRefresh.
        emptyView = getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.view_error, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        callback = new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (result.isSuccess()) {
                    List<T> list = parseList(result);
                    // Page 1 replaces the contents; later pages append, and a null list on a later
                    // page adds nothing.
                    if (currentPage == firstPage) {
                        adapter.setNewData(list);
                        if (list == null || list.size() == 0) {
                            adapter.setEmptyView(emptyView);
                        }

                    } else if (currentPage > firstPage && list != null) {
                        adapter.addData(list);
                    }
                    // With pageSize 15, a page of 15 items completes normally and allows another
                    // load, while 7 items or a null list ends load-more.
                    if (list == null || list.size() < pageSize) {
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        // 已加载完一页，设置加载更多完成状态
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                } else {
                    // A response that reports failure clears page 1 and shows emptyView. On later
                    // pages load-more ends and currentPage is not stepped back, unlike onError.
                    if (currentPage == firstPage) {
                        adapter.setList(null);
                        adapter.setEmptyView(emptyView);
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request on page 1 shows errorView, whose tap retries. On later pages
                // the footer reports the failure and the page steps back, so its tap asks again.
                if (currentPage == firstPage) {
                    adapter.setEmptyView(errorView);
                } else {
                    // For example, a failed page 3 sets currentPage to 2, so the next onLoadMore
                    // requests page 3 again.
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Undoes the switches made by onRefresh and onLoadMore and stops the refresh
                // spinner.
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
            }
        };
    }

    public void bindAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        this.adapter = adapter;
        // Uses recyclerView, so initView must have run. Registers this activity for load-more and
        // item clicks and sets the footer view and fade-in animation.
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        this.adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        this.adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(this);
        this.adapter.setOnItemLongClickListener(this);
    }

    public void setPageSize(int row) {
        this.pageSize = row;
    }

    @Override
    public void updateInfo() {

    }

    public abstract List<T> parseList(ApiResponse result);

    public abstract int getSpanCount();

    public abstract void loadData(int page);

    @Override
    public boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

    }
}
