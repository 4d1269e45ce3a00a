/*
 * A single callback for showing a text message to the user.
 */
package app.mvp.view;

public interface TipView {
    void showToast(String msg);
}
