/*
 * Splash screen: a loading image rotates once from 0 to 350 degrees about its center over 4000 ms.
 * When the rotation ends, the listener swaps in start_layout with the first image, and a Timer
 * then waits 2000 ms before starting MainActivity and finishing this activity, so the splash lasts
 * about six seconds in all.
 */
package com.priretro.aofei2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.priretro.aofei2.view.util.BitmapCache;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
	
	private Animation rotateAnimation;
	private BitmapCache bCache;
	private boolean isReady = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_page);
		
		bCache =  BitmapCache.getInstance();
		ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView1);
		rotateAnimation = new RotateAnimation(0, 350, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	    rotateAnimation.setDuration(4000);
		loadingImageView.startAnimation(rotateAnimation);
		
		rotateAnimation.setAnimationListener(new myAnimationListener());	
		
		
	}
	
	private class myAnimationListener implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {
			
		}

		public void onAnimationEnd(Animation animation) {
			
			// Replacing the content view discards loading_page, so startBG has to be looked up in
			// the new layout.
			setContentView(R.layout.start_layout);
			ImageView startView = (ImageView) findViewById(R.id.startBG);
			startView.setImageBitmap(bCache.getBitmap(R.drawable.first, WelcomeActivity.this));
			
			Intent skipIntent = new Intent(WelcomeActivity.this,MainActivity.class);
			final Timer timer = new Timer();

	        TimerTask tt = new TimerTask() {
	            public void run() {
	            	// Cancelling from inside the task stops the Timer's thread after this single
	            	// run.
	            	timer.cancel();
	            	startActivity(skipIntent);
	    			WelcomeActivity.this.finish();
	            }
	        };

	        timer.schedule(tt, 2000);
		}

		public void onAnimationRepeat(Animation animation) {
			
		}
		
	}

	

}
