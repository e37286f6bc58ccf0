/*
 * Declares the base RecyclerView holder that every row in these lists extends, so the adapter can
 * bind any row type with a single onBind call.
 */
package com.evlalio.your_voice.category.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.category.model.CategoryDataItem;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
	public BaseHolder(View itemView) {
		super(itemView);
	}

	public abstract void onBind(CategoryDataItem data);
}
