/*
 * Callbacks a presenter uses to toggle progress and show a text message.
 */
package app.base;

public interface PresenterView<T> {

    void showProgress();

    void hideProgress();

    void showTosat(String text);
}
