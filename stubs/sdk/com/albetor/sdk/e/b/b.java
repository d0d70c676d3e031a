// Stand-in for com.albetor.sdk.e.b.b, the handle of a task that the network-acceleration SDK's
// TaskScheduler (in src/main/java) has scheduled (not served by any registry).
package com.albetor.sdk.e.b;

import java.util.concurrent.ScheduledFuture;

public final class b {

    private final ScheduledFuture<?> future;

    public b(ScheduledFuture<?> future, Runnable task) {
        this.future = future;
    }

    /** Cancels the task; a run in progress ends normally. */
    public void b() {
        future.cancel(false);
    }
}
