/*
 * Opens the camera into a preview surface and tries to read a QR code from every preview frame.
 * The first code found closes the camera and opens the redemption screen for it. The camera opens
 * when the surface is created, or on resume if the surface is still valid, and is released on
 * pause or when the surface goes. Tapping the input button, or any title-bar button that
 * BaseActivity routes to onClick, opens manual code entry instead.
 */
package com.dralavo.ui.bookimports;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.JoyReading.R;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.ui.base.activity.BaseActivity;
import com.dralavo.ui.base.activity.CommonActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描二维码: 从相机预览中识别领取码, 打开领取码的书籍界面; 也可以手动输入领取码.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    private Camera mCamera;
    private SurfaceView mPreview;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initializeData() {
        setCenterTitleText(R.string.capture_title);
        showLeftBack();
        mPreview = (SurfaceView) findViewById(R.id.capture_preview);
        mPreview.getHolder().addCallback(this);
        findViewById(R.id.capture_input).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Surface surface = mPreview.getHolder().getSurface();
        // After a pause the surface can stay valid, and surfaceCreated is then not called again,
        // so the camera is reopened here.
        if (mCamera == null && surface != null && surface.isValid()) {
            surfaceCreated(mPreview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // An open that fails part way still releases the camera and leaves mCamera null for
            // the next try.
            closeCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code = decode(data, size.width, size.height);
        if (code != null) {
            // The camera is closed first so no further frames are decoded once a code is found.
            closeCamera();
            IntentUtil.forwardRedemptionCodeSubjectActivity(this, code);
            finish();
        }
    }

    /**
     * 识别一帧预览(YUV, 亮度在前)中的二维码; 没有二维码时返回null
     */
    static String decode(byte[] data, int width, int height) {
        try {
            // Only the first width times height bytes, the luminance plane, are read; a 640x480
            // frame uses 307200 of them.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            // A frame with no readable code makes the reader throw and comes back as null, so
            // scanning goes on with the next frame.
            return null;
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared before release so no frame reaches a released camera.
            // Nulling the field makes repeat calls, as from onPause and then surfaceDestroyed, do
            // nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onClick(View v) {
        IntentUtil.forWordCommonActivity(this, CommonActivity.INTENT_INPUT_QRCODE);
        finish();
    }
}
