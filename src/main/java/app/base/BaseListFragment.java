/*
 * Fragment version of the paged list base. BaseFragment's onCreateView calls initView with the
 * inflated root, which finds the refresh layout and list and builds the placeholders and the
 * shared callback. bindAdapter must follow initView because it uses recyclerView, and subclasses
 * implement loadData, parseList and getSpanCount. The callback fills page 1 or appends later pages
 * and decides from pageSize whether more remain. Its onFinished re-enables the refresh and
 * load-more gestures that onRefresh and onLoadMore turned off. Views are inflated with the host
 * activity, so the fragment must be attached.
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

public abstract class BaseListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener, OnItemClickListener, OnItemLongClickListener {

    public SwipeRefreshLayout refreshLayout;
    public CommonCallback<ApiResponse> callback;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    public int firstPage = 1;
    public int currentPage = firstPage;
    public int pageSize = 15;

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;


    public View errorView, emptyView;

    /**
     * Needs recyclerView from initView. Wires this fragment as the load-more and item click
     * listener and sets the footer view and fade-in animation.
     */
    public void bindAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        this.adapter = adapter;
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
    public void onLoadMore() {
        // Pre-increments so the request and the callback agree on the page being fetched; refresh
        // is blocked until onFinished.
        this.loadData(++currentPage);
        refreshLayout.setEnabled(false);
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 with an empty list and blocks load-more until the callback's
        // onFinished.
        currentPage = 1;
        adapter.setList(null);
        loadData(currentPage);
        adapter.getLoadMoreModule().setEnableLoadMore(false);
    }

    public void refresh() {
        onRefresh();
    }


    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);//绑定刷新事件监听器
        refreshLayout.setColorSchemeResources(R.color.blue);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // activity was set in onAttach, which the fragment lifecycle runs before onCreateView
        // calls this method.
        layoutManager = new GridLayoutManager(activity, getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // Detached placeholders that share the list parent's layout parameters; a tap on either
        // reloads from page 1.
        emptyView = activity.getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        errorView = activity.getLayoutInflater().inflate(R.layout.view_error, (ViewGroup) recyclerView.getParent(), false);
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
                    if (currentPage == firstPage) {
                        // Page 1 replaces the rows and shows emptyView when nothing came back; a
                        // later page appends only a non-null list.
                        adapter.setNewData(list);
                        if (list == null || list.size() == 0) {
                            adapter.setEmptyView(emptyView);
                        }
                    } else if (currentPage > firstPage && list != null) {
                        adapter.addData(list);
                    }
                    // For example, pageSize 15 and a 15-item page leave load-more open, while 14
                    // items, zero or null end it.
                    if (list == null || list.size() < pageSize) {
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                    }else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                } else {
                    // When the server reports failure, page 1 is cleared to emptyView and later
                    // pages just end load-more, keeping currentPage as it is.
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
                // On page 1 a failure shows errorView, whose tap retries. Later pages mark the
                // footer as failed and step the page back, so the footer's tap asks again.
                if (currentPage == firstPage) {
                    adapter.setEmptyView(errorView);
                } else {
                    // A failed page 4 sets currentPage back to 3, so the retry's pre-increment
                    // asks for page 4 again.
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Restores both gestures and hides the spinner once the request is done.
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
            }
        };
    }

    @Override
    public int getLayoutId() {
        return 0;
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

    @Override
    public void initData() {
    }
}
