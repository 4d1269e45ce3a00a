/*
 * A two-step drag listener: it receives a cell's starting position when the cell is picked up,
 * then its position after the drop.
 */
package app.common.core.callback;

/**
 * Told by DragGridView when a cell is picked up and where it was dropped.
 */
public interface DragCallback {
    void onDragStarted(int pos);

    void onDragEnded(int newPos);
}
