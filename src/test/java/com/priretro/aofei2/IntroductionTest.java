/*
 * Opens the six-page guide activity and turns through its pager, checking for each page that its
 * step view shows that page's image from BitmapCache and that only its own dot is white. The back
 * button must start the home activity and finish the guide.
 */
package com.priretro.aofei2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretro.aofei2.view.util.BitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The six-step guide. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {

	/**
	 * These three arrays are parallel: index i holds page i's view, image and dot.
	 */
	private static final int[] STEPS = { R.id.stepView1, R.id.stepView2, R.id.stepView3, R.id.stepView4,
			R.id.stepView5, R.id.stepView6 };
	private static final int[] IMAGES = { R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4,
			R.drawable.s5, R.drawable.s6 };
	private static final int[] DOTS = { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4,
			R.id.textView5, R.id.textView6 };

	@Test
	public void eachStepShowsItsImageAndWhitensItsDotAndBackReturnsHome() {
		Introduction guide = Robolectric.buildActivity(Introduction.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.IntroViewPager);
		assertEquals(6, pager.getAdapter().getCount());

		// The pages are visited from last to first, so each page is checked after a real page
		// change from the initial page 0.
		for (int page = 5; page >= 0; page--) {
			pager.setCurrentItem(page);
			ImageView step = (ImageView) guide.findViewById(STEPS[page]);
			assertSame(BitmapCache.getInstance().getBitmap(IMAGES[page], guide),
					((BitmapDrawable) step.getDrawable()).getBitmap());
			for (int dot = 0; dot < 6; dot++) {
				int color = ((TextView) guide.findViewById(DOTS[dot])).getCurrentTextColor();
				// Exactly one dot per page is white; the message names the page and dot that
				// failed.
				assertEquals("page " + page + " dot " + dot, dot == page ? Color.WHITE : Color.BLACK, color);
			}
		}

		// Back starts MainActivity and finishes the guide rather than only closing it.
		guide.findViewById(R.id.intro_back_btn).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
