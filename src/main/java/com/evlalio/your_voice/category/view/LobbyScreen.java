/*
 * Runs the main lobby screen: a toolbar with a search box, a category spinner, an auto-scrolling
 * card carousel and a tabbed pager with one tab per category, plus one more when search data
 * exists. Picking a tab or a spinner entry goes through updateCategory, which runs the entry's
 * command when it has a key or starts a text search when it has none; VIP entries must first pass
 * a coin spend. Typing a query puts a temporary search tab at position 0 and starts
 * QuerySearchCommand, and clearing the query removes that tab and reloads category 0. Model
 * signals refresh the progress bar and the video list, and reload on a type change, a purchase or
 * a reconnect. onResume decides whether to show an ad from subscription state and a stored flag,
 * and replays a query saved in the default preferences.
 */
package com.evlalio.your_voice.category.view;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.InitialActivity;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.activity.signals.ToolBarChangedSignal;
import com.evlalio.your_voice.ads.AdsService;
import com.evlalio.your_voice.appindexing.Searchdata;
import com.evlalio.your_voice.appindexing.SharedPreference;
import com.evlalio.your_voice.category.model.CardItem;
import com.evlalio.your_voice.category.model.CategoriesModel;
import com.evlalio.your_voice.category.model.CategoryItemData;
import com.evlalio.your_voice.category.model.LobbyModel;
import com.evlalio.your_voice.category.model.commands.QuerySearchCommand;
import com.evlalio.your_voice.category.model.signals.CategoryTypeSignal;
import com.evlalio.your_voice.category.model.signals.LobbyItemsChangedSignal;
import com.evlalio.your_voice.category.model.signals.LobbyStateChangedSignal;
import com.evlalio.your_voice.category.model.signals.LobbyStopChangedSignal;
import com.evlalio.your_voice.category.view.adapter.CardPagerAdapter;
import com.evlalio.your_voice.category.view.adapter.VideosAdapter;
import com.evlalio.your_voice.category.view.signals.ShowLobbySignal;
import com.evlalio.your_voice.coins.command.SpendCoinsCommand;
import com.evlalio.your_voice.search.model.SearchModel;
import com.evlalio.your_voice.search.view.adapter.SuggestAutoCompleteAdapter;
import com.evlalio.your_voice.system.signals.ConnectionSignal;
import com.evlalio.your_voice.utils.LanguageDetector;
import com.evlalio.your_voice.video.model.VideoModel;
import com.evlalio.your_voice.youtube.play_list.value_object.PlayListValueObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.biling.BillingService;
import com.ye.googlewrapper.biling.signals.PurchaseSignal;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen lifecycle hooks (initContentView, onCreate, onResume, onShow) are overrides of
 * BaseScreen, and the class also implements SingleTon and ShowLobbySignal.
 */
public class LobbyScreen extends BaseScreen implements SingleTon, ShowLobbySignal {
    MarshmellowPermission marshmellowPermission;
    public static final int SPAN_COUNT = 3;
    /**
     * The length of this array, three, sets NUM_PAGES and so bounds the carousel's auto-scroll
     * cycle.
     */
    private static final Integer[] IMAGES = {R.drawable.i1, R.drawable.i2, R.drawable.i3};
    /**
     * These three are static, so the auto-scroll runnable and any other instance of this screen
     * share one page cursor and one pager reference.
     */
    private static int currentPage;
    private static int NUM_PAGES;
    private static ViewPager mPager;
    int selectedTabPosition;
    /**
     * Static flag set on a PurchaseSignal; onResume treats it like an active subscription and
     * skips the ad logic.
     */
    public static boolean isSubscribe = false;
    MyPagerAdapter pagerAdapter;
    ViewPager viewPagerMain;
    TabLayout mTabLayoutMain;
    SearchView searchView;
    private MenuItem categoriesMenu;
    /**
     * Dispatcher that onResume calls to hand this screen's toolbar to whoever listens for toolbar
     * changes.
     */
    private ToolBarChangedSignal toolBarChangedSignal = (ToolBarChangedSignal) SignalsBag.inject(ToolBarChangedSignal.class).dispatcher;
    private Toolbar toolBar;
    private Spinner categoriesList;
    private CategoriesAdapter categoriesAdapter;
    private View progressBar;
    /**
     * The lobby model holds the video items shown in the tabs; its item list is cleared before
     * each category or search reload so old results do not linger.
     */
    private LobbyModel lobbyModel = Factory.inject(LobbyModel.class);

