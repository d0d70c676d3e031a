/*
 * Runs the Wi-Fi book import screen. It configures and starts an FTP server service, shows the
 * address to upload to, and turns files added to or removed from the watched 9yue folder into
 * bookshelf additions or deletions. initParams sets the FTP defaults and starts a PackageReads
 * watcher on mPath that reports to loginHandler. onResume registers the Wi-Fi broadcast receiver
 * and starts the server, and onDestroy stops the watcher and the service and unregisters the
 * receiver. The address lookup runs on a background thread, which writes maddress and then
 * messages upDateUihandler, and that handler updates mPortText.
 */
package com.dralavo.ui.bookimports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.winshare.sepreader.swiftp.Defaults;
import cn.com.winshare.sepreader.swiftp.FTPServerService;
import cn.com.winshare.sepreader.swiftp.Globals;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.DateUtil;
import com.dralavo.common.utils.FileUtils;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.PackageReads;
import com.dralavo.controller.FileController;
import com.dralavo.model.entity.FileInfoEntity;
import com.dralavo.ui.base.fragment.BaseFragment;

import java.io.File;
import java.net.InetAddress;
import java.sql.SQLException;

/**
 * WIFI导入
 */
public class WifiImportFragment extends BaseFragment {

    /**
     * Message codes for upDateUihandler: GETFTPSUCCSESS shows the FTP URL and GETFTPFAIL shows the
     * Wi-Fi hint.
     */
    private static final int GETFTPSUCCSESS = 0;
    private static final int GETFTPFAIL = 1;

    private PackageReads mPackageReads;
    private FileController mFileController;

    /**
     * Watched folder, external storage plus /9yue; it is assigned in initParams before the watcher
     * that uses it is built.
     */
    private String mPath;


    /**
     * WIFI的ip地址
     */
    private String maddress;

    @Bind(R.id.wifi_port)
    protected TextView mPortText;

    /**
     * Created in initParams, registered in every onResume and unregistered in onDestroy.
     */
    private WifiStateReceiver wifiStateReceiver;

    public static WifiImportFragment newInstance() {
        Bundle args = new Bundle();
        WifiImportFragment fragment = new WifiImportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi;
    }

