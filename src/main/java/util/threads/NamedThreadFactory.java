/*
 * Thread factory that gives every thread it creates the same fixed name. Each task is wrapped so
 * it runs at default Android priority, and the threads themselves come from
 * Executors.defaultThreadFactory.
 */
package util.threads;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    public NamedThreadFactory(String str) {
        Preconditions.checkNotNull(str, "Name must not be null");
        this.name = str;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread threadNewThread = this.defaultFactory.newThread(new BackgroundPriorityRunnable(runnable, 0));
        // This overwrites the default factory's name, so threads from one factory cannot be told
        // apart by name.
        threadNewThread.setName(this.name);
        return threadNewThread;
    }
}
