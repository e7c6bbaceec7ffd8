/*
 * Callers add work through enqueue, which starts the worker on first use and wakes it. The worker
 * removes tasks from the front of pendingTasks and runs them one at a time.
 */
package app.bridge;

import java.util.ArrayList;

// Runs queued tasks in order on a single, lazily started background thread.
public final class TaskQueue {
    /**
     * Guarded by its own monitor. Every read and write of this list happens inside synchronized
     * blocks on it.
     */
    public static final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    public static Thread workerThread = null;

    public static void reportCloudSaveFailure() {
        enqueue(new CloudSaveFailedTask());
    }

    public static void enqueue(Runnable runnable) {
        ArrayList<Runnable> tasks = pendingTasks;
        synchronized (tasks) {
            // Checked and set under the lock, so concurrent first calls start only one worker.
            if (workerThread == null) {
                Thread thread = new Thread(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        while (true) {
                            ArrayList<Runnable> queue = TaskQueue.pendingTasks;
                            Runnable next = null;
                            synchronized (queue) {
                                if (queue.isEmpty()) {
                                    try {
                                        // The worker waits only when the list is empty. After a
                                        // wake-up or interrupt the list is checked again, so next
                                        // may stay null and the loop simply retries.
                                        queue.wait();
                                    } catch (InterruptedException ignored) {
                                    }
                                }
                                ArrayList<Runnable> current = TaskQueue.pendingTasks;
                                if (!current.isEmpty()) {
                                    next = current.remove(0);
                                }
                            }
                            if (next != null) {
                                // The task runs outside the lock, so enqueue is not blocked by a
                                // long task, and a task can queue more work without deadlocking.
                                next.run();
                            }
                        }
                    }
                });
                thread.start();
                workerThread = thread;
            }
            tasks.add(runnable);
            // Wakes the worker if it is waiting on the empty list.
            tasks.notifyAll();
        }
    }
}
