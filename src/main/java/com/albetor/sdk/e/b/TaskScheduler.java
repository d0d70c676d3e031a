package com.albetor.sdk.e.b;

import com.albetor.sdk.e.g;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide scheduler backed by two threads; every scheduled task is also kept in a list so
 * that cancelAll can stop them together.
 */
public final class TaskScheduler {

    private static TaskScheduler instance = new TaskScheduler();
    private ScheduledThreadPoolExecutor executor = null;
    private final List<b> tasks;

    private TaskScheduler() {
        this.tasks = new ArrayList<b>();
        executor = new ScheduledThreadPoolExecutor(2);
        // With both shutdown policies false, shutting the executor down drops pending delayed runs
        // and stops periodic ones instead of letting them keep firing.
        executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        executor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
    }

    /**
     * Start a scheduled and repeated task.
     *
     * @param task
     *            The target task that to be scheduled and repeated.
     * @param schedual
     *            The period between two executions of task, in milliseconds.
     */
    private b schedulePeriodic(final Runnable task, final int schedual) {
        if (task == null) {
            throw new IllegalArgumentException("task can not be null");
        }
        // The initial delay is zero, so the first run starts at once; a period of zero or less
        // makes scheduleAtFixedRate throw IllegalArgumentException.
        final ScheduledFuture future = executor.scheduleAtFixedRate(task, 0, schedual, TimeUnit.MILLISECONDS);
        final b t = new b(future, task);
        tasks.add(t);
        return t;
    }

    /**
     * Get the scheduler instance.
     */
    public static TaskScheduler getInstance() {
        return instance;
    }

    /**
     * Start a scheduled and repeated task.
     *
     * @param task
     *            The target task.
     * @return The schedule representation of the task, null if exception
     *         occurs.
     */
    public final b schedule(final c task) {
        if (task == null) {
            throw new IllegalArgumentException("task can not be null");
        }
        b s = null;
        final ScheduledFuture future;
        try {
            // The initial delay comes from f() and the period from d(), both in milliseconds; a
            // non-positive period fails here and the method returns null.
            future = executor.scheduleAtFixedRate(task, task.f(), task.d(),
                    TimeUnit.MILLISECONDS);
        } catch (final IllegalArgumentException e) {
            g.b("Schedual", "task illegal argument");
            return null;
        } catch (final Exception e) {
            // Any other failure, such as rejection by the executor, also returns null, since s is
            // still unset at this point.
            return s;
        }
        s = new b(future, task);
        tasks.add(s);
        return s;
    }

    /**
     * Cancel all tasks that added to scheduler.
     */
    public final void cancelAll() {
        // Entries stay in the list after cancelling, so a second call cancels them again.
        for (b task : tasks) {
            task.b();
        }
    }

}
