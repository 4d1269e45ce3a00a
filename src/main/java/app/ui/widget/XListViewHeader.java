/*
 * Wraps an inflated header layout in an outer LinearLayout and gives XListView two controls: the
 * state, which picks arrow, spinner and hint text, and the container height, which sets how much
 * is visible.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrania.wds.R;

/**
 * Header for XListView. Its visible height is the inflated container's height, which XListView
 * grows while the list is pulled down; the content is pinned to the container's bottom.
 */
public class XListViewHeader extends LinearLayout {
    /**
     * Only these three values get their own look; setState draws any other value like
     * STATE_NORMAL.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    private LinearLayout container;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView hintView;
    private int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The header starts collapsed: height 0 until the list is pulled.
        this.container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(this.container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        // Found after addView, since the lookup runs through this view's children and returns null
        // before the container is added.
        this.arrowView = findViewById(R.id.xlistview_header_arrow);
        this.progressBar = findViewById(R.id.xlistview_header_progressbar);
        this.hintView = findViewById(R.id.xlistview_header_hint_textview);
    }

    public void setState(int state) {
        // Repeat calls with the current state change nothing, so the views are only touched on a
        // real change.
        if (state == this.state) {
            return;
        }
        // State 2 swaps the arrow for the progress bar; 1 points the arrow up, 0 down.
        if (state == STATE_REFRESHING) {
            this.arrowView.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.hintView.setText(R.string.xlistview_header_hint_loading);
        } else {
            this.arrowView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.INVISIBLE);
            // The rotation is set at once, with no animation; leaving STATE_REFRESHING brings the
            // arrow back and hides the spinner.
            this.arrowView.setRotation(state == STATE_READY ? 180.0f : 0.0f);
            this.hintView.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights collapse the header to 0.
        if (height < 0) {
            height = 0;
        }
        // The cast holds because initView added the container with LinearLayout params. Example:
        // -30 gives 0, and 120 gives a header 120 px tall.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.container.getLayoutParams();
        lp.height = height;
        this.container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the height last set, not a measured one; 0 until the first setVisiableHeight.
        return this.container.getLayoutParams().height;
    }
}
