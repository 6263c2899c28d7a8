/*
 * First-run guide of three swipeable pages. installViews records the guide as read in the same
 * preference that WelcomeActivity checks, and initData inflates the pages into pageViews, which
 * StepPagerAdapter serves to the ViewPager. On each page change, onPageSelected updates
 * currentPage and calls updateIndicators, which lights the matching dot, recolors the root layout
 * and sets the start button's visibility. From the last page, either the start button or a tap on
 * the background opens LoginActivity and finishes the guide.
 */
package com.lannorix.customer.activity.welcome;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.LoginActivity;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.util.SpfUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 *  新用户引导界面
 */
public class NewUserGuideActivity extends BaseActivity {

    @ViewInject(R.id.layout)
    private RelativeLayout rootLayout;
    @ViewInject(R.id.viewPager)
    private ViewPager pager; // 引导页面Pager
    @ViewInject(R.id.tv_start_app)
    TextView startAppButton;

    @ViewInject(R.id.ivStar1)
    private ImageView star1;
    @ViewInject(R.id.ivStar2)
    private ImageView star2;
    @ViewInject(R.id.ivStar3)
    private ImageView star3;

    private List<View> pageViews;

    /**
     * Zero-based index of the shown page, kept in step by onPageSelected; 2 is the last of the
     * three pages, and both exit paths test for it.
     */
    int currentPage = 0;

    /**
     * Marks the guide as read while the screen is still being built, so leaving before the last
     * page still makes WelcomeActivity skip the guide on the next start.
     */
    @Override
    protected void installViews() {
        setContentView(R.layout.activity_new_user_guide);
        ViewUtils.inject(this);
        activityList.add(this);
        // 应用已被引导页读取
        SpfUtil.putString(this, SpfUtil.SpfEnum.hintRead.getKey(), "prefers_isfirst_read", "1");
    }

    @Override
    protected void registerEvents() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the background leave the guide only from the last page; on pages 0 and 1
                // they do nothing.
                if (currentPage == 2) {
                    startCOActivity(LoginActivity.class);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        // Pages are inflated with no parent; instantiateItem attaches them, and the same three
        // view objects are reused for the whole session.
        pageViews.add(inflater.inflate(R.layout.start_page_1, null));
        pageViews.add(inflater.inflate(R.layout.start_page_2, null));
        pageViews.add(inflater.inflate(R.layout.start_page_3, null));

        pager.setAdapter(new StepPagerAdapter());
        pager.setCurrentItem(0);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicators();
                // updateIndicators has just set the button INVISIBLE for pages 0 and 1, and the
                // else branch then overrides that with GONE, so swiping to page 1 ends with the
                // button GONE.
                if (position == 2) {
                    startAppButton.setVisibility(View.VISIBLE);
                    startAppButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startCOActivity(LoginActivity.class);
                            finish();
                        }
                    });
                }else{
                    startAppButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The change listener was attached after setCurrentItem(0), so it never heard that first
        // selection; this call paints page 0's dots, background and button.
        updateIndicators();
    }

    @Override
    protected void resumeData() {
    }

    /**
     * Serves the prebuilt pageViews, using each page's view itself as its key object, so
     * isViewFromObject is an identity check.
     */
    public class StepPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages instead of
            // keeping them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            // A reused view may still belong to a container, and adding a view that already has a
            // parent throws, so the view is detached first.
            if (view.getParent() != null)
                container.removeView(view);
            container.addView(view);
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }
    }

    final void updateIndicators() {
        // c4 also covers a currentPage outside 0 to 2, where the dots and button are left as they
        // were.
        int colorResId = R.color.c4;
        switch (currentPage) {
        case 0:
            star1.setImageResource(R.drawable.ic_checked_dian);
            star2.setImageResource(R.drawable.ic_uncheck_dian);
            star3.setImageResource(R.drawable.ic_uncheck_dian);
            colorResId = R.color.c4;
            startAppButton.setVisibility(View.INVISIBLE);
            break;
        case 1:
            star1.setImageResource(R.drawable.ic_uncheck_dian);
            star2.setImageResource(R.drawable.ic_checked_dian);
            star3.setImageResource(R.drawable.ic_uncheck_dian);
            colorResId = R.color.c5;
            startAppButton.setVisibility(View.INVISIBLE);
            break;
        case 2:
            star1.setImageResource(R.drawable.ic_uncheck_dian);
            star2.setImageResource(R.drawable.ic_uncheck_dian);
            star3.setImageResource(R.drawable.ic_checked_dian);
            colorResId = R.color.c2;
            startAppButton.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        rootLayout.setBackgroundColor(getResources().getColor(colorResId));
    }
}
