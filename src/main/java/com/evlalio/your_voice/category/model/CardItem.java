/*
 * Wraps one image resource id; getTitle returns that id, not text.
 */
package com.evlalio.your_voice.category.model;

public class CardItem {
    private int mImageResource;

    public CardItem(int imageResource) {
        mImageResource = imageResource;
    }

    public int getTitle() {
        return mImageResource;
    }
}
