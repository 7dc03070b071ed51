/*
 * ViewPager whose swiping can be switched off: while isPagingEnabled is false, both touch handlers
 * return false without calling the superclass, so drags neither turn pages nor get intercepted
 * from child views.
 */
package com.priretro.aofei2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager{

	private boolean isPagingEnabled;
	
	/**
	 * Leaves isPagingEnabled at false, so a pager built this way ignores swipes until
	 * setPagingEnabled(true) is called.
	 */
	public MyViewPager(Context context) {
		super(context);
	}
	
	public MyViewPager(Context context,AttributeSet ads){
		super(context, ads);
		this.isPagingEnabled = true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event){
		return this.isPagingEnabled ? super.onInterceptTouchEvent(event):false ;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return this.isPagingEnabled ? super.onTouchEvent(event) : false;
	}
	
	public void setPagingEnabled(boolean enabled){
		this.isPagingEnabled = enabled;
	}
	
}
