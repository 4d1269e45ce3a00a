/*
 * Receives one location fix as longitude then latitude, or a failure.
 */
package app.patrol.tasklist;

/**
 * 定位回调(LocationActivity.startGps)
 */
public interface GpsListener {
    void onLocationResult(double lng, double lat);

    void onLocationFailed();
}
