/*
 * Adds nothing to LinearLayoutManager. The two constructors pass their arguments straight through,
 * so the class only names the layout manager that is used for lists inside scroll views.
 */
package com.selrania.wds.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The layout manager of lists that sit inside a scroll view. RecyclerView's auto-measure already
 * lays out every row when the height is unbounded, so the list is measured at its full height.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
