/*
 * Feeds the lobby's RecyclerView with one list that merges video rows from several sources, newest
 * first. Each source's list is stored under its own key in setItems, and the whole list is rebuilt
 * every time a key changes. Until setItems is first called, the rows come from LobbyModel, or an
 * empty list if it has none. Each item's type picks the holder and layout: an ad row, a local
 * video, a Facebook video, or a YouTube video by default. The created holders handle their own
 * taps, and onClickVideoItem passes through to the last YouTube row that was tapped.
 */
package com.evlalio.your_voice.category.view.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.category.model.CategoryDataItem;
import com.evlalio.your_voice.category.model.LobbyModel;
import com.evlalio.your_voice.category.view.adapter.ads.FacebookAdViewHolder;
import com.evlalio.your_voice.utils.CacheManager;
import com.ye.androidlifecycle.Factory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class VideosAdapter extends RecyclerView.Adapter<BaseHolder> {

	private LobbyModel lobbyModel = Factory.inject(LobbyModel.class);
	/**
	 * Stores one list per source key. Calling setItems again with the same key replaces that
	 * source's rows rather than adding to them.
	 */
	private HashMap<String,ArrayList<CategoryDataItem>> map = new HashMap<>();
	private CacheManager cacheManager = Factory.inject(CacheManager.class);
	private boolean showIcons;
	private boolean showPrice;
	public String categoriesname="";

	private ArrayList<CategoryDataItem> items;

	YoutubeVideoViewHolder youtubeVideoViewHolder;

	public YoutubeVideoViewHolder getYoutubeVideoViewHolder() {
		return youtubeVideoViewHolder;
	}

	public void setYoutubeVideoViewHolder(YoutubeVideoViewHolder youtubeVideoViewHolder) {
		this.youtubeVideoViewHolder = youtubeVideoViewHolder;
	}

	public void setShowIcons(boolean showIcons) {
		this.showIcons = showIcons;
	}

	public void setShowPrice(boolean showPrice) {
		this.showPrice = showPrice;
	}

	/**
	 * Merges the lists of all keys and sorts them by date, newest first. For example, dates 5, 9
	 * and 7 come out as 9, 7, 5. Items with equal dates keep their merge order, which follows the
	 * HashMap's key order.
	 */
	public void setItems(String key, ArrayList<CategoryDataItem> items) {
		map.put(key, items);
		ArrayList<CategoryDataItem> newItems = new ArrayList<>();
		for (String name : map.keySet()) {
			newItems.addAll(map.get(name));
		}
		Collections.sort(newItems, new Comparator<CategoryDataItem>() {
			@Override
			public int compare(CategoryDataItem o1, CategoryDataItem o2) {
				// Compares with plain comparisons instead of subtraction, so very large or
				// far-apart dates cannot overflow.
				return o1.date > o2.date ? -1 : (o1.date == o2.date ? 0 : 1);
			}
		});
		this.items = newItems;
		notifyDataSetChanged();
	}

	@NonNull
	private ArrayList<CategoryDataItem> getItems() {
		if (this.items != null) {
			return this.items;
		}
		if (this.lobbyModel.getItems() != null && this.lobbyModel.getItems().size() > 0) {
			return this.lobbyModel.getItems();
		}
		return new ArrayList<>();
	}

	@NonNull
	@Override
	public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Type 1 uses the ad layout. Every other type uses the song row layout: 2 is a local
		// video, 3 is a Facebook video, and any other value, including 0, is a YouTube video.
		if (viewType == 1) {
			View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_ad_layout,parent, false);
			return new FacebookAdViewHolder(view);
		}
		View view = inflate(parent,R.layout.song_list_row);
		switch (viewType) {
			case 2:
				return new LocalVideoViewHolder(view, this);
			case 3:
				return new FacebookVideoViewHolder(view);
		}
		return new YoutubeVideoViewHolder(view);
	}

	private View inflate(ViewGroup parent, int layoutId) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
	}

	@Override
	public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
		holder.onBind(this.getItems().get(position));
		Log.e("xid", "i : "  + this.getItems().get(position).id + " " + this.getItems().get(position).videoId);
	}

	@Override
	public int getItemCount() {
		Log.e("itemcount",getItems().size()+"   ::");
		return this.getItems().size();
	}

	@Override
	public int getItemViewType(int position) {
		// The item's type field decides which holder onCreateViewHolder builds for this position.
		return this.getItems().get(position).type;
	}

	public void onClickVideoItem() {
		YoutubeVideoViewHolder.onClickVideoItem();
	}

	public void setCategories(String categoriesName) {
		this.categoriesname = categoriesName;
	}
}
