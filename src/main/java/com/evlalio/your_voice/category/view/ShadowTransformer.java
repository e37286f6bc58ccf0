package com.evlalio.your_voice.category.view;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer of the lobby's card carousel: while the pager scrolls, the card being left
 * sinks to the adapter's base elevation and the card coming in rises to MAX_ELEVATION_FACTOR times
 * it, in proportion to the scroll. It listens to the pager's scrolling itself.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private final CardAdapter adapter;
    private float lastOffset;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.adapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Empty on purpose. The elevation work happens in onPageScrolled, which knows both pages.
     */
    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentPosition;
        int nextPosition;
        float offset;
        // Going back, the pager reports the page on the left, so current and next swap.
        if (lastOffset > positionOffset) {
            currentPosition = position + 1;
            nextPosition = position;
            offset = 1 - positionOffset;
        } else {
            currentPosition = position;
            nextPosition = position + 1;
            offset = positionOffset;
        }
        // Stored after the direction test, so the next callback compares against this one.
        lastOffset = positionOffset;
        // On the last page, position + 1 is past the end, so nothing changes.
        if (nextPosition > adapter.getCount() - 1 || currentPosition > adapter.getCount() - 1) {
            return;
        }
        setElevation(adapter.getCardViewAt(currentPosition), 1 - offset);
        setElevation(adapter.getCardViewAt(nextPosition), offset);
    }

    /**
     * A card that is not instantiated (null) is left alone.
     */
    private void setElevation(CardView card, float raise) {
        if (card != null) {
            float base = adapter.getBaseElevation();
            // A raise of 0 gives base and 1 gives base times the factor. With base 8 and factor 3,
            // a raise of 0.5 gives 8 + 8*2*0.5 = 16.
            card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * raise);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
