/*
 * Provides the footer for XListView: a LinearLayout wrapping an inflated layout whose content view
 * holds a hint text and a progress indicator. The content's bottom margin is the pull distance
 * that XListView reads, grows and animates back to 0. setState switches the footer between normal
 * hint, ready hint and progress indicator, and hideContent or showContent collapses or restores
 * the content's height.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrania.wds.R;

public class XListViewFooter extends LinearLayout {
    public static final int STATE_LOADING = 2;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    private Context context;
    private TextView hintView;
    private View contentView;
    private ImageView progressBar;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so its layout params are set by hand after it is added.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.contentView = moreView.findViewById(R.id.xlistview_footer_content);
        this.progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        this.hintView = moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void hideContent() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        lp.height = 0;
        this.contentView.setLayoutParams(lp);
    }

    public void showLoading() {
        this.hintView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        this.hintView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    public void showContent() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        this.contentView.setLayoutParams(lp);
    }

    /**
     * This margin is the pull distance that XListView reads and writes.
     */
    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    public void setBottomMargin(int height) {
        // Negative values leave the old margin in place; e.g. margin 10 with a -15 pull gives -5,
        // which is dropped, so the margin stays 10.
        if (height < 0) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        lp.bottomMargin = height;
        this.contentView.setLayoutParams(lp);
    }

    /**
     * Everything is hidden first so each state shows one thing: ready shows the ready hint,
     * loading shows the progress bar, and any other value, including STATE_NORMAL, shows the
     * normal hint.
     */
    public void setState(int state) {
        this.hintView.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.hintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            this.hintView.setVisibility(View.VISIBLE);
            this.hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.hintView.setVisibility(View.VISIBLE);
            this.hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }
}
