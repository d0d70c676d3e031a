/*
 * Checks the server for a newer app version and drives the update dialog and download. checkUpdate
 * asks at most once per stored interval of days, unless the last answer demanded a forced update.
 * It maps the answer to NO_UPDATE, HAS_UPDATE or FORCE_UPDATE, or UPDATE_ERROR, and reports it
 * through UpdateListener. returnUpdateDialog builds the prompt, whose button starts a
 * DownloadController download. DownloadCallback then moves the progress views held in UiUpdate and
 * installs the file when done, and the same button becomes a continue-in-background or exit button
 * handled by UpdateClickListener.
 */
package com.dralavo.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.JoyReading.R;
import com.dralavo.controller.DownloadController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.UpdateInfo;

import java.io.File;

/**
 * 版本更新
 *
 */
public class UpdateManager {

    public static final int NO_UPDATE = 0;
    public static final int FORCE_UPDATE = -1;
    public static final int HAS_UPDATE = 1;
    public static final int UPDATE_ERROR = 2;

    /**
     * Preference keys: the time in ms of the last answered check, the server's check interval in
     * days, and whether that answer was a forced update.
     */
    private final static String PREF_LASTCHECKED = "lastchecked";
    private final static String PREF_INTERVAL = "interval";
    private final static String PREF_FORCEUPDATE = "forceupdate";
    /**
     * 检查版本更新
     *
     * @param context
     * @param callBack
     */
    public static void checkUpdate(final Context context, final UpdateListener callBack) {
        long lastChecked = SharedPreferenceUtils.getPrefLong(context, PREF_LASTCHECKED, 0L);
        int interval = SharedPreferenceUtils.getPrefInt(context, PREF_INTERVAL, 0);
        boolean force = SharedPreferenceUtils.getPrefBoolean(context, PREF_FORCEUPDATE, false);

        // Suppose interval is 3 and the last check was one day ago: 86,400,000 ms is below
        // 259,200,000 ms, so nothing is requested and the listener is not called at all. The
        // default interval of 0 makes every call ask the server.
        if(force || (System.currentTimeMillis() - lastChecked) >= interval * 24 * 60 * 60 * 1000L) {
            String versionName = AppUtil.getAppVersionName(context);
            LogUtil.d("update Version="+versionName);
            SendActionHelper.getInstance().getNewVerInfo(context, versionName, new NetCallback() {
                @Override
                public void onSuccess(Object result) {
                    UpdateInfo updateInfo = (UpdateInfo)result;
                    LogUtil.d("updateInfo="+updateInfo);
                    // 解析updateInfo
                    if(updateInfo != null) {
                        // A responseCode other than the three known strings leaves 0, which is
                        // reported as NO_UPDATE.
                        int resultCode = 0;
                        if("NOT_NEW_VER".equals(updateInfo.responseCode)) {
                            resultCode = NO_UPDATE;
                        }
                        else if("HINT_NEW_VER".equals(updateInfo.responseCode)) {
                            resultCode = HAS_UPDATE;
                        }
                        else if("FORCE_NEW_VER".equals(updateInfo.responseCode)) {
                            resultCode = FORCE_UPDATE;
                        }

                        // These are stored only after a non-null answer. A failure keeps the old
                        // time, so the next call retries, and a stored forced flag makes the next
                        // call skip the interval test.
                        SharedPreferenceUtils.setPrefBoolean(context, PREF_FORCEUPDATE, UpdateManager.isForce(updateInfo));
                        SharedPreferenceUtils.setPrefLong(context, PREF_LASTCHECKED, System.currentTimeMillis());
                        SharedPreferenceUtils.setPrefInt(context, PREF_INTERVAL, updateInfo.updateInterval);

                        callBack.onResult(resultCode, updateInfo);
                    }
                    else {
                        callBack.onResult(UPDATE_ERROR, null);
                    }
                }

                @Override
                public void onFail(String result) {
                    callBack.onResult(UPDATE_ERROR, null);
                }
            });
        }
    }

