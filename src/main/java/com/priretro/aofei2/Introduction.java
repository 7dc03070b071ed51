/*
 * Shows a six-page swipeable guide. initViewPager inflates layouts step1 to step6 into a list, and
 * an anonymous PagerAdapter serves that list by position. initView then puts the matching s1 to s6
 * bitmap from BitmapCache into the image view on each page, so it can only run once the pages
 * exist. As the user swipes, MyPagerChangeListener turns the dot for the selected page white and
 * the other five black. The back button opens MainActivity and finishes this activity.
 */
package com.priretro.aofei2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretro.aofei2.view.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class Introduction extends Activity {
	
	private ViewPager stepPager;
	/**
	 * Pages in swipe order; the adapter indexes this list by ViewPager position, so position 0 is
	 * step1 and position 5 is step6.
	 */
	private ArrayList<View> list;
	private View step1,step2,step3,step4,step5,step6;
	private ImageView stepView1,stepView2,stepView3,stepView4,stepView5,stepView6;
	/**
	 * Page indicators textView1 to textView6, recolored in onPageSelected; dot N stands for pager
	 * position N-1.
	 */
	private TextView dot1,dot2,dot3,dot4,dot5,dot6;
	private ImageView introBack_btn;
	private BitmapCache bitmapCache;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction_page);
        
        bitmapCache = BitmapCache.getInstance();
        
        initDot();
        // Must run before initView, because initView looks up the image views inside step1 to
        // step6, and those pages are only inflated here; in the other order the lookups would hit
        // null fields and throw NullPointerException.
        initViewPager();
        initView();
    }
	
	private void initDot(){
		dot1 = (TextView)findViewById(R.id.textView1);
		dot2 = (TextView)findViewById(R.id.textView2);
		dot3 = (TextView)findViewById(R.id.textView3);
		dot4 = (TextView)findViewById(R.id.textView4);
		dot5 = (TextView)findViewById(R.id.textView5);
		dot6 = (TextView)findViewById(R.id.textView6);
	}
	
	private void initView(){
		stepView1 = (ImageView)step1.findViewById(R.id.stepView1);
		stepView2 = (ImageView)step2.findViewById(R.id.stepView2);
		stepView3 = (ImageView)step3.findViewById(R.id.stepView3);
		stepView4 = (ImageView)step4.findViewById(R.id.stepView4);
		stepView5 = (ImageView)step5.findViewById(R.id.stepView5);
		stepView6 = (ImageView)step6.findViewById(R.id.stepView6);
		
		
		// Each page's image is set once here, with this activity passed as the context for loading
		// from the BitmapCache obtained in onCreate.
		stepView1.setImageBitmap(bitmapCache.getBitmap(R.drawable.s1, this));
		stepView2.setImageBitmap(bitmapCache.getBitmap(R.drawable.s2, this));
		stepView3.setImageBitmap(bitmapCache.getBitmap(R.drawable.s3, this));
		stepView4.setImageBitmap(bitmapCache.getBitmap(R.drawable.s4, this));
		stepView5.setImageBitmap(bitmapCache.getBitmap(R.drawable.s5, this));
		stepView6.setImageBitmap(bitmapCache.getBitmap(R.drawable.s6, this));
	}
	
	private void initViewPager(){
		
		stepPager = (ViewPager)findViewById(R.id.IntroViewPager);
		
		list = new ArrayList<View>();  
		
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// Inflated with no parent so the pager itself can attach and detach each page in
		// instantiateItem and destroyItem.
		step1 = inflater.inflate(R.layout.step1, null);
		step2 = inflater.inflate(R.layout.step2, null);
		step3 = inflater.inflate(R.layout.step3, null);
		step4 = inflater.inflate(R.layout.step4, null);
		step5 = inflater.inflate(R.layout.step5, null);
		step6 = inflater.inflate(R.layout.step6, null);
		
		list.add(step1);//添加进list
		list.add(step2);//添加进list
		list.add(step3);//添加进list
		list.add(step4);//添加进list
		list.add(step5);//添加进list
		list.add(step6);//添加进list
		
		// The page view itself serves as the key object: instantiateItem returns the same view it
		// adds, and isViewFromObject matches by identity, so no separate key type is needed.
		PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public int getCount() {
				return list.size();
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Each page is a single view instance, so it has to be detached when the pager
				// drops it; otherwise instantiateItem could not add it again when the user swipes
				// back.
				container.removeView(list.get(position));
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(list.get(position),0);
				return list.get(position);
			}
		};

		stepPager.setAdapter(pagerAdapter);
		// Page changes drive the dot colors through MyPagerChangeListener.
		stepPager.setOnPageChangeListener(new MyPagerChangeListener());
		
		introBack_btn = (ImageView) findViewById(R.id.intro_back_btn);
		// Returns to MainActivity, and finish() ends this activity so it is not left beneath
		// MainActivity.
		introBack_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Introduction.this, MainActivity.class);
				startActivity(intent);
				Introduction.this.finish();
			}
		});
		
	}
	
	
	
	class MyPagerAdapter extends PagerAdapter{  
	      
	    //装要显示的View  
	    public List<View> mListViews;  
	      
	    public MyPagerAdapter(List<View> mListViews) {  
	        this.mListViews = mListViews;  
	    }  
	  
	    //从指定的position销毁View  
	    @Override  
	    public void destroyItem(View container, int position, Object object) {  
	        ((ViewPager)container).removeView(mListViews.get(position));  
	    }  
	  
	    @Override  
	    public void finishUpdate(View container) {  
	          
	    }  
	  
	    //返回要滑动的VIew的个数  
	    @Override  
	    public int getCount() {  
	        return mListViews.size();  
	    }  
	  
	    //实例化一个View  
	    @Override  
	    public Object instantiateItem(View container, int position) {  
	        ((ViewPager)container).addView(mListViews.get(position), 0);  
	        return mListViews.get(position);  
	    }  
	  
	    public boolean isViewFromObject(View container, Object object) {  
	        return container == object;  
	    }  
	  
	    public void restoreState(Parcelable state, ClassLoader loader) {  
	          
	    }  
	  
	    public Parcelable saveState() {  
	        return null;  
	    }  
	  
	    public void startUpdate(View container) {  
	          
	    }  
	} 

	/**
	 * Only onPageSelected does work; the scroll-state and scroll-offset callbacks are left empty.
	 */
	class MyPagerChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Selected position p lights dot p+1, for example swiping to position 2 makes dot3
			// white and dot1, dot2, dot4, dot5 and dot6 black; with six pages positions run 0 to
			// 5, so default does nothing.
			switch(position){
			case 0:
				dot1.setTextColor(Color.WHITE);
				dot2.setTextColor(Color.BLACK);
				dot3.setTextColor(Color.BLACK);
				dot4.setTextColor(Color.BLACK);
				dot5.setTextColor(Color.BLACK);
				dot6.setTextColor(Color.BLACK);
				break;
			case 1:
				dot1.setTextColor(Color.BLACK);
				dot2.setTextColor(Color.WHITE);
				dot3.setTextColor(Color.BLACK);
				dot4.setTextColor(Color.BLACK);
				dot5.setTextColor(Color.BLACK);
				dot6.setTextColor(Color.BLACK);
				break;
			case 2:
				dot1.setTextColor(Color.BLACK);
				dot2.setTextColor(Color.BLACK);
				dot3.setTextColor(Color.WHITE);
				dot4.setTextColor(Color.BLACK);
				dot5.setTextColor(Color.BLACK);
				dot6.setTextColor(Color.BLACK);
				break;
			case 3:
				dot1.setTextColor(Color.BLACK);
				dot2.setTextColor(Color.BLACK);
				dot3.setTextColor(Color.BLACK);
				dot4.setTextColor(Color.WHITE);
				dot5.setTextColor(Color.BLACK);
				dot6.setTextColor(Color.BLACK);
				break;
			case 4:
				dot1.setTextColor(Color.BLACK);
				dot2.setTextColor(Color.BLACK);
				dot3.setTextColor(Color.BLACK);
				dot4.setTextColor(Color.BLACK);
				dot5.setTextColor(Color.WHITE);
				dot6.setTextColor(Color.BLACK);
				break;
			case 5:
				dot1.setTextColor(Color.BLACK);
				dot2.setTextColor(Color.BLACK);
				dot3.setTextColor(Color.BLACK);
				dot4.setTextColor(Color.BLACK);
				dot5.setTextColor(Color.BLACK);
				dot6.setTextColor(Color.WHITE);
				break;
			default:
				break;
			}
		}
		
	}

	
	
}
