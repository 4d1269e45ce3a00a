/*
 * Takes two item positions, the dragged item's old one and its new one.
 */
package app.ui.widget;

/**
 * Implemented by an adapter whose items DragGridView reorders: the item at from moves to to.
 */
public interface ItemMoveListener {
    void moveItem(int from, int to);
}
