// Stand-in for com.albetor.sdk.proxy.Address, the address of the network-acceleration SDK's proxy
// (not served by any registry). This stand-in runs no proxy, so no Address is ever made.
package com.albetor.sdk.proxy;

public final class Address {

    private Address() {
    }
}
