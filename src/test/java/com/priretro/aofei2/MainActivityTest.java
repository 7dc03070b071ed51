/*
 * Covers the home page apart from the AR flows: its images and the engine frame built on launch,
 * the info page with its link and QR-code saving, the guide and album buttons, the double back
 * press that exits, and the public share and save calls. Each test starts from a fresh activity on
 * mounted external storage, and image checks compare against the bitmaps BitmapCache hands out.
 */
package com.priretro.aofei2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priretro.aofei2.view.util.BitmapCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The home page and what it does beside the AR flows: info page, guide, album, exit, public calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void launch() {
		// Mounted storage is needed before launch so files can be saved under DCIM.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void homeShowsPageOneWithImagesOverInitializedComponentFrame() {
		// Page 1 is the home page; page 0 is the info page.
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertShows(R.drawable.background, activity.homepageBG);
		assertShows(R.drawable.logo, activity.homepageLogo);
		assertShows(R.drawable.ar_scan_button, activity.cardIdentify_btn_bg);
		assertShows(R.drawable.ar_effect_button, activity.modelEffect_btn_bg);
		assertShows(R.drawable.ar_photo_button, activity.takePhoto_btn_bg);
		assertShows(R.drawable.alpha_news_button, activity.alphaNew_btn_bg);
		assertShows(R.drawable.introduction_button, activity.intro_btn_bg);
		assertShows(R.drawable.album_button, activity.album_btn_bg);

		assertTrue(activity._tiComponent.isInitialized());
		FrameLayout camera = (FrameLayout) activity.findViewById(R.id.arcamera_layout);
		assertEquals(1, camera.getChildCount());
		assertSame(activity._frameLayout, camera.getChildAt(0));
		List<ShadowLog.LogItem> engine = ShadowLog.getLogsForTag("tiComponent");
		assertEquals("play", engine.get(engine.size() - 1).msg); // the camera is started on resume
	}

	@Test
	public void infoPageOpensWeiboSavesQrCodeOnLongPressAndGoesBack() throws Exception {
		activity.alphaNews_btn.performClick();
		assertEquals(0, activity.viewPager.getCurrentItem());
		assertShows(R.drawable.background, activity.infopageBG);
		assertShows(R.drawable.qrcode, activity.qrcode_img);
		assertShows(R.drawable.weibo_button, activity.openWeibo_btn);

		activity.openWeibo_btn.performClick();
		Intent weibo = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, weibo.getAction());
		assertEquals(Uri.parse("http://weibo.com/sampleaccount"), weibo.getData());

		// The QR code is saved to the ALPHA folder under the public DCIM directory.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				"ALPHA/alphaQrcode.jpg");
		activity.qrcode_img.performLongClick();
		assertJpeg(saved);
		assertEquals("二维码图片已保存至" + saved.getPath(), ShadowToast.getTextOfLatestToast());
		// Overwriting with three junk bytes shows that a second long press replaces an existing
		// file with a full JPEG.
		FileOutputStream junk = new FileOutputStream(saved);
		junk.write(new byte[] { 1, 2, 3 });
		junk.close();
		activity.qrcode_img.performLongClick();
		assertJpeg(saved);

		activity.infoback_btn.performClick();
		assertEquals(1, activity.viewPager.getCurrentItem());
	}

	@Test
	public void introductionOpensGuideAndFinishes() {
		activity.intro_btn.performClick();
		assertEquals(Introduction.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void albumPicksAnImageAndViewsItUnlessCancelled() {
		activity.album_btn.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// The pick uses request code 1, which the result handler must match.
		assertEquals(1, pick.requestCode);

		Uri image = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(image, view.getData());
		assertEquals("image/*", view.getType());

		activity.album_btn.performClick();
		pick = shadowOf(activity).getNextStartedActivityForResult();
		// Clearing the queue makes the final null prove the cancelled result started nothing.
		shadowOf(activity).clearNextStartedActivities();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backTwiceWithinTwoSecondsExitsOtherwiseWarns() throws Exception {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.dispatchKeyEvent(back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100); // the app reads the wall clock
		activity.dispatchKeyEvent(back);
		// Two toasts mean the late second press only warned again.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());

		SecurityManager before = System.getSecurityManager();
		// This manager turns System.exit into an exception the test can catch; its empty
		// checkPermission lets every other check pass, such as restoring the old manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.dispatchKeyEvent(back);
			fail("the process was not ended");
		} catch (SecurityException e) {
			// The app exits with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// finish was called before the exit was attempted.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void publicCallsShareTheShotAndSaveTheHomePage() throws Exception {
		activity.modelEffect_btn.performClick();
		ArFlowTest.idle();
		activity.photo_btn.performClick();
		String path = ArFlowTest.takenPhotoPath();

		activity.shareImage();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		activity.GetandSaveScreenShot();
		// The saved path is the toast text after its prefix.
		String saved = ShadowToast.getTextOfLatestToast().substring("图片已保存至".length());
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ALPHA");
		assertEquals(dir, new File(saved).getParentFile());
		// The name holds the date and time, such as alpha2_2000-01-31_13-05-09.jpg.
		assertTrue(saved, new File(saved).getName().matches("alpha2_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
		assertJpeg(new File(saved));
	}

	private void assertShows(int drawable, ImageView view) {
		assertSame(BitmapCache.getInstance().getBitmap(drawable, activity),
				((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	/**
	 * Checks only the JPEG start-of-image marker, bytes 0xFF then 0xD8, not the whole file.
	 */
	static void assertJpeg(File file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();
	}
}
