/*
 * Hosts the vertical RecyclerView of videos, backed by the injected VideosAdapter with prices
 * hidden. It subscribes to lobby signals through its own SignalsHelper. A lobby stop halts
 * scrolling and clears the list's laid-out child views. While scrolling, it raises or lowers the
 * hosting MainActivity's bottom bar. The section number reaches the fragment through its arguments
 * bundle, set in newInstance.
 */
package com.evlalio.your_voice.category.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.category.model.signals.LobbyItemsChangedSignal;
import com.evlalio.your_voice.category.model.signals.LobbyStateChangedSignal;
import com.evlalio.your_voice.category.model.signals.LobbyStopChangedSignal;
import com.evlalio.your_voice.category.view.adapter.VideosAdapter;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class CategorySongListFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private SignalsHelper signalsHelper = new SignalsHelper();

    private CategoriesAdapter categoriesAdapter;
    private VideosAdapter videosAdapter;
    public RecyclerView videos;
    private View progressBar;

    private int sectionNumber;

    /**
     * Arguments go in a Bundle rather than a constructor because the framework recreates fragments
     * with the empty constructor and restores the arguments it saved.
     */
    public static CategorySongListFragment newInstance(int sectionNumber) {
        CategorySongListFragment fragment = new CategorySongListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_song_list, container, false);
        categoriesAdapter = new CategoriesAdapter();

        // The adapter comes from the Factory rather than being constructed here, and its price
        // display is turned off each time the view is created.
        videosAdapter = Factory.inject(VideosAdapter.class);
        videosAdapter.setShowPrice(false);

        // The list must be set up before the signal listeners are added, because the stop listener
        // dereferences the videos field.
        initVideosList(rootView);
        initSignalHelper();
        return rootView;
    }

    /**
     * State and item-change signals are only logged or ignored here. Only the stop signal changes
     * the view.
     */
    private void initSignalHelper() {
        signalsHelper.addListener(LobbyStateChangedSignal.class, new LobbyStateChangedSignal() {
            @Override
            public void onStateChanged() {
                Log.e("onStateChanged", "onStateChanged");
            }
        });
        signalsHelper.addListener(LobbyItemsChangedSignal.class, new LobbyItemsChangedSignal() {
            @Override
            public void onItemsChanged() {
            }
        });
        signalsHelper.addListener(LobbyStopChangedSignal.class, new LobbyStopChangedSignal() {
            @Override
            public void onLobbyStopped(int firstVisibleItem) {
                // Scrolling is stopped first so no fling continues over the cleared list.
                // removeAllViewsInLayout detaches the children without requesting a new layout
                // pass. The firstVisibleItem argument is only logged.
                videos.stopScroll();
                videos.removeAllViewsInLayout();
                Log.e("onLobbyStopped", "onLobbyStopped :: " + firstVisibleItem);
            }
        });
    }

    private void initVideosList(View rootView) {
        // The injected adapter is told to refresh before it is attached, so the list starts from
        // its current data.
        videosAdapter.notifyDataSetChanged();
        videos = (RecyclerView) rootView.findViewById(R.id.videos);
        progressBar = rootView.findViewById(R.id.progressBar);
        videos.setLayoutManager(new LinearLayoutManager(getContext()));
        videos.setAdapter(videosAdapter);

        CustomScrollListener customScrollListener = new CustomScrollListener();
        videos.addOnScrollListener(customScrollListener);
    }

    /**
     * An inner class so it can reach the fragment's getLayoutInflater. Its calls cast the
     * inflater's context to MainActivity, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the idle state acts, bringing the bottom bar back. Dragging and settling are
            // only logged.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    ((MainActivity) getLayoutInflater().getContext()).bottomBarUp();
                    Log.e("CustomScrollListener", "The RecyclerView is not scrolling");
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    Log.e("CustomScrollListener", "Scrolling now");
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    Log.e("CustomScrollListener", "Scroll Settling");
                    break;
            }
        }

        /**
         * A dy of 0, which RecyclerView also reports after layout changes, leaves the bar where it
         * is.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Hide the bottom bar while scrolling down, show it while scrolling up
            if (dy > 0) {
                ((MainActivity) getLayoutInflater().getContext()).bottomBarDown();
            } else if (dy < 0) {
                ((MainActivity) getLayoutInflater().getContext()).bottomBarUp();
            }
        }
    }

}
