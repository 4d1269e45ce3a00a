/*
 * Extends a ListView with a pull-down header that starts a refresh and a pull-up footer that
 * starts loading more. onTouchEvent turns raw Y movement, damped by PULL_RESISTANCE, into header
 * visible height at the top or footer bottom margin at the bottom. On release it decides whether
 * to fire the listener and then animates the header or footer back with a Scroller whose values
 * computeScroll applies according to scrollTarget. The view listens to its own scrolling to track
 * the item count and forwards scroll events to any listener set by the caller. The refreshing and
 * loading flags block new triggers until stopRefresh or stopLoadMore is called.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.selrania.wds.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * A release with the footer margin beyond this many pixels starts loading more.
     */
    private static final int FOOTER_TRIGGER_DISTANCE = 50;
    private static final int SCROLL_DURATION = 400;
    private static final int SCROLL_TO_FOOTER = 1;
    private static final int SCROLL_TO_HEADER = 0;
    private boolean footerAdded = false;
    private XListViewFooter footerView;
    private XListViewHeader headerView;
    private boolean loading;
    /**
     * -1 means no touch is being tracked; any release resets it.
     */
    private float lastTouchY = -1.0f;
    /**
     * Updated from onScroll and used to tell when the last row is visible.
     */
    private int lastTotalItemCount;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Tells computeScroll whether the running animation drives the header height or the footer
     * margin.
     */
    private int scrollTarget;
    private Scroller scroller;
    private boolean pullLoadEnabled;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing = false;
    private RelativeLayout headerContent;
    private TextView headerTimeText;
    /**
     * Full header content height used as the refresh threshold; it stays 0 until the header is
     * first laid out.
     */
    private int headerHeight;
    private XListViewListener xListViewListener;
    private static final float PULL_RESISTANCE = 1.8f;

    public interface XListViewListener {
        void onLoadMore();

        void onRefresh();
    }

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        // super is used because this class's own setOnScrollListener only stores the caller's
        // listener, so scroll events reach onScroll first and are forwarded from there.
        super.setOnScrollListener(this);
        this.headerView = new XListViewHeader(context);
        this.headerContent = this.headerView.findViewById(R.id.xlistview_header_content);
        this.headerTimeText = this.headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(this.headerView);
        this.footerView = new XListViewFooter(context);
        // The header height is read after layout, when getHeight returns a real value.
        this.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void notifyScrollListener() {
        // Only listeners that implement HeaderScrollListener get header-scroll callbacks.
        if (this.scrollListener instanceof HeaderScrollListener) {
            ((HeaderScrollListener) this.scrollListener).onHeaderScroll(this);
        }
    }

    /**
     * Animates the footer margin from its current value back to 0 over SCROLL_DURATION;
     * computeScroll applies each step.
     */
    private void resetFooterHeight() {
        int bottomMargin = this.footerView.getBottomMargin();
        if (bottomMargin > 0) {
            this.scrollTarget = SCROLL_TO_FOOTER;
            this.scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * Targets 0, or headerHeight while refreshing so the refreshing header stays visible. While
     * refreshing, a header at or below full height is left alone. E.g. refreshing with
     * headerHeight 100 and visible 160 scrolls by -60 to 100, and when not refreshing, 160 scrolls
     * to 0.
     */
    private void resetHeaderHeight() {
        int height = this.headerView.getVisiableHeight();
        if (height != 0) {
            boolean isRefreshing = this.refreshing;
            if (!isRefreshing || height > this.headerHeight) {
                int finalHeight = 0;
                if (isRefreshing) {
                    int fullHeight = this.headerHeight;
                    if (height > fullHeight) {
                        finalHeight = fullHeight;
                    }
                }
                this.scrollTarget = SCROLL_TO_HEADER;
                this.scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
                invalidate();
            }
        }
    }

    private void updateFooterHeight(float deltaY) {
        // deltaY may be negative and shrink the margin; setBottomMargin ignores any result below
        // 0.
        int height = this.footerView.getBottomMargin() + ((int) deltaY);
        if (this.pullLoadEnabled && !this.loading) {
            // Past FOOTER_TRIGGER_DISTANCE, the footer shows the ready state.
            if (height > FOOTER_TRIGGER_DISTANCE) {
                this.footerView.setState(XListViewFooter.STATE_READY);
            } else {
                this.footerView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        this.footerView.setBottomMargin(height);
    }

    private void updateHeaderHeight(float deltaY) {
        // A negative deltaY shrinks the header as the finger moves back up.
        this.headerView.setVisiableHeight(((int) deltaY) + this.headerView.getVisiableHeight());
        if (this.pullRefreshEnabled && !this.refreshing) {
            if (this.headerView.getVisiableHeight() > this.headerHeight) {
                this.headerView.setState(XListViewHeader.STATE_READY);
            } else {
                this.headerView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list at its top while the header grows.
        setSelection(0);
    }

    @Override // android.widget.AbsListView, android.view.View
    public void computeScroll() {
        // True while the animation runs; postInvalidate schedules another frame, which calls
        // computeScroll again until the Scroller finishes.
        if (this.scroller.computeScrollOffset()) {
            if (this.scrollTarget == SCROLL_TO_HEADER) {
                this.headerView.setVisiableHeight(this.scroller.getCurrY());
            } else {
                this.footerView.setBottomMargin(this.scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    public void startLoadMore() {
        // The guard means a release and a footer click can't call onLoadMore twice before
        // stopLoadMore.
        if (this.loading) {
            return;
        }
        this.loading = true;
        this.footerView.setState(XListViewFooter.STATE_LOADING);
        if (this.xListViewListener != null) {
            this.xListViewListener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        if (this.loading) {
            this.loading = false;
            this.footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void stopRefresh() {
        if (this.refreshing) {
            this.refreshing = false;
            // With refreshing cleared, this animates the header back to 0.
            resetHeaderHeight();
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastTotalItemCount = totalItemCount;
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override // android.widget.AbsListView, android.view.View
    public boolean onTouchEvent(MotionEvent e) {
        // Seeds the last position so the first delta is not measured from -1.
        if (this.lastTouchY == -1.0f) {
            this.lastTouchY = e.getRawY();
        }
        int action = e.getAction();
        // Any action other than down or move, such as up or cancel, releases the pull.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_MOVE) {
                this.lastTouchY = -1.0f;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when the finger lifts with the header pulled past its
                    // full height and no refresh is running.
                    if (this.pullRefreshEnabled && !this.refreshing && this.headerView.getVisiableHeight() > this.headerHeight) {
                        this.refreshing = true;
                        this.headerView.setState(XListViewHeader.STATE_REFRESHING);
                        if (this.xListViewListener != null) {
                            this.xListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // Checked separately from the header, so when a short list shows both ends, one
                // release can reset both.
                if (getLastVisiblePosition() == this.lastTotalItemCount - 1) {
                    if (this.pullLoadEnabled && this.footerView.getBottomMargin() > FOOTER_TRIGGER_DISTANCE) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
            } else {
                // A positive deltaY means the finger moved down; e.g. 90px down at the top grows
                // the header by 90 / 1.8 = 50px.
                float deltaY = e.getRawY() - this.lastTouchY;
                this.lastTouchY = e.getRawY();
                if (getFirstVisiblePosition() == 0 && (this.headerView.getVisiableHeight() > 0 || deltaY > 0.0f)) {
                    updateHeaderHeight(deltaY / PULL_RESISTANCE);
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == this.lastTotalItemCount - 1 && (this.footerView.getBottomMargin() > 0 || deltaY < 0.0f)) {
                    updateFooterHeight(-deltaY / PULL_RESISTANCE);
                }
            }
        } else {
            this.lastTouchY = e.getRawY();
        }
        return super.onTouchEvent(e);
    }

    @Override // android.widget.AbsListView
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Disabling collapses the footer content and removes its click handler; enabling clears any
     * loading state and lets a click start loading.
     */
    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnabled = enable;
        if (!this.pullLoadEnabled) {
            this.footerView.hideContent();
            this.footerView.setOnClickListener(null);
            return;
        }
        this.loading = false;
        this.footerView.showContent();
        this.footerView.setState(XListViewFooter.STATE_NORMAL);
        this.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnabled = enable;
        if (!this.pullRefreshEnabled) {
            // INVISIBLE, so the header keeps its space when hidden.
            this.headerContent.setVisibility(View.INVISIBLE);
        } else {
            this.headerContent.setVisibility(View.VISIBLE);
        }
    }

    public void setRefreshTime(String time) {
        this.headerTimeText.setText(time);
    }

    public void setXListViewListener(XListViewListener l) {
        this.xListViewListener = l;
    }

    /**
     * The footer is added only once, on the first adapter, and stays through later adapter
     * changes.
     */
    @Override // android.widget.ListView
    public void setAdapter(ListAdapter adapter) {
        if (!this.footerAdded) {
            this.footerAdded = true;
            addFooterView(this.footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * Lets a scroll listener also hear about header height changes during pulls and animations.
     */
    public interface HeaderScrollListener extends AbsListView.OnScrollListener {
        void onHeaderScroll(View view);
    }
}
