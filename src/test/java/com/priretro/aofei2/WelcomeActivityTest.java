/*
 * Follows the launch path: the welcome activity runs its spin on the main looper's clock when it
 * becomes visible, shows its start image, then starts the home activity and finishes. The intent
 * it sends is then used to build MainActivity, which must open on page 1.
 */
package com.priretro.aofei2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.priretro.aofei2.view.util.BitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launch: the app as its launcher starts it, from the welcome screen on to the home page. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void spinsFourSecondsShowsStartImageThenOpensHomeTwoSecondsLater() throws Exception {
		ActivityController<WelcomeActivity> controller =
				Robolectric.buildActivity(WelcomeActivity.class).create().start().resume();
		WelcomeActivity welcome = controller.get();
		long spinStart = SystemClock.uptimeMillis();
		// The start image view does not exist before the activity becomes visible.
		assertNull(welcome.findViewById(R.id.startBG));

		controller.visible(); // the spin runs on the main looper's clock until it ends
		// The looper clock moved at least 4000 ms during the spin.
		assertTrue(SystemClock.uptimeMillis() - spinStart >= 4000);
		ImageView start = (ImageView) welcome.findViewById(R.id.startBG);
		assertSame(BitmapCache.getInstance().getBitmap(R.drawable.first, welcome),
				((BitmapDrawable) start.getDrawable()).getBitmap());
		// Nothing is started yet when the start image appears.
		assertNull(shadowOf(welcome).getNextStartedActivity());

		Intent next = null;
		// The later delay passes in real time, so the test polls every 50 ms for at most 100
		// tries, about 5 seconds.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			next = shadowOf(welcome).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// The home activity built from the welcome screen's own intent opens on page 1.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(1, ((MyViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
	}
}
