/*
 * Supplies the pages for a ViewPager of image cards. Each page shows one drawable, and a CardView
 * is kept per position so the pager can change elevations through the CardAdapter interface.
 * addCardItem fills the two parallel lists. instantiateItem inflates a page and records its card,
 * and destroyItem clears that slot again, so getCardViewAt returns null for any page that is not
 * currently attached.
 */
package com.evlalio.your_voice.category.view.adapter;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.category.model.CardItem;
import com.evlalio.your_voice.category.view.CardAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<CardView> mViews;
    private List<CardItem> IMAGES;
    private float mBaseElevation;


    public CardPagerAdapter() {
        IMAGES=new ArrayList<>();
        mViews = new ArrayList<>();
    }

    public void addCardItem(CardItem item) {
        // Adds a null slot at the same time as the item, so both lists keep the same size and
        // indexes.
        mViews.add(null);
        IMAGES.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.slidingimages_layout, container, false);

        CardItem item=IMAGES.get(position);
        ImageView getImages=view.findViewById(R.id.card_image);
        // The int returned by getTitle is used as a drawable resource id.
        getImages.setImageResource(item.getTitle());

        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Reads the elevation from the first inflated card. If that card's elevation is 0, it is
        // read again for every new page.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Allows elevation up to three times the base value, so the card can be raised without
        // being clipped.
        cardView.setMaxCardElevation(mBaseElevation * 3);
        mViews.set(position, cardView);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot instead of removing it, so the positions of the other cards stay the
        // same.
        mViews.set(position, null);
    }

    @Override
    public Parcelable saveState() {
        // Returns no state, so the pager rebuilds its pages from the item list after a restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
