// The start: launches the app under Robolectric (the host) as Android would, QXTApp then the launcher
// LoginActivity, against the stand-in server, logs in as a seeded user through the real fields and writes
// a PNG of each screen to target/screens/. Run by the README's start command: mvn test -Dtest=AppStart
package com.quavemex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quavemex.stateorgans.R;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.util.constants.ComConstants;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0);
		ComConstants.IPADDRESS = ComConstants.IPADDRESSForOA = ComConstants.ContactIPADDRESS = server.base();
		ComConstants.TESTIPADDRESS = server.base() + "/";
		QXTApp app = (QXTApp) RuntimeEnvironment.getApplication();
		app.qxtExchange.setConnectUrl(server.base() + "/WebServices.ashx");
		com.quavemex.stateorgans.StubTestBase.pointDirsAtTheHost(app);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity login = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		settle(login);
		screen(login, "login");
		((EditText) login.findViewById(R.id.loginUserName_et)).setText("zhangsan");
		((EditText) login.findViewById(R.id.loginPswd_et)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		Intent next = null;
		for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(login).getNextStartedActivity();
		}
		if (next == null)
			throw new AssertionError("login did not open the home screen");
		Activity home = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		int[] tabs = { R.id.ll1, R.id.ll2, R.id.ll3 };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			settle(home);
			screen(home, "home" + (i + 1));
		}
		server.stop();
	}

	private static void settle(Activity a) throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static void screen(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screens/" + name + ".png");
	}
}