    @Override
    protected void initParams(View view) {

        // 初始化文件夹
        AppUtil.createSDCardDir();
        // 初始化FTPService参数
        Globals.setContext(getActivity());
        // Must be set before PackageReads is constructed below, because the watcher is given this
        // path.
        mPath = Environment.getExternalStorageDirectory() + "/9yue";
        // 端口号
        Defaults.setPortNumber(61110);
        // 是否可以匿名登录
        Defaults.setisIsanonymous(true);

        wifiStateReceiver = new WifiStateReceiver();

        getBaseActivity().setCenterTitleText(R.string.wifi_send);
        // loginHandler is a field initializer, so it already exists here; the watcher sends it
        // what codes 2000 and 1000 with the file path as obj.
        mPackageReads = new PackageReads(mPath, loginHandler);
        mPackageReads.startWatching();
        mFileController = new FileController(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // 监听Wifi状态变化
        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered before the first lookup, so later connectivity changes keep the label
        // current.
        getActivity().registerReceiver(wifiStateReceiver, intentFilter);
        // 启动FTPService
        startFtpAndUpdateUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPackageReads.stopWatching();
        Intent intent = new Intent(getActivity(), FTPServerService.class);
        getActivity().stopService(intent);
        getActivity().unregisterReceiver(wifiStateReceiver);
    }

    private void startFtpAndUpdateUI() {
        // The service is started only when it is not running, so returning to this screen does not
        // launch it twice.
        if (!FTPServerService.isRunning()) {

            // start the FTP server
            Intent intent = new Intent(getActivity(), FTPServerService.class);
            getActivity().startService(intent);

        }
        // The lookup runs off the calling thread. An interrupt during the 200 ms pause is only
        // logged, and the check still runs afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    LogUtil.e(e.getMessage());
                }
                if (checkWifi()) {
                    // maddress is written on this worker thread and read by upDateUihandler only
                    // after the success message is delivered.
                    InetAddress ia = FTPServerService.getWifiIp();
                    if (ia != null) {
                        maddress = ia.getHostAddress();
                        upDateUihandler.sendEmptyMessage(GETFTPSUCCSESS);
                    } else {
                        upDateUihandler.sendEmptyMessage(GETFTPFAIL);
                    }
                } else {
                    upDateUihandler.sendEmptyMessage(GETFTPFAIL);
                }
            }
        }).start();
    }

    /**
     * 判断WIFI连接
     *
     * @return
     */
    public boolean checkWifi() {
        // Returns true only when Wi-Fi is enabled and the connection reports a nonzero IP. A null
        // WifiInfo counts as IP 0, so it yields false.
        boolean status = false;
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        if (wifiManager.isWifiEnabled() && ipAddress != 0) {
            status = true;
        } else {
            status = false;
        }
        return status;
    }

    /**
     * 监听文件增删的handler
     */

    private Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // msg.obj is expected to be the file path as a String for both codes.
            String filepath = (String) msg.obj;
            // Code 2000 adds a book, but only for a file that still exists and whose extension
            // FileController.isExtensions accepts.
            if (msg.what == 2000) {
                if (!TextUtils.isEmpty(filepath)) {
                    File file = new File(filepath);
                    String extension = FileUtils.getFileExtension(file);
                    if (file.exists() && mFileController.isExtensions(extension)) {
                        FileInfoEntity fileInfo = new FileInfoEntity();
                        fileInfo.fileName = file.getName();
                        fileInfo.fileSize = file.length();
                        // The modification time is formatted with the hh:mm pattern given here.
                        fileInfo.lastDate = DateUtil.formatTimeShort(file.lastModified(), "yyyy-MM-dd hh:mm");
                        fileInfo.path = file.getAbsolutePath();
                        fileInfo.type = extension;
                        LocalApp.getInstance().mBookController.addBook(mFileController.convertBookEntity(fileInfo));
                    }
                }
            } else if (msg.what == 1000) {
                if (!TextUtils.isEmpty(filepath)) {
                    try {
                        LocalApp.getInstance().mBookController.getBookEntityManager().deleteBook(filepath);
                    } catch (SQLException e) {
                        LogUtil.e(e.getMessage());
                    }
                }
            }
        }
    };

    /**
     * 更新UI的handler
     */

    private Handler upDateUihandler = new Handler() {
        // Handler() binds to the looper of the thread that built the fragment, so the background
        // lookups reach mPortText through here.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GETFTPSUCCSESS) {
                LogUtil.d("  FTPServerService.isRunning()=" + FTPServerService.isRunning());
                mPortText.setText("ftp://" + maddress + ":" + FTPServerService.getPort() + "/9yue");
            } else if (msg.what == GETFTPFAIL) {
                // Shown when Wi-Fi is off, has no IP, or the server reports no Wi-Fi address.
                mPortText.setText("请检查WIFI是否打开");
            }
        }
    };

    /**
     * wifi状态变化的广播
     */
    class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    // Only the CONNECTED state starts a lookup; any other state, such as
                    // connecting or disconnected, shows the fail hint at once.
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("wifi连接", "isConnected:" + isConnected);
                    if (isConnected) {
                        // Same delayed lookup as startFtpAndUpdateUI, repeated whenever Wi-Fi
                        // reconnects.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    LogUtil.e(e.getMessage());
                                }
                                if (checkWifi()) {
                                    InetAddress ia = FTPServerService.getWifiIp();
                                    if (ia != null) {
                                        maddress = ia.getHostAddress();
                                        upDateUihandler.sendEmptyMessage(GETFTPSUCCSESS);
                                    } else {
                                        upDateUihandler.sendEmptyMessage(GETFTPFAIL);
                                    }
                                } else {
                                    upDateUihandler.sendEmptyMessage(GETFTPFAIL);
                                }
                            }
                        }).start();
                    } else {
                        upDateUihandler.sendEmptyMessage(GETFTPFAIL);
                    }
                }
            }
        }

    }

}