    private CategoriesModel categoriesModel = Factory.inject(CategoriesModel.class);
    private VideoModel videoModel = Factory.inject(VideoModel.class);
    private SearchModel searchModel = Factory.inject(SearchModel.class);
    private AdsService adsService = Factory.inject(AdsService.class);
    private BillingService billingService = Factory.inject(BillingService.class);
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    private VideosAdapter videosAdapter;
    /**
     * Index of the last category whose unlock succeeded; the failed-unlock callback moves the
     * spinner back to it.
     */
    private int categorySelectedIndex;
    private RecyclerView videos;
    private ArrayList<Integer> ImagesArray = new ArrayList<>();
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    /**
     * Category type in effect when checkQuery last ran a search; a different current type forces
     * the search to run again.
     */
    private CategoriesModel.Type lastType;
    /**
     * True while the temporary search tab sits at pager position 0; insertFragment sets it and
     * removeFragment clears it, and the search listener reads it to avoid stacking search tabs.
     */
    private boolean fragmentAdded;
    /**
     * Dispatcher called with a page index when the user changes tab and when a search is cleared.
     */
    private LobbyStopChangedSignal lobbyStopChangedSignal = (LobbyStopChangedSignal) SignalsBag.inject(LobbyStopChangedSignal.class).dispatcher;

    @Override
    protected void initContentView() {
        setContentView(R.layout.lobby_layout);
    }

    @Override
    protected void onCreate() {
        // The progress bar and the videos adapter are set up first because later steps and signal
        // listeners use them.
        progressBar = findViewById(R.id.progressBar);
        videosAdapter = Factory.inject(VideosAdapter.class);
        videosAdapter.setShowPrice(false);
        setOrientation(Orientation.PORTRAIT);

        // Runs the IronSource integration check and lets the SDK track network state, both with
        // the activity context.
        IntegrationHelper.validateIntegration(activityContext.getContext());
        IronSource.shouldTrackNetworkState(activityContext.getContext(),true);

        AppOpsManager appOps = (AppOpsManager) activityContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
        setStatusBarVisibility(Visibility.VISIBLE);
        // The toolbar is built before the spinner so its search listener and menu exist before any
        // category loads.
        initToolbar();
        initSpinnerCategories();
        // init must run after initSpinnerCategories, because setupViewPager reads each tab title
        // from categoriesAdapter, which is still null before that call.
        init();
        // Loads the first category at once; tab 0 and spinner entry 0 both map to adapter position
        // 0.
        updateCategory(0);
    }

