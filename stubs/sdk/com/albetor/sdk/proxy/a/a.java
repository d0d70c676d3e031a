// Stand-in for com.albetor.sdk.proxy.a.a, the proxy core of the network-acceleration SDK (not
// served by any registry). The acceleration is not rebuilt: connections go straight to their
// host, and there is no proxy address.
package com.albetor.sdk.proxy.a;

import android.content.Context;

import com.albetor.sdk.a.b.r;
import com.albetor.sdk.proxy.Address;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class a {

    private a() {
    }

    public static a a(Context context, r listener) {
        return new a();
    }

    public Address c() {
        return null;
    }

    public Socket a(String address, int port, int timeout) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(address, port), timeout);
        return socket;
    }

    public void a(Socket socket) throws IOException {
        socket.close();
    }

    /** Would route WebView traffic through the proxy; with no proxy there is nothing to do. */
    public void b() {
    }
}
