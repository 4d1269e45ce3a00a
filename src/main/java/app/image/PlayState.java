/*
 * Lists the states a video player passes through; the enum holds no data or behaviour of its own.
 */
package app.image;

/**
 * State of a monitoring video player: IDLE before the first start, LOADING while the stream
 * opens, SUCCESS while it plays, STOPPING while it is being stopped, FAILED or EXCEPTION when
 * opening or playing went wrong.
 */
public enum PlayState {
    IDLE,
    LOADING,
    SUCCESS,
    STOPPING,
    FAILED,
    EXCEPTION
}
