// Stand-in for com.albetor.sdk.e.h, a state check of the network-acceleration SDK (not served by
// any registry). FDNProxy tells its listener of a failed start only when d() is false; no state of
// the SDK exists here, so d() is false and the listener is always told.
package com.albetor.sdk.e;

public final class h {

    public static boolean d() {
        return false;
    }
}
