/*
 * Drives MainActivity through Robolectric across the AR flows started from the home page: the card
 * scan, the model effect and the group-photo poster, then taking, watermarking, sharing and
 * leaving a shot. The engine component logs each call under the tag "tiComponent" and posts its
 * "LoadFinished" and "Path" reports to the main looper, so each step clicks a button and then
 * idles the looper to let those reports run. The checks read the activity's public fields, that
 * log, and the shadows of dialogs, toasts, broadcasts and started intents. Native graphics mode
 * gives real pixels for the watermark checks.
 */
package com.priretro.aofei2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priretro.aofei2.view.util.BitmapCache;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ti.dfusionmobile.tiComponent;

/** The AR flows from the home page, on the engine stand-in as MainActivity joins it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArFlowTest {

	/**
	 * Set by launch; kept so a test can drive later life-cycle steps, as the restart test does.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@After
	public void forgetTipSetting() {
		// MainActivity keeps its preferences in a static field, which would outlive this test.
		ReflectionHelpers.setStaticField(MainActivity.class, "sharedPreferences", null);
	}

	@Test
	public void arScanLoadsCardOrPackagingWithRedDialogThenShowsTips() {
		launch();
		// The positive button of the choice dialog picks the card scenario; the neutral one, used
		// below, picks packaging, and both use the same loading image and photo-page window.
		scan(AlertDialog.BUTTON_POSITIVE);
		assertLoaded("/assets/AR/AR_card/project.dpd", R.drawable.main_loading5);
		assertPhotoPage(R.drawable.scan_window2);
		// Tips show on a fresh launch because the preference field was cleared after the previous
		// test.
		assertTipsShowing("玩具包装盒");

		// Closing with the box unticked keeps tips on, so the packaging load would show them
		// again.
		closeTips();
		scan(AlertDialog.BUTTON_NEUTRAL);
		assertLoaded("/assets/AR/AR_Packaging/project.dpd", R.drawable.main_loading5);
	}

	@Test
	public void modelEffectLoadsParticleWithBlueDialogOnScanWindowTwo() {
		launch();
		activity.modelEffect_btn.performClick();
		Dialog loading = activity.loadDialog;
		// The dialog is already up because the load report has only been posted to the main looper
		// and has not run yet.
		assertTrue(loading.isShowing());
		assertLoaded("/assets/AR/AR_particle/project.dpd", R.drawable.effect_loading4);
		assertPhotoPage(R.drawable.scan_window2);

		// Running the posted "LoadFinished" report hides the dialog and then opens the tips.
		idle();
		assertFalse(loading.isShowing());
		assertTipsShowing("可动版玩偶");
	}

	@Test
	public void posterLoadsGroupPhotoAndEachModelIsSentThenSelectBackEndsComponent() {
		launch();
		activity.takePhoto_btn.performClick();
		Dialog loading = activity.loadDialog;
		assertLoaded("/assets/AR/AR_groupphoto/project.dpd", R.drawable.photo_loading4);
		// Page 3 is the model choice; the poster flow waits there instead of opening the photo
		// page.
		assertEquals(3, activity.viewPager.getCurrentItem());
		idle();
		assertFalse(loading.isShowing());
		// The loading dialog still being the latest dialog proves no tips dialog was created by
		// the load.
		assertSame(loading, ShadowDialog.getLatestDialog()); // no tips before a model is chosen

		ImageView[] models = { activity.model1_btn, activity.model2_btn, activity.model3_btn, activity.model4_btn,
				activity.model5_btn, activity.model6_btn, activity.model7_btn };
		for (int i = 0; i < models.length; i++) {
			models[i].performClick();
			// The engine logs the command followed by its first argument, so model 3 gives
			// "CallBack mode3".
			assertEquals("CallBack mode" + (i + 1), lastEngineLog());
			assertPhotoPage(R.drawable.scan_window);
			assertTipsShowing("合影用海报");
			closeTips();

			// In this flow, back from the photo page returns to the model choice and sends
			// "comeback" while the component stays alive.
			activity.photoBack_btn.performClick();
			assertEquals(3, activity.viewPager.getCurrentItem());
			assertEquals("CallBack comeback", lastEngineLog());
		}

		// Leaving the model choice terminates the component; the next AR button builds a new one,
		// and the camera frame still holds a single child, so the old view was replaced rather
		// than stacked.
		tiComponent ended = activity._tiComponent;
		activity.selectBack_btn.performClick();
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertFalse(ended.isInitialized());
		activity.modelEffect_btn.performClick();
		assertNotSame(ended, activity._tiComponent);
		assertTrue(activity._tiComponent.isInitialized());
		assertEquals(1, cameraViews().getChildCount());
	}

	@Test
	public void takePhotoOnCardShowsWatermarkedShotOverwritesItAsJpegAndScansIt() throws Exception {
		launch();
		scan(AlertDialog.BUTTON_POSITIVE);
		closeTips();
		// The shutter sound is checked on the SoundPool held in the private field "soundPool" of
		// the activity's sound player.
		SoundPool sounds = ReflectionHelpers.getField(activity.playSoundPool, "soundPool");

		activity.photo_btn.performClick();
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.camera));
		// The progress dialog is shown at the click, before the engine's "Path" report has run.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("保存截图中...", shadowOf(progress).getMessage());

		// Idling runs the "Path" report; the app then marks the shot, saves it and announces the
		// path in a toast.
		String path = takenPhotoPath();
		assertFalse(progress.isShowing());
		// Page 4 is the share page.
		assertEquals(4, activity.viewPager.getCurrentItem());
		Bitmap shot = shown(activity.screenShotView);
		Bitmap logo = image(R.drawable.water_logo), text = image(R.drawable.aofei2text);
		int w = shot.getWidth(), h = shot.getHeight();
		// The logo sits in the top right corner: its top-left pixel lands at column w minus the
		// logo width, row 0.
		assertEquals(logo.getPixel(0, 0), shot.getPixel(w - logo.getWidth(), 0));
		assertEquals(logo.getPixel(0, 0), shot.getPixel(w - 1, logo.getHeight() - 1));
		assertEquals(text.getPixel(0, 0), shot.getPixel(w - text.getWidth(), h - text.getHeight()));
		// One column further left is not logo, so the logo touches the right edge; for a 480-wide
		// shot and a 100-wide logo it covers columns 380 to 479.
		assertNotEquals(logo.getPixel(0, 0), shot.getPixel(w - logo.getWidth() - 1, 0));

		// Only the first two bytes are checked to show the announced file holds JPEG data.
		MainActivityTest.assertJpeg(new File(path));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast asks the media scanner to index exactly that file.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.parse("file://" + path), scan.getData());
	}

	@Test
	public void takePhotoOnPosterMarksRightEdgeAboveBottomAndShareBackReturnsToSelect() {
		launch();
		activity.takePhoto_btn.performClick();
		idle();
		activity.model1_btn.performClick();
		closeTips();
		activity.photo_btn.performClick();
		takenPhotoPath();

		Bitmap shot = shown(activity.screenShotView), mark = image(R.drawable.water_mark);
		int w = shot.getWidth(), h = shot.getHeight();
		// On the poster the mark sits at the right edge, 20 pixels above the bottom; for h = 800
		// and a 60-high mark it covers rows 720 to 779.
		assertEquals(mark.getPixel(0, 0), shot.getPixel(w - mark.getWidth(), h - mark.getHeight() - 20));
		assertEquals(mark.getPixel(0, 0), shot.getPixel(w - 1, h - 21));
		// Row h - 20 lies in the 20-pixel band below the mark, so it must differ.
		assertNotEquals(mark.getPixel(0, 0), shot.getPixel(w - 1, h - 20));

		activity.shareBackToParent_btn.performClick();
		assertEquals(3, activity.viewPager.getCurrentItem());
		assertEquals("CallBack comeback", lastEngineLog());
	}

	@Test
	public void sharePageSendsToInstalledAppOrToastsThenBrowsesAndGoesBack() {
		// Installing this package makes the first share button find its target; the second target
		// is not installed, so it only toasts.
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
		launch();
		scan(AlertDialog.BUTTON_POSITIVE);
		closeTips();
		activity.photo_btn.performClick();
		Uri shot = Uri.fromFile(new File(takenPhotoPath()));

		activity.share2weibo_btn.performClick();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.sina.weibo.EditActivity", send.getComponent().getClassName());
		assertEquals(shot, send.getParcelableExtra(Intent.EXTRA_STREAM));

		activity.share2weixin_btn.performClick();
		assertEquals("分享失败，请先安装微信", ShadowToast.getTextOfLatestToast());
		// Null proves the failed share started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.browsePhoto_btn.performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(shot, view.getData());

		activity.shareBack_btn.performClick();
		// Back from the share page returns to the photo page with the component still running.
		assertEquals(2, activity.viewPager.getCurrentItem());
		activity.photo_btn.performClick();
		takenPhotoPath();
		activity.shareBackToParent_btn.performClick();
		assertEquals(1, activity.viewPager.getCurrentItem());
		// Leaving the share page for home terminates the component and empties the camera frame.
		assertFalse(activity._tiComponent.isInitialized());
		assertEquals(0, cameraViews().getChildCount());
	}

	@Test
	public void photoPageBackFromHomeFlowReturnsHomeAndEndsComponent() {
		launch();
		scan(AlertDialog.BUTTON_POSITIVE);
		closeTips();
		// In the home flows, back from the photo page returns home and ends the component.
		activity.photoBack_btn.performClick();
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertFalse(activity._tiComponent.isInitialized());

		scan(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, cameraViews().getChildCount());
		// A new scan puts the frame back as the camera container's only child.
		assertSame(activity._frameLayout, cameraViews().getChildAt(0));
	}

	@Test
	public void tipsStayOnUntilConfirmedWithBoxTicked() {
		launch();
		scan(AlertDialog.BUTTON_POSITIVE);
		// A ticked box with the cancel button does not turn tips off.
		answerTips(true, AlertDialog.BUTTON_NEUTRAL); // 取消
		assertTrue(activity.isShowTip());

		activity.photoBack_btn.performClick();
		scan(AlertDialog.BUTTON_POSITIVE);
		// Confirming without the ticked box does not turn them off either.
		answerTips(false, AlertDialog.BUTTON_POSITIVE); // 确定
		assertTrue(activity.isShowTip());

		activity.photoBack_btn.performClick();
		scan(AlertDialog.BUTTON_POSITIVE);
		// Only a ticked box together with the confirm button turns tips off.
		answerTips(true, AlertDialog.BUTTON_POSITIVE);
		assertFalse(activity.isShowTip());

		// The static preference field is cleared only after the test, so the new activity still
		// reads tips as off and no tips dialog follows the load.
		launch();
		activity.modelEffect_btn.performClick();
		Dialog loading = activity.loadDialog;
		idle();
		assertSame(loading, ShadowDialog.getLatestDialog());
	}

	@Test
	public void restartBuildsNewComponentInCameraFrameAndShareBackReloadsLastScenario() {
		launch();
		activity.modelEffect_btn.performClick();
		idle();
		closeTips();
		activity.photo_btn.performClick();
		takenPhotoPath();
		tiComponent before = activity._tiComponent;

		// A full pause, stop and restart builds a new component and puts the frame back into the
		// camera container.
		controller.pause().stop().restart().resume();
		assertNotSame(before, activity._tiComponent);
		assertEquals(1, cameraViews().getChildCount());
		assertSame(activity._frameLayout, cameraViews().getChildAt(0));

		// Back from the share page after a restart loads the last scenario again, with its own
		// loading image.
		activity.shareBack_btn.performClick();
		Dialog loading = activity.loadDialog;
		assertTrue(loading.isShowing());
		assertLoaded("/assets/AR/AR_particle/project.dpd", R.drawable.effect_loading4);
		idle();
		assertFalse(loading.isShowing());
	}

	private void launch() {
		// setup runs create, start, resume and visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private FrameLayout cameraViews() {
		return (FrameLayout) activity.findViewById(R.id.arcamera_layout);
	}

	/**
	 * Runs every task posted to the main looper, including the engine's reports; static so
	 * MainActivityTest can reuse it.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** AR识别, then one of the two buttons of its dialog; the load is reported while idling. */
	private void scan(int which) {
		activity.cardIdentify_btn.performClick();
		AlertDialog choice = latestAlert();
		assertEquals("请选择想玩的项目：", shadowOf(choice).getTitle());
		choice.getButton(which).performClick();
		idle();
	}

	private void closeTips() {
		answerTips(false, AlertDialog.BUTTON_NEUTRAL);
	}

	private void answerTips(boolean boxTicked, int button) {
		// The box is set before the click so the button's handler reads the wanted state.
		activity.tipsBox.setChecked(boxTicked);
		latestAlert().getButton(button).performClick();
		idle();
	}

	/** Lets the stand-in report the shot; returns the path the app announced. */
	static String takenPhotoPath() {
		idle();
		String toast = ShadowToast.getTextOfLatestToast();
		// The toast text is the failure message, so a wrong toast shows what was actually said.
		assertTrue(toast, toast.startsWith("截图已保存至"));
		return toast.substring("截图已保存至".length());
	}

	private void assertLoaded(String scenario, int loadingImage) {
		String load = null;
		// The last "load " entry wins, so an earlier load in the same test cannot match.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tiComponent")) {
			if (item.msg.startsWith("load ")) {
				load = item.msg;
			}
		}
		// The scenario path is expected under the installed package's sourceDir.
		assertEquals("load " + activity.getApplicationInfo().sourceDir + scenario, load);
		Dialog loading = null;
		// The loading dialog is the last shown dialog that holds the loading image view.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.loadingImageView1) != null) {
				loading = dialog;
			}
		}
		ImageView image = (ImageView) loading.findViewById(R.id.loadingImageView1);
		assertEquals(loadingImage, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	private void assertPhotoPage(int window) {
		assertEquals(2, activity.viewPager.getCurrentItem());
		// Identity holds only because BitmapCache returns one Bitmap per drawable id.
		assertSame(image(window), shown(activity.photopageBG));
	}

	private void assertTipsShowing(String hint) {
		AlertDialog tips = latestAlert();
		assertTrue(tips.isShowing());
		assertEquals("提示：", shadowOf(tips).getTitle());
		assertTrue(activity.tipsTextView.getText().toString().contains(hint));
	}

	private String lastEngineLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("tiComponent");
		// Fails if the engine has logged nothing under its tag.
		return logs.get(logs.size() - 1).msg;
	}

	private static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private Bitmap image(int id) {
		// Taken from BitmapCache so identity checks and pixel references use the same bitmap the
		// app shows.
		return BitmapCache.getInstance().getBitmap(id, activity);
	}

	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}
}
