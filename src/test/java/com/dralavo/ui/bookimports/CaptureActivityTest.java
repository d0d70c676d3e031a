/*
 * Drives the capture screen through both ways of entering a redemption code and checks that each
 * ends by starting RedemptionCodeSubjectActivity with the code in its REDEMPTIONCODE extra. The
 * camera path fakes the surface callbacks and a preview frame so that the activity's own decoding
 * runs. The typed path follows the intent that the input button starts into CommonActivity and its
 * manual-entry form.
 */
package com.dralavo.ui.bookimports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.JoyReading.R;
import com.dralavo.StoreTests;
import com.dralavo.ui.Pay.RedemptionCode.RedemptionCodeSubjectActivity;
import com.dralavo.ui.base.activity.CommonActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** A redemption code: read as a QR code from the camera preview, or typed in. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aQrCodeInThePreviewOpensItsBooks() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// Robolectric creates no real surface, so each callback registered on the fake holder is
		// fired by hand before the camera field is read.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(capture, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode("READ-GIFT-2016", BarcodeFormat.QR_CODE, size.width, size.height);
		// The buffer is sized as a YUV 4:2:0 preview frame: width*height luminance bytes followed
		// by half as many chroma bytes. For example, a 4x2 preview needs 8 + 4 = 12 bytes. Only
		// the luminance part is filled, and the chroma stays zero.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules become 0 and light ones 255 in the luminance plane, giving a
				// black-on-white code at one matrix cell per pixel.
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// The assertions follow without any waiting, so decoding and the start of the next
		// activity must both happen within this call.
		shadowOf(camera).invokePreviewCallback(frame);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(RedemptionCodeSubjectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("READ-GIFT-2016", next.getStringExtra("REDEMPTIONCODE"));
		assertTrue(capture.isFinishing());
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void theCodeCanBeTypedInstead() throws Exception {
		StoreTests.server();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		capture.findViewById(R.id.capture_input).performClick();
		Intent input = shadowOf(app).getNextStartedActivity();
		assertTrue(input.getExtras().containsKey("input_qrcode"));
		CommonActivity common = Robolectric.buildActivity(CommonActivity.class, input).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		EditText code = (EditText) common.findViewById(R.id.manual_input);
		code.setText("READ-GIFT-2016");
		common.findViewById(R.id.manual_ok).performClick();
		// A one-element array lets the anonymous Callable store the intent it finds, since it
		// cannot assign to a local of the enclosing method.
		final Intent[] next = new Intent[1];
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
			}
		}));
		assertEquals("READ-GIFT-2016", next[0].getStringExtra("REDEMPTIONCODE"));
	}
}
