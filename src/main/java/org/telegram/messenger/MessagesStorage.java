/*
 * Singleton that owns one storage queue, on which work runs off the caller's thread in the order
 * it was posted.
 */
package org.telegram.messenger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MessagesStorage {
    private static final MessagesStorage Instance = new MessagesStorage();
    private final DispatchQueue storageQueue = new DispatchQueue("storageQueue");

    /**
     * Runs the posted runnables one after another, in order, on its own thread.
     */
    public static class DispatchQueue {
        private final ExecutorService executor;

        public DispatchQueue(final String name) {
            // One thread only: runnables never overlap, so work posted here needs no locking
            // against other work posted here.
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, name);
                    // Daemon, so this thread alone does not hold the runtime open.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }

        public void postRunnable(Runnable runnable) {
            executor.execute(runnable);
        }
    }

    public static MessagesStorage getInstance() {
        return Instance;
    }

    public DispatchQueue getStorageQueue() {
        return storageQueue;
    }
}
