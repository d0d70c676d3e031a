// Stand-in for cn.com.winshare.sepreader.swiftp.Defaults of a SwiFTP fork (the Wi-Fi import FTP
// server, not served by any registry): the port and whether anonymous login is allowed, read by
// FTPServerService when it starts.
package cn.com.winshare.sepreader.swiftp;

public class Defaults {

    private static int portNumber = 2121;
    private static boolean isanonymous;

    public static int getPortNumber() {
        return portNumber;
    }

    public static void setPortNumber(int portNumber) {
        Defaults.portNumber = portNumber;
    }

    public static boolean isIsanonymous() {
        return isanonymous;
    }

    public static void setisIsanonymous(boolean isanonymous) {
        Defaults.isanonymous = isanonymous;
    }
}
