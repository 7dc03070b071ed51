package com.priretro.aofei2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priretro.aofei2.view.util.BitmapCache;

import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The home page as MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void homeShowsPageOneWithImagesOverInitializedComponentFrame() {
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

	private void assertShows(int drawable, ImageView view) {
		assertSame(BitmapCache.getInstance().getBitmap(drawable, activity),
				((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
