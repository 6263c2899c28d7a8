/*
 * Shows a three-page onboarding pager of step images, with three star indicators and a background
 * colour that follow the selected page. On the last page, tapping its image or the surrounding
 * layout opens the login screen and finishes this one. initData builds the page views, attaches
 * the adapter and a page listener, and paints the first page's state. The listener and
 * initStarView share the position field: the listener writes it and initStarView redraws the
 * indicators from it.
 */
package com.lannorix.customer.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class NewUserGuideActivity extends BaseActivity{
	private List<View> viewList;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.ivStar1)
	private ImageView ivStar1;
	@ViewInject(R.id.ivStar2)
	private ImageView ivStar2;
	@ViewInject(R.id.ivStar3)
	private ImageView ivStar3;
	@ViewInject(R.id.layout)
	private RelativeLayout layout;
	@ViewInject(R.id.img)
	private ImageView img;
	/**
	 * Step images indexed by page; the loop in initData fills and reads exactly three entries, so
	 * this length must stay in step with that count.
	 */
	private int drawableRes[] = new int[3];
	/**
	 * Index of the selected page, written by onPageSelected and read by the layout click and
	 * initStarView; starting at 0 matches the pager's first page.
	 */
	private int position = 0;
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_new_user_guide);
		// Injection resolves the ViewInject ids against the inflated layout, so it has to follow
		// setContentView.
		ViewUtils.inject(this);
		// Registering in the shared list lets other screens find and finish this one.
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the last page (index 2) leaves the guide; taps on the layout while pages 0
				// and 1 are shown do nothing.
				if (position == 2) {
					startCOActivity(LoginActivity.class);
					finish(); 
				}
			}
		});
	}

	@Override
	protected void initData() {
		viewList = new ArrayList<View>();
		drawableRes[0] = R.drawable.ic_step_one;
		drawableRes[1] = R.drawable.ic_step_two;
		drawableRes[2] = R.drawable.ic_step_three;
		for (int i = 0; i < 3; i++) {
			
			ImageView img = new ImageView(this);
			img.setBackgroundResource(drawableRes[i]);
			// Only the third image gets a listener, doing the same as the layout tap on the last
			// page.
			if (2 == i) {
				img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startCOActivity(LoginActivity.class);
						finish(); 
					}
				});
			}
			viewList.add(img);
		}
		viewPager.setAdapter(new StepPagerAdapter());
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// The field is updated before initStarView runs, because initStarView reads it
				// rather than the page argument.
				position = page; 
				initStarView();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if((position==viewList.size()-1) && positionOffset==0&& positionOffsetPixels==0){
                }
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Paints page 0's indicators and colour before any swipe has fired onPageSelected.
		initStarView();
	}
	private void initStarView(){
		// The c4 default keeps a valid colour for the final setBackgroundColor if position is ever
		// outside 0–2 and the default branch runs.
		int bg = R.color.c4;
		switch (position) {
		case 0:
			ivStar1.setImageResource(R.drawable.star_big);
			ivStar2.setImageResource(R.drawable.star);
			ivStar3.setImageResource(R.drawable.star);
			bg = R.color.c4;
			img.setVisibility(View.INVISIBLE);
			break;
		case 1:
			ivStar1.setImageResource(R.drawable.star);
			ivStar2.setImageResource(R.drawable.star_big);
			ivStar3.setImageResource(R.drawable.star);
			bg = R.color.c5;
			img.setVisibility(View.INVISIBLE);
			break;
		case 2:
			ivStar1.setImageResource(R.drawable.star);
			ivStar2.setImageResource(R.drawable.star);
			ivStar3.setImageResource(R.drawable.star_big);
			bg = R.color.c2;
			// The extra image is visible only on the last page; the other two cases hide it again
			// when the user swipes back.
			img.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		layout.setBackgroundColor(getResources().getColor(bg));
	}
	public class StepPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return viewList.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			// Each page object is the View itself, because instantiateItem returns the list entry.
			return view == object;
		}
		@Override
	    public void destroyItem(ViewGroup container, int position, Object object)
	    {
	        // The view is detached but stays in viewList, so instantiateItem can reuse it later.
	        container.removeView(viewList.get(position));
	    }
	 
		@Override
	    public void finishUpdate(ViewGroup container)
	    {
	        super.finishUpdate(container);
	    }
	 
		@Override
	    public int getItemPosition(Object object)
	    {
	        // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a data
	        // change.
	        return PagerAdapter.POSITION_NONE;
	    }
	 
		public Object instantiateItem(ViewGroup container, int position)
	    { 
			View view = viewList.get(position);
			// A reused view can still be attached from an earlier instantiation, and addView
			// throws for a child that already has a parent, so it is removed from the container
			// first.
			if (view.getParent() != null) {
				container.removeView(view);
			}
			container.addView(view);
	        return viewList.get(position);
	    }
	 
		@Override
	    public void setPrimaryItem(ViewGroup container, int position, Object object)
	    {
	        super.setPrimaryItem(container, position, object);
	    }
	 
		@Override
	    public void startUpdate(ViewGroup container)
	    {
	        super.startUpdate(container);
	    }
		
	}
	@Override
	protected void resumeData() {
		
	}
	
}
