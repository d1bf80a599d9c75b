/*
 * Thread factory that names each thread with the given prefix plus a per-factory counter, such as
 * name[0] and then name[1]. Each task is wrapped to run at default Android priority, and the
 * threads come from Executors.defaultThreadFactory before being renamed.
 */
package util.threads;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NumberedThreadFactory implements ThreadFactory {
    private final AtomicInteger counter = new AtomicInteger();
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    public NumberedThreadFactory(String str) {
        Preconditions.checkNotNull(str, "Name must not be null");
        this.name = str;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread threadNewThread = this.defaultFactory.newThread(new BackgroundPriorityRunnable(runnable, 0));
        // getAndIncrement gives each call a distinct number even when threads are created
        // concurrently, and numbering starts at 0.
        int andIncrement = this.counter.getAndIncrement();
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append("[");
        sb.append(andIncrement);
        sb.append("]");
        threadNewThread.setName(sb.toString());
        return threadNewThread;
    }
}