    /**
     * The returned dialog is not shown yet. A forced update cannot be dismissed with back or an
     * outside tap; a hint update only blocks outside taps.
     */
    @SuppressLint({ "NewApi", "InflateParams" })
    public static Dialog returnUpdateDialog(final Context context, final UpdateInfo updateInfo) {
        View updateView = LayoutInflater.from(context).inflate(R.layout.dialog_update_progress, null);
        final TextView updateProgress = (TextView) updateView.findViewById(R.id.update_progress);
        final ProgressBar updateProgressBar = (ProgressBar) updateView.findViewById(R.id.update_progressbar);
        final TextView  messgeText = (TextView) updateView.findViewById(R.id.update_info);
        final TextView labelText = (TextView) updateView.findViewById(R.id.update_lable);

        final UiUpdate uiUpdate = new UiUpdate();
        uiUpdate.updateProgress = updateProgress;
        uiUpdate.updateProgressBar = updateProgressBar;
        uiUpdate.messgeText = messgeText;
        uiUpdate.labelText = labelText;

        // Each @ in the server text becomes a line break, so Fixes@Speed shows as two lines. The
        // result is written back into updateInfo, so a second dialog built from the same object
        // finds no @ left.
        updateInfo.updateInfo = updateInfo.updateInfo.replaceAll("@", "\n");
        messgeText.setText(updateInfo.updateInfo);
        final boolean force = isForce(updateInfo);
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.dialog_no_window);
        builder.setIcon(R.drawable.info);
        builder.setTitle(updateInfo.resultMessage);
        builder.setView(updateView);
        builder.setNegativeButton(R.string.now_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogHelper.keepDialog(dialog);
                String savePath = context.getExternalFilesDir("") + "/9yue_reader.apk";

                final AlertDialog di = (AlertDialog) dialog;
                DownloadController downloadController = new DownloadController();
                downloadController.addListener(new DownloadCallback(context,di,savePath,uiUpdate));
                final DownloadController.DownloadTask downloadTask = downloadController.downloadFileAsync(updateInfo.downUrl,
                        savePath);

                // Once the download starts, the same button changes role: for a hint update it
                // offers continuing in the background, otherwise it offers exiting.
                int buttonTextId = hasUpdte(updateInfo) ? R.string.dialog_update_background :
                    R.string.dialog_update_exit;
                di.getButton(Dialog.BUTTON_NEGATIVE).setText(buttonTextId);
                // Setting a View.OnClickListener on the shown dialog's button replaces
                // AlertDialog's own handling, so the dialog no longer closes by itself on this
                // press; UpdateClickListener dismisses it instead.
                di.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(
                    new UpdateClickListener(context, di, updateInfo, downloadTask));
                di.setTitle(R.string.dialog_update_title);
                uiLogic(uiUpdate);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(!force);
        return dialog;
    }

    /**
     * 是否为强制更新
     * @param updateInfo
     * @return
     */
    private static boolean isForce(final UpdateInfo updateInfo) {
        return "FORCE_NEW_VER".equals(updateInfo.responseCode);
    }

    private static boolean hasUpdte(final UpdateInfo updateInfo) {
        return "HINT_NEW_VER".equals(updateInfo.responseCode);
    }

    private UpdateManager() {

    }

    private static class DownloadCallback implements DownloadController.DownloadProcessCallback {

        private Context mContext;
        private AlertDialog mDialog;
        private String mSavePath;
        private UiUpdate mUiUpdate;

        public DownloadCallback(Context context, AlertDialog di, String savePath, UiUpdate uiUpdate) {
            this.mContext = context;
            this.mDialog = di;
            this.mSavePath = savePath;
            this.mUiUpdate = uiUpdate;
        }

        /**
         * A failed download only shows a toast; the dialog stays open with its current progress.
         */
        @Override
        public void onFailure(String url) {
            Toast.makeText(mContext, R.string.dialog_update_timeout, Toast.LENGTH_LONG).show();

        }

        @Override
        public void onSuccess(String url) {
            DialogHelper.distoryDialog(mDialog);
            mDialog.dismiss();

            AppUtil.install(mContext, new File(mSavePath));
        }

        /**
         * Percent is integer division by one hundredth of the total: with total 2,000,000 and
         * length 500,000, onePercent is 20,000 and the label reads 25%. The equality check pins
         * completion at 100, since with a total of 1,050 the quotient would be 105.
         */
        @Override
        public boolean onUpdate(String url, int length, int total) {
            mUiUpdate.updateProgressBar.setMax(total);
            mUiUpdate.updateProgressBar.setProgress(length);
            int onePercent = total / 100;
            int percent = length == total ? 100 : length / onePercent;
            mUiUpdate.updateProgress.setText(percent + "%");
            return true;
        }
    }

    private static class UpdateClickListener implements View.OnClickListener {

        private Context mContext;
        private AlertDialog mDialog;
        private UpdateInfo mUpdateInfo;
        private DownloadController.DownloadTask mTask;

        public UpdateClickListener(Context context, AlertDialog di, UpdateInfo updateInfo, DownloadController.DownloadTask downloadTask) {
            this.mContext = context;
            this.mDialog = di;
            this.mUpdateInfo = updateInfo;
            this.mTask = downloadTask;
        }

        /**
         * For a hint update only the dialog closes while the task keeps running, so the download
         * finishes in the background and onSuccess still installs it. For a forced update the
         * download is cancelled, the context is cast to Activity and finished, and the process is
         * killed. The context given to returnUpdateDialog must therefore be an Activity.
         */
        @Override
        public void onClick(View v) {
            DialogHelper.distoryDialog(mDialog);
            mDialog.dismiss();
            if(isForce(mUpdateInfo)) {
                mTask.cancel(true);
                ((Activity)mContext).finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * 界面逻辑处理
     * @param uiUpdate
     */
    private static void uiLogic(UiUpdate uiUpdate) {
        uiUpdate.labelText.setText(R.string.dialog_update_message);
        uiUpdate.updateProgress.setVisibility(View.VISIBLE);
        uiUpdate.updateProgressBar.setVisibility(View.VISIBLE);
        uiUpdate.labelText.setVisibility(View.VISIBLE);
        uiUpdate.messgeText.setVisibility(View.GONE);
    }

    /**
     * Holder for the four dialog views: set once in returnUpdateDialog, then read by
     * DownloadCallback and uiLogic.
     */
    public static class UiUpdate {
        public TextView updateProgress;
        public ProgressBar updateProgressBar;
        public TextView messgeText;
        public TextView labelText;
    }

    public interface UpdateListener {
        void onResult(int result, UpdateInfo updateInfo);
    }
}
