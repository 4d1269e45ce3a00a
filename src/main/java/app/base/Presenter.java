/*
 * Stores the view to report to; the constructor leaves client unset.
 */
package app.base;

import app.api.AppServerApi;

public class Presenter<T> {

    public PresenterView<T> view;

    public AppServerApi client;

    public Presenter(PresenterView<T> view) {
        this.view = view;

    }
}
