/*
 * Runnable singleton whose run sets the static ViewClickListener.flag to true.
 */
package app.init;

public final class FlagSetter implements Runnable {
    public static final FlagSetter INSTANCE = new FlagSetter();

    @Override
    public final void run() {
        ViewClickListener.flag = true;
    }
}
