/*
 * Adds nothing to the view itself; it only renames the listener and sizing methods of
 * ImageSelectView.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * The picture thumbnail of ImageSelectView under the names the checklist rows use.
 */
public class MyImageView extends ImageSelectView {

    public interface IMyImaViewListener {
        void imaClick(String imaPath, int index, int position);

        void imaRemove(View view, String imaPath, int index, int position);
    }

    public MyImageView(Context context, int index, int position) {
        super(context, index, position);
    }

    /**
     * Wraps the given listener in an ImageSelectListener that forwards every call with its
     * arguments unchanged, so the path it receives is always null. Each call replaces the previous
     * listener.
     */
    public void setImaListener(final IMyImaViewListener listener) {
        setImaListener(new ImageSelectListener() {
            @Override
            public void openFile(String imaUrl, int index, int adapterPosition) {
                listener.imaClick(imaUrl, index, adapterPosition);
            }

            @Override
            public void removeImage(View view, String imaPath, int picIndex, int adapterPosition) {
                listener.imaRemove(view, imaPath, picIndex, adapterPosition);
            }
        });
    }

    /**
     * Call only once the view is in its parent, as setSize expects.
     */
    public void setImaSize(int sizeDp, int marginDp) {
        setSize(sizeDp, marginDp);
    }
}
