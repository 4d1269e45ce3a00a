/*
 * Progress and message callbacks; BaseFragment implements them through its host activity.
 */
package app.base;

public interface ProgressView {

    void showProgress();

    void hideProgress();

    void showTosat(String message);
}
