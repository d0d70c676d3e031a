// Stand-in for com.albetor.sdk.a.b.r, the start listener of the network-acceleration SDK whose
// public class FDNProxy sits in src/main/java (not served by any registry).
package com.albetor.sdk.a.b;

public interface r {

    /** Told how a start went; FDNProxy reports a failed start as (false, 0, 0, delay). */
    void a(boolean started, int arg1, int arg2, int delay);
}
