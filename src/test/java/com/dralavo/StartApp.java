package com.dralavo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import com.dralavo.stubserver.StoreServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the store server stand-in with its data, then the manifest's
 * launcher Activity, following the screens it hands on to; what the screen shows is saved to
 * target/screens/&lt;Activity&gt;.png. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** Before the app starts, the server listens where the app's server_url setting points (port 8866). */
	@BeforeClass
	public static void startServer() throws Exception {
		StoreServer.start(8866);
	}

	@Test
	public void start() throws Exception {
		// The app sees mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("no launcher in the manifest", intent);
		Activity activity = null;
		// Follows each Activity that finishes at once to the one it started. The last one built is
		// the screen kept.
		while (intent != null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, intent).setup().get();
			intent = activity.isFinishing() ? shadowOf(app).getNextStartedActivity() : null;
		}
		final Activity shown = activity;
		for (int i = 0; i < 150; i++) { // the screen's first requests answer on the request thread
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = shown.getWindow().getDecorView();
		// Uses the size set by setup's layout. A zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + shown.getClass().getSimpleName() + ".png");
		// target/screens is resolved against the working directory and created if missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The screen shows " + shown.getClass().getName() + ": " + file.getAbsolutePath());
	}
}