    private void init() {

        for(int i=0;i<IMAGES.length;i++)
            ImagesArray.add(IMAGES[i]);
        mPager =  findViewById(R.id.viewPager);
        mCardAdapter = new CardPagerAdapter();
        // Four cards are added, the first image twice, while NUM_PAGES counts only the three
        // IMAGES, so the auto-scroll visits card pages 0 to 2.
        mCardAdapter.addCardItem(new CardItem(R.drawable.i1));
        mCardAdapter.addCardItem(new CardItem(R.drawable.i2));
        mCardAdapter.addCardItem(new CardItem(R.drawable.i3));
        mCardAdapter.addCardItem(new CardItem(R.drawable.i1));

        // The transformer is given both the pager and the adapter so it can style the cards as the
        // pages scroll.
        mCardShadowTransformer = new ShadowTransformer(mPager, mCardAdapter);
        mPager.setAdapter(mCardAdapter);
        mPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps three pages on each side of the current one alive, so every card stays built
        // during the scroll cycle.
        mPager.setOffscreenPageLimit(3);

        /*For Automatic Scroolable View*/
        NUM_PAGES = IMAGES.length;
        // The Handler is created on the thread running init, so the Update runnable runs there and
        // can touch the pager.
        final android.os.Handler handler = new android.os.Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Worked cycle: currentPage goes 0, 1, 2, each shown before the increment; when it
                // reaches 3 it resets to 0, so the pages shown are 0, 1, 2, 0 and so on.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // Post-increment: the page is shown first, then the cursor moves to the next one.
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        // The Timer first fires after 3 seconds and then every 3 seconds on its own background
        // thread, so it only posts Update to the handler and never touches views itself.
        Timer swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Tab Layout

        viewPagerMain = findViewById(R.id.view_pager1);
        // The pager adapter must be in place before setupWithViewPager, because the tabs are built
        // from its count and page titles.
        setupViewPager(viewPagerMain);

        mTabLayoutMain = findViewById(R.id.tab_layout);
        mTabLayoutMain.setupWithViewPager(viewPagerMain);

        viewPagerMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                Log.e("onLobbyStoppedXXXXXX","onPageSelected :: "+position);
                // Listeners are told which page was selected before the old items are cleared and
                // the new category loads.
                lobbyStopChangedSignal.onLobbyStopped(position);

                lobbyModel.getItems().clear();
                // The tab position is used directly as the category adapter position, which holds
                // because setupViewPager created the tabs in adapter order.
                updateCategory(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * Builds one placeholder fragment per category entry, plus one extra when search data exists,
     * and titles each tab from the matching categoriesAdapter entry. Example: five categories with
     * search data present give six tabs, titled from adapter entries 0 to 5.
     */
    private void setupViewPager(ViewPager viewPager) {


        if(viewPager != null){
            // The context behind the layout inflater is cast to MainActivity to reach its support
            // FragmentManager, so this screen must be hosted by MainActivity.
            pagerAdapter = new MyPagerAdapter(((MainActivity)getLayoutInflater().getContext()).getSupportFragmentManager());
            LayoutInflater inflater = (LayoutInflater) getRootView().getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);



            int delta = delta();
            for (int i = 0; i < categoriesModel.getItems().size()+delta; i++) {
                CategorySongListFragment tab = new CategorySongListFragment();
                // The fragments stored here only set the tab count and titles; getItem builds the
                // fragments the pager actually shows.
                pagerAdapter.addFrag(tab,categoriesAdapter.getItem(i).title);
            }
            viewPager.setAdapter(pagerAdapter);
        }

    }

    public void setupTabLayout(){
    }

    /**
     * Keeps two parallel lists, fragments and titles, that must stay the same length and in the
     * same order; every add and remove changes both at the same index.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Ignores the stored fragment and creates a fresh one with a one-based index. Example:
            // tab 0 gets newInstance(1), tab 2 gets newInstance(3).
            return CategorySongListFragment.newInstance(position+1);
        }

        @Override
        public int getCount() {
            Log.e("mFragmentListSize",mFragmentList.size()+" ::");
            // The page count is the size of the fragment list, so insertFragment and
            // removeFragment change the number of tabs.
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the parallel title list, so the search tab inserted at 0 shows its
            // own title there.
            return mFragmentTitleList.get(position);
        }

        /**
         * Takes the tab title from categoriesModel items rather than the stored title list, so
         * position must fall within the categories list.
         */
        public View getTabView(int position) {
            View v = LayoutInflater.from(getRootView().getContext()).inflate(R.layout.custom_tab, null);
            TextView tv = (TextView) v.findViewById(R.id.title);
            tv.setText(((CategoryItemData) categoriesModel.getItems().get(position)).title);
            return v;
        }


        /**
         * Adds without notifying the adapter, so it is only called before setAdapter.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Inserts at the given index, shifting later tabs one place to the right, then notifies
         * the pager and marks that a search tab is present.
         */
        public void insertFragment(Fragment fragment,String title,int position) {
            mFragmentList.add(position,fragment);
            mFragmentTitleList.add(position,title);
            notifyDataSetChanged();
            fragmentAdded = true;
        }

        /**
         * Removes the entry at the given index from both lists and clears fragmentAdded, whatever
         * index was removed.
         */
        public void removeFragment(int position){
            mFragmentList.remove(position);
            mFragmentTitleList.remove(position);
            notifyDataSetChanged();
            fragmentAdded = false;
        }
    }

    private int delta() {

        // Returns 1 when the categories model holds search data, adding one tab for the search
        // entry; otherwise 0.
        return categoriesModel.getSearchData()==null? 0 : 1;
    }

