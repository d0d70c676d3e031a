// Stand-in for cn.com.winshare.sepreader.swiftp.FTPServerService of a SwiFTP fork (the Wi-Fi
// import FTP server, not served by any registry). It hands the work on to Apache FtpServer: while
// the service runs, an FTP server listens on Defaults' port on all addresses, and its root is the
// external storage, so uploads to /9yue land in the folder that WifiImportFragment watches.
// Login is anonymous only, when Defaults allows it; the anonymous user may write.
package cn.com.winshare.sepreader.swiftp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.NativeFileSystemFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;

public class FTPServerService extends Service {

    private static final String TAG = "FTPServerService";

    private static FtpServer server;
    private static int port;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (server == null) {
            startServer();
        }
        return START_STICKY;
    }

    private void startServer() {
        port = Defaults.getPortNumber();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        ConnectionConfigFactory config = new ConnectionConfigFactory();
        config.setAnonymousLoginEnabled(Defaults.isIsanonymous());
        factory.setConnectionConfig(config.createConnectionConfig());
        NativeFileSystemFactory fileSystem = new NativeFileSystemFactory();
        fileSystem.setCreateHome(true);
        factory.setFileSystem(fileSystem);
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        anonymous.setHomeDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
        anonymous.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        try {
            factory.getUserManager().save(anonymous);
            FtpServer ftpServer = factory.createServer();
            ftpServer.start();
            server = ftpServer;
        } catch (Exception e) {
            // FtpException, or a runtime exception of the listener when the port is in use.
            Log.e(TAG, "FTP server did not start: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static boolean isRunning() {
        return server != null && !server.isStopped();
    }

    public static int getPort() {
        return port;
    }

    /**
     * The phone's address on the Wi-Fi network, or null when Wi-Fi is off or has no address.
     */
    public static InetAddress getWifiIp() {
        WifiManager wifi = (WifiManager) Globals.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.isWifiEnabled() ? wifi.getConnectionInfo().getIpAddress() : 0;
        if (ip == 0) {
            return null;
        }
        // WifiInfo gives the address as an int in little-endian byte order.
        byte[] bytes = {(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
