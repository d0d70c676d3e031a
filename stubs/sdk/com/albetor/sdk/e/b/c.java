// Stand-in for com.albetor.sdk.e.b.c, a repeating task of the network-acceleration SDK that its
// TaskScheduler (in src/main/java) runs (not served by any registry).
package com.albetor.sdk.e.b;

public abstract class c implements Runnable {

    /** The delay before the first run, in milliseconds. */
    public abstract long f();

    /** The period between two runs, in milliseconds. */
    public abstract long d();
}