    private void initSpinnerCategories() {
        categoriesList =  findViewById(R.id.spinner);
        categoriesAdapter = new CategoriesAdapter();
        categoriesList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A spinner pick uses the same unlock-then-load path as a tab change.
                updateCategory(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        categoriesList.setAdapter(categoriesAdapter);
    }
    /**
     * Wraps the load in a Runnable so a VIP entry loads only after the coin spend succeeds, while
     * a free entry loads at once.
     */
    private void updateCategory(final int position) {
        Runnable onCategoryUnlocked = new Runnable() {
            @Override
            public void run() {
                final CategoryItemData item = categoriesAdapter.getItem(position);
                // An entry with no key is a search entry: its title is the query, searched with
                // the US locale. Keyed entries run their own command instead.
                if (item.key == null) {
                    Log.e("Selected_title","Selected "+item.title);
                    performSearch(item.title, Locale.US);
                } else {
                    Log.e("Selected_title","SelectedXXX "+item.title+"  "+item.key);

                    item.invokeCommand();
                }
                // The index is recorded only after a successful load, so a failed unlock can
                // return to it.
                categorySelectedIndex = position;
                videoModel.categoriename = item.title;
                // The analytics label is the category title for VIP entries and "Free" for all
                // others.
                new AnalyticsEventBuilder().setCategory("category").setAction("select").setLabel(item.vip?item.title:"Free").execute();
            }
        };

        // VIP entries go through SpendCoinsCommand at price 0; on failure the spinner moves back
        // to the last loaded index without animation.
        if (categoriesAdapter.getItem(position).vip) {
            new SpendCoinsCommand().setPrice(0)
                    .setSuccessCallback(onCategoryUnlocked)
                    .setFailCallback(new Runnable() {
                        @Override
                        public void run() {
                            categoriesList.setSelection(categorySelectedIndex, false);
                        }
                    })
                    .execute();
        } else {
            onCategoryUnlocked.run();
        }
    }

    private void updateProgressBar() {
        // Only Loading and Idle change the bar; any other state leaves its visibility as it was.
        switch (lobbyModel.getState()) {
            case Loading:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case Idle:
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    private void initToolbar() {
        toolBar =  findViewById(R.id.toolbar);
        // The menu is inflated before initCategoriesMenu, which looks up its items.
        toolBar.inflateMenu(R.menu.lobby_menu);
        initCategoriesMenu();

        final SearchView toolbarSearchView = toolBar.findViewById(R.id.action_search);
        // Lifting the width limit lets the expanded search box fill the toolbar.
        toolbarSearchView.setMaxWidth(Integer.MAX_VALUE);
        final SearchView.SearchAutoComplete searchAutoComplete = toolbarSearchView.findViewById(R.id.search_src_text);

        searchAutoComplete.setTextColor(Color.WHITE);
        searchAutoComplete.setDropDownBackgroundResource(android.R.color.white);
        searchAutoComplete.setAdapter(new SuggestAutoCompleteAdapter(activityContext.getContext(),android.R.layout.simple_dropdown_item_1line));
        searchAutoComplete.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Picking a suggestion only fills the text box; the text change that follows makes
        // SearchView call onQueryTextChange, which runs the search.
        searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long id) {
                String queryString=(String)adapterView.getItemAtPosition(itemIndex);

                searchAutoComplete.setText(""+queryString);
            }
        });
        final TextView searchTextView = toolBar.findViewById(R.id.searchtxt);
        searchTextView.setText("Search");


        searchTextView.setTypeface(Typeface.createFromAsset(G.app.getAssets(), "JosefinSansSemiBold.ttf"));
        toolbarSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Search","isClicked");
            }
        });

        // The tracker follows the search text field so that each typed search can use the last
        // detected language as its locale.
        final LanguageDetector createLocalTracker = createLocalTracker(toolbarSearchView);

        toolbarSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting puts the query back in the box, hides the keyboard and closes the
                // suggestions; returning true marks the submit as handled.
                searchAutoComplete.setText(""+query);
                hideKeyboard(activityContext.getContext());
                searchAutoComplete.dismissDropDown();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                    // Runs on every change to non-empty text, so each keystroke indexes the text,
                    // logs an analytics event, replaces the search tab and starts a new search.
                    if(!newText.equalsIgnoreCase("")){
                        mPager.setVisibility(View.GONE);
                        mTabLayoutMain.setVisibility(View.GONE);
                        viewPagerMain.invalidate();
                        Log.e("Comebackto","outside "+newText);
                        addtoIbdex(newText);
                        new AnalyticsEventBuilder().setCategory("search").setAction("toolbar").execute();
                        // At most one search tab exists: the earlier one at position 0 is removed
                        // before the new one is inserted there.
                        if(fragmentAdded)
                            pagerAdapter.removeFragment(0);
                        CategorySongListFragment tab = new CategorySongListFragment();
                        // The search tab is titled "." and goes in at position 0, pushing every
                        // category tab one place to the right.
                        pagerAdapter.insertFragment(tab,".",0);
                        viewPagerMain.setCurrentItem(0);
                        lobbyModel.getItems().clear();
                        // Uses the detector's last detected locale instead of the fixed US locale
                        // used for category searches.
                        performSearch(newText, createLocalTracker.getLastDetected());
                        videosAdapter.notifyDataSetChanged();
                    }
                    else {
                        // Clearing the text acts only while a search tab exists. It brings back
                        // the carousel and tabs, sets QuerySearchCommand.isRunning, removes the
                        // tab, drops the search from the categories model and reloads category 0.
                        if(fragmentAdded){
                            mPager.setVisibility(View.VISIBLE);
                            mTabLayoutMain.setVisibility(View.VISIBLE);
                            // The LobbyItemsChangedSignal listener resets this flag to false once
                            // new items arrive.
                            QuerySearchCommand.isRunning = true;
                            Log.e("Comebackto","real");
                            lobbyStopChangedSignal.onLobbyStopped(0);
                            pagerAdapter.removeFragment(0);
                            lobbyModel.getItems().clear();
                            viewPagerMain.setCurrentItem(0);
                            videosAdapter.notifyDataSetChanged();
                            categoriesModel.removesearch();
                            categoriesAdapter.notifyDataSetChanged();
                            updateCategory(0);
                            videosAdapter.notifyDataSetChanged();
                        }

                    }

                return true;
            }
        });
    }
    /**
     * Static helper that hides the soft keyboard using a window token from the given activity.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Passes each typed search text to indexNote.
     */
    private void addtoIbdex(String newText) {
        indexNote(newText);
    }

    @NonNull
    private LanguageDetector createLocalTracker(SearchView searchView) {
        final SearchView.SearchAutoComplete searchEditText = searchView.findViewById(R.id.search_src_text);
        final LanguageDetector tracker = new LanguageDetector();
        tracker.track(searchEditText);
        return tracker;
    }

    private void initCategoriesMenu() {
        Menu menu = toolBar.getMenu();
        // Each menu item sets the category type on the model; returning true marks the click as
        // handled.
        menu.findItem(R.id.action_karaoke).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                categoriesModel.setType(CategoriesModel.Type.Karaouke);
                return true;
            }
        });
        menu.findItem(R.id.action_lyrics).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                categoriesModel.setType(CategoriesModel.Type.Lyrics);
                return true;
            }
        });
    }

    private void updateKaraokeIcon() {
        switch (categoriesModel.getType()) {
            case Karaouke:
                categoriesMenu.setIcon(R.mipmap.mic_full_karaoke);
                break;
            case Lyrics:
                categoriesMenu.setIcon(R.mipmap.lyrics);
                break;
        }
    }

    @Override
    protected void onRegisterToSignals(SignalsHelper helper) {
        super.onRegisterToSignals(helper);
        // A lobby state change refreshes the spinner entries and the progress bar.
        helper.addListener(LobbyStateChangedSignal.class, new LobbyStateChangedSignal() {
            @Override
            public void onStateChanged() {
                categoriesAdapter.notifyDataSetChanged();
                updateProgressBar();
            }
        });
        helper.addListener(LobbyItemsChangedSignal.class, new LobbyItemsChangedSignal() {
            @Override
            public void onItemsChanged() {
                videosAdapter.notifyDataSetChanged();
                // New items have arrived, so the running flag set when a search is cleared goes
                // back to false.
                QuerySearchCommand.isRunning = false;
            }
        });
        // A type change (Karaoke or Lyrics) resets the adapter and reloads the category of the tab
        // shown: keyed items run their command, search items repeat the stored query.
        helper.addListener(CategoryTypeSignal.class, new CategoryTypeSignal() {
            @Override
            public void onCategoryTypeChanged() {
                // Setting the adapter again rebuilds the spinner, and the selection is then
                // matched to the tab on screen.
                categoriesList.setAdapter(categoriesAdapter);
                categoriesList.setSelection(viewPagerMain.getCurrentItem(), false);

                int position = categoriesList.getSelectedItemPosition();

                // The position is INVALID_POSITION when the spinner has no entries, and then
                // nothing reloads.
                if (position != AdapterView.INVALID_POSITION) {
                    categoriesAdapter.notifyDataSetChanged();
                    // An empty play list object is passed to the model before the reload starts.
                    lobbyModel.update(new PlayListValueObject());
                    CategoryItemData item = categoriesAdapter.getItem(position);
                    if (item.key != null) {
                        item.invokeCommand();
                    } else {
                        performSearch(searchModel.getQuery(), Locale.US);
                    }
                }
            }
        });

        helper.addListener(PurchaseSignal.class, new PurchaseSignal() {
            @Override
            public void onPurchase(String productId, TransactionDetails details) {
                // The flag makes later resumes skip the ad logic; the model is then refreshed.
                isSubscribe = true;
                lobbyModel.update();
            }
        });
        helper.addListener(ConnectionSignal.class, new ConnectionSignal() {
            @Override
            public void onConnect() {
                // On reconnect, the command of the entry selected in the spinner runs again.
                CategoryItemData item = categoriesAdapter.getItem(categoriesList.getSelectedItemPosition());
                item.invokeCommand();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        marshmellowPermission = new MarshmellowPermission(activityContext.getContext());
        AppOpsManager appOps = (AppOpsManager) activityContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
        // The toolbar is published on every resume so listeners always have this screen's toolbar.
        toolBarChangedSignal.onToolBarChanged(toolBar);
        videoModel.allowRecording = true;
        billingService = Factory.inject(BillingService.class);

        // A user counts as subscribed when either of the two subscription products is active or a
        // purchase was seen this session; subscribers see no ads.
        if ( billingService.isSubScribe("user_subscription_yearly_2016")||
                billingService.isSubScribe("user_subscription_monthly_2016")||
                isSubscribe) {
            Log.e("subscribe","true");
        } else {

            // gotoEditingScreen skips the ad for exactly one resume and is then reset.
            if(MainActivity.gotoEditingScreen){
                MainActivity.gotoEditingScreen = false;
                Log.e("gotoEditingScrsssseen","goes to false");
            }else{
                Log.e("gotoEditingScreen","show Ad");
                // Beyond the subscription check, an ad is shown only when the SHOWAD preference
                // equals "true" in any case; a missing value counts as "true".
                if (billingService != null &&billingService.isSubScribe("user_subscription_yearly_2016") == false &&
                        billingService.isSubScribe("user_subscription_monthly_2016") == false) {
                    SharedPreferences pref = getLayoutInflater().getContext().getSharedPreferences("PPPMyPref", 0); // 0 - for private mode
                    String showAd = pref.getString("SHOWAD", "true");
                    if (showAd.equalsIgnoreCase("true")) {
                        Log.e("SHOWAD", "show Ad" + showAd);
                        // Whether an ad really appears is left to AdsService's own timing.
                        adsService.showAdIfTime();
                    } else {
                        Log.e("SHOWAD", "do not show Ad");
                    }
                }

            }


        }
        // After the ad logic, the model refreshes, the progress bar matches its state and the
        // video list redraws.
        lobbyModel.update();
        updateProgressBar();
        videosAdapter.notifyDataSetChanged();
        // The flag is consumed at once so the saved query is replayed only once; the query is read
        // from the default preferences, with an empty string when missing.
        if(InitialActivity.isFromGoogleAPPKaraoke)
        {
            InitialActivity.isFromGoogleAPPKaraoke = false;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getLayoutInflater().getContext());
            String searchstr = sharedPreferences.getString("searchstr", "");

            Log.e("namestr",searchstr);
            searchModel.setQuery(searchstr);
            Log.e("searchstr",searchstr);
            final SearchView toolbarSearchView = toolBar.findViewById(R.id.action_search);
            // This replaces the click listener set in initToolbar: a tap now also hides the
            // search_ll layout.
            toolbarSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout rl = findViewById(R.id.search_ll);
                    Log.e("Search","isClicked");
                    rl.setVisibility(View.GONE);
                }
            });

            // Through the search box, so the results come under the search tab as a typed search's.
            toolbarSearchView.setQuery(searchstr, false);

        }
    }

    @Override
    public void onActresult() {

    }

    /**
     * When the search model holds a category index other than -1, that spinner entry is selected.
     * Otherwise the stored query runs again if the selection is invalid, the type changed, the
     * entry is null, or its title differs from the query. Example: query "abc" with a selected
     * entry titled "abc" and the same type runs no search.
     */
    private void checkQuery() {
        if (searchModel.getCategory() != -1) {
            categoriesList.setSelection(searchModel.getCategory());
        } else {
            String query = searchModel.getQuery();
            int position = categoriesList.getSelectedItemPosition();
            if (query != null && (position == AdapterView.INVALID_POSITION || lastType != categoriesModel.getType() ||
                    categoriesAdapter.getItem(position) == null ||
                    !query.equals(categoriesAdapter.getItem(position).title))) {
                performSearch(query,Locale.US);
                // lastType is updated only when a search actually runs.
                lastType = categoriesModel.getType();
            }
        }
    }

    @Override
    protected void onConfigurationPLChanged(boolean portrait) {

    }

    private void performSearch(String query,Locale locale) {
        // A null query does nothing, so no loading state starts.
        if (query == null) {
            return;
        }
        // The query is stored in the categories model and the spinner moves to position 0 before
        // loading starts, so the progress bar shows before the command runs.
        categoriesModel.setSearch(query);
        categoriesList.setSelection(0);
        lobbyModel.startLoading();
        videoModel.categoriename = query;

        // Each search gets a fresh injected command with its query and locale.
        Factory.inject(QuerySearchCommand.class).setQuery(query).setLocal(locale).execute();
    }

    @Override
    public void onShow() {

        // The screen is swapped in first, then checkQuery decides whether the stored query needs
        // to run again.
        replaceScreen();
        checkQuery();
    }

    @Override
    public void onClickVideoItem() {
        // The base class handles the click first; the adapter is told only if it exists.
        super.onClickVideoItem();
        if (videosAdapter != null) {
            videosAdapter.onClickVideoItem();
        }
    }

    @Override
    public String getScreenName() {
        // The name this screen reports is "search".
        return "search";
    }

    /**
     * Builds a note document named after the query plus " karaoke", with the query as its text and
     * a URL built from the same string, and sends it to Firebase App Indexing. The update runs in
     * the background: on success a one-entry list with the same three values is saved through
     * SharedPreference, and on failure only the error message is logged.
     */
    private void indexNote(final String query) {
        Indexable note =
                Indexables.
                        noteDigitalDocumentBuilder().
                        setName(query+" karaoke").
                        setText(query).
                        setUrl("http://songindex.example/notes/" + query + " karaoke").
                        build();
        Task<Void> task =
                FirebaseAppIndex.
                        getInstance().
                        update(note);

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("app_indexing", "App Indexing API: Successfully added note to index");
                Searchdata searchdata = new Searchdata();
                ArrayList<Searchdata> searchdataArrayList = new ArrayList<Searchdata>();
                searchdata.setName(query+" karaoke");
                searchdata.setText(query);
                searchdata.setUrl("http://songindex.example/notes/" + query + " karaoke");
                searchdataArrayList.add(searchdata);
                SharedPreference sharedPreference = new SharedPreference();
                sharedPreference.saveFavorites(getLayoutInflater().getContext(), searchdataArrayList);
                Log.e("searchdatalist",""+searchdataArrayList);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("app_indexing", "App Indexing API: Failed to add note to index. " + e.getMessage());
            }
        });
    }
}
