/*
 * A horizontally scrolling row of text tabs kept in step with a ViewPager2. `setViewPager` builds
 * one TextView per title and registers a page callback. Swipes reach `updateTabSelection` through
 * that callback, while tab clicks call it directly before moving the pager. `updateTabSelection`
 * clamps the index, restyles every tab and scrolls the chosen one to the centre in a posted
 * runnable.
 */
package com.common.widgets.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.common.R;

import java.util.ArrayList;

/**
 * 配合 ViewPager2 使用的可横向滑动的文字 Tab
 */
public class SlidingTabLayout2 extends HorizontalScrollView {
    private final LinearLayout mTabsContainer;
    private ViewPager2 mViewPager;
    private int mCurrentTab;

    private final ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }
    };

    public SlidingTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the full width when the tabs are narrower than
        // the view.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container's width grows with its tabs, which is what lets the scroll view scroll.
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 以 titles 重建 Tab 并与 vp（已设置 adapter）联动。
     */
    public void setViewPager(ViewPager2 vp, String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        // Unhooks the previous pager so its page changes no longer move these tabs.
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mViewPager = vp;
        vp.registerOnPageChangeCallback(mPageChangeCallback);

        // Tabs are rebuilt from scratch on each call, so the tab count always equals
        // `titles.length`.
        mTabsContainer.removeAllViews();
        // 15 dp of horizontal padding per tab, converted to pixels once.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            // A final copy of the loop index so the click listener can capture it.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        // Highlights first, then moves the pager without animation.
                        updateTabSelection(position);
                        mViewPager.setCurrentItem(position, false);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Starts the highlight at the pager's current page.
        updateTabSelection(vp.getCurrentItem());
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void updateTabSelection(int position) {
        int count = mTabsContainer.getChildCount();
        // Clamps into the tab range: with 3 tabs, 5 selects 2 and -1 selects 0. With no tabs it is
        // 0.
        mCurrentTab = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.text_white : R.color.white_99ff));
            tab.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        // With no tabs there is nothing to scroll to.
        if (count > 0) {
            final View selectedTab = mTabsContainer.getChildAt(mCurrentTab);
            // Posting runs the scroll later, from the message queue, rather than inside this call.
            post(new Runnable() {
                @Override
                public void run() {
                    // Puts the tab's centre at the view's centre. A tab at left 400 and width 100
                    // in a 300-wide view gives 400 − (300 − 100)/2 = 300. `smoothScrollTo` clamps
                    // targets past either end.
                    smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
