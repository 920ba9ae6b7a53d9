// Stand-in for zhpan's BannerViewPager (not served here): a FrameLayout with a ViewPager2 banner (optional loop) and a dot indicator.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions given to and reported by this view (callbacks, getCurrentItem, setCurrentItem) are
 * positions in the data list, also while the pager loops.
 */
public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout {
    private final ViewPager2 viewPager;
    private final DotIndicator indicator;
    private final CompositePageTransformer transformers = new CompositePageTransformer();
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();
    private BaseBannerAdapter<T, VH> adapter;
    private boolean canLoop = true;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setPageTransformer(transformers);
        // Only onPageSelected and onPageScrollStateChanged are passed on to registered callbacks,
        // unlike the library, which also forwards onPageScrolled.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrent(realPosition(position));
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                    callback.onPageSelected(realPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
                    callback.onPageScrollStateChanged(state);
                }
            }
        });
        indicator = new DotIndicator(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Accepted for compatibility; the banner never turns its pages by itself. */
    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        return this;
    }

    /** Takes effect in setAdapter. */
    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /** Gap in px between neighbouring pages. */
    public BannerViewPager<T, VH> setPageMargin(int margin) {
        transformers.addTransformer(new MarginPageTransformer(margin));
        return this;
    }

    public BannerViewPager<T, VH> addPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.addTransformer(transformer);
        return this;
    }

    public BannerViewPager<T, VH> setOffScreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        indicator.setLayoutParams(params);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        indicator.gap = gap;
        indicator.requestLayout();
        return this;
    }

    /** Accepted for compatibility; the dots always switch at once. */
    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderRadius(int normalRadius, int checkedRadius) {
        indicator.normalRadius = normalRadius;
        indicator.checkedRadius = checkedRadius;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    /** The callback gets data-list positions (onPageSelected and onPageScrollStateChanged). */
    public BannerViewPager<T, VH> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        callbacks.add(callback);
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        adapter.setCanLoop(canLoop);
        return this;
    }

    /** Builds the banner, still empty, with the settings made so far; setAdapter must come first. */
    public void create() {
        viewPager.setAdapter(adapter);
        afterDataChange(0);
    }

    /** Replaces the data; the banner stays on its current position when the new list still has it. */
    public void refreshData(List<T> list) {
        int current = getCurrentItem();
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        afterDataChange(current < adapter.getListSize() ? current : 0);
    }

    private void afterDataChange(int position) {
        indicator.setCount(adapter.getListSize());
        goTo(position, false);
        indicator.setCurrent(getCurrentItem());
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (item >= adapter.getListSize()) {
            return;
        }
        goTo(item, smoothScroll);
    }

    /** The position in the data list of the page shown. */
    public int getCurrentItem() {
        return realPosition(viewPager.getCurrentItem());
    }

    private void goTo(int item, boolean smoothScroll) {
        if (!adapter.isLooping()) {
            viewPager.setCurrentItem(item, smoothScroll);
            return;
        }
        int size = adapter.getListSize();
        int current = viewPager.getCurrentItem();
        int base = current - current % size;
        if (current < size || current >= adapter.getItemCount() - size) {
            // Near either end (or not yet placed): move to the middle so both directions can scroll.
            base = size * (BaseBannerAdapter.LOOP_TIMES / 2);
            smoothScroll = false;
        }
        viewPager.setCurrentItem(base + item, smoothScroll);
    }

    private int realPosition(int position) {
        return adapter.getRealPosition(position);
    }

    /** One dot per page, the current one in the checked colour and radius. */
    private static final class DotIndicator extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int count;
        int current;
        int normalColor = 0x80FFFFFF;
        int checkedColor = Color.WHITE;
        int normalRadius;
        int checkedRadius;
        int gap;

        DotIndicator(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            normalRadius = checkedRadius = Math.round(3 * density);
            gap = Math.round(6 * density);
        }

        void setCount(int count) {
            this.count = count;
            setVisibility(count > 1 ? VISIBLE : INVISIBLE);
            requestLayout();
            invalidate();
        }

        void setCurrent(int current) {
            this.current = current;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = count == 0 ? 0
                    : 2 * normalRadius * (count - 1) + 2 * checkedRadius + gap * (count - 1);
            setMeasuredDimension(width, 2 * Math.max(normalRadius, checkedRadius));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float x = 0;
            float centerY = getHeight() / 2f;
            for (int i = 0; i < count; i++) {
                int radius = i == current ? checkedRadius : normalRadius;
                paint.setColor(i == current ? checkedColor : normalColor);
                canvas.drawCircle(x + radius, centerY, radius, paint);
                x += 2 * radius + gap;
            }
        }
    }
}
