package com.quavemex.stateorgans;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stub.StubServer;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.constants.DirsUtil;

import java.io.File;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Runs the real app under Robolectric against the stand-in server, started once on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {
	protected static StubServer server;
	protected QXTApp app;

	@Before
	public void pointAtStub() {
		if (server == null)
			server = StubServer.start(0);
		ComConstants.IPADDRESS = ComConstants.IPADDRESSForOA = ComConstants.ContactIPADDRESS = server.base();
		ComConstants.TESTIPADDRESS = server.base() + "/";
		app = (QXTApp) RuntimeEnvironment.getApplication();
		pointDirsAtTheHost(app);
		app.qxtExchange.setConnectUrl(server.base() + "/WebServices.ashx");
	}

	/** The host's storage is Robolectric's temporary folder, mounted as an SD card, as on a device. */
	public static void pointDirsAtTheHost(QXTApp app) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DirsUtil.hasSd = true;
		DirsUtil.AppFileDir = app.getFilesDir().getPath();
		ComConstants.SD_DIRS = DirsUtil.getSD_DIRS();
		ComConstants.SD_DOWNLOADS = DirsUtil.getSD_DOWNLOADS();
		ComConstants.SD_LOG = ComConstants.SD_DIRS + "/log";
		ComConstants.SD_PHOTOS = DirsUtil.getSD_PHOTOS();
		new File(ComConstants.SD_DIRS).mkdirs();
	}

	/** Runs the main looper until cond holds (background work lands on it), failing after 10 s. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
