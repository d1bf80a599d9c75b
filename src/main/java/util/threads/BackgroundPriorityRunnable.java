/*
 * Sets the calling thread's Android priority to 0, the default, before running the delegate; the
 * constructor's int is ignored.
 */
package util.threads;

final class BackgroundPriorityRunnable implements Runnable {
    private final Runnable delegate;

    public BackgroundPriorityRunnable(Runnable runnable, int i) {
        this.delegate = runnable;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(0);
        this.delegate.run();
    }
}
