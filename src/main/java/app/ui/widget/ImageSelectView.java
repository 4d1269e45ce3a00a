/*
 * Lays out two children in code, with no layout file: the picture filling the frame and a delete
 * icon drawn above it in the corner. Both taps go through one optional listener, and the index and
 * position fixed at construction tell it which picture and row were hit.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One picture thumbnail of a form row with a delete mark in its top-right corner. It carries the
 * picture's index and the row's adapter position, so the listener can find the picture: a tap on
 * the picture opens it, a tap on the mark removes it. The view holds only the bitmap, so the path
 * handed on is null: the listener reads it from its row by index.
 */
public class ImageSelectView extends FrameLayout {
    /**
     * Both are final: a thumbnail moved to another slot or row needs a new view.
     */
    private final int index;
    private final int position;
    private ImageView imageView;
    private ImageSelectListener listener;

    public interface ImageSelectListener {
        void openFile(String imaUrl, int index, int adapterPosition);

        void removeImage(View imageSelectView, String imaPath, int picIndex, int adapterPosition);
    }

    public ImageSelectView(Context context, int index, int position) {
        super(context);
        this.index = index;
        this.position = position;
        this.imageView = new ImageView(context);
        // Center-crop fills the frame without stretching, cutting off whatever overflows.
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(this.imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so the frame draws it over the picture and it gets the taps in its corner
        // first.
        ImageView deleteView = new ImageView(context);
        deleteView.setImageResource(android.R.drawable.ic_delete);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        this.imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setImaListener is called does nothing.
                if (listener != null) {
                    listener.openFile(null, ImageSelectView.this.index, ImageSelectView.this.position);
                }
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The view itself is passed so the listener can take it out of its parent.
                    listener.removeImage(ImageSelectView.this, null, ImageSelectView.this.index, ImageSelectView.this.position);
                }
            }
        });
    }

    public void setImaListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    public void setIma(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }

    /**
     * Makes the view a square of sizeDp with marginDp around it. Called once the view is in its
     * parent, so the parent's layout params are kept.
     */
    public void setSize(int sizeDp, int marginDp) {
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the view is attached there are no params, so fresh margin params are made.
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(0, 0);
        }
        lp.width = (int) (sizeDp * density);
        lp.height = lp.width;
        // If the parent's params carry no margins, only the size is applied. Example: 80 dp and 4
        // dp at density 1.5 give 120 px and 6 px; fractions are truncated.
        if (lp instanceof MarginLayoutParams) {
            int margin = (int) (marginDp * density);
            ((MarginLayoutParams) lp).setMargins(margin, margin, margin, margin);
        }
        setLayoutParams(lp);
    }
}
