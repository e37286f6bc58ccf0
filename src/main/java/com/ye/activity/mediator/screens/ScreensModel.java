/*
 * Keeps a stack of screens and shows only the top one inside a single parent ViewGroup. Every
 * stack change ends in validateActiveScreen. It pauses the old active screen, creates the new top
 * in this parent if needed and resumes it. It then swaps the parent's only child, reports the
 * change, and shows or hides the bottom bar by screen name. On activity pause a null entry is
 * pushed to mean "no screen shown", which pauses the active screen while keeping the stack; resume
 * pops it. init must run before any stack change, because validateActiveScreen reads parent.
 */
package com.ye.activity.mediator.screens;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ye.activity.mediator.screens.signals.ActiveScreenChangedSignal;
import com.ye.analytics.commands.AnalyticsScreenBuilder;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;

import java.util.ArrayList;

public class ScreensModel implements SingleTon {
    private Context context;
    private ViewGroup parent;
    private ArrayList<BaseScreen> screens = new ArrayList<BaseScreen>();
    private BaseScreen activeScreen;
    /**
     * Identifies the activity last resumed; a pause from any other activity instance is ignored,
     * such as an old activity pausing after a new one resumed.
     */
    private String activityHash = "";
    private ActiveScreenChangedSignal activeScreenChangedSignal = (ActiveScreenChangedSignal) SignalsBag.inject(ActiveScreenChangedSignal.class).dispatcher;
    LinearLayout llBottomView,bottomplace;
    public void init(Context context, ViewGroup parent) {
        if (this.parent != null) {
            // Detaches views from the old container; validateActiveScreen then re-creates the top
            // screen in the new parent, because its parent view differs.
            this.parent.removeAllViews();
        }
        this.parent = parent;
        this.context = context;
        validateActiveScreen();

    }

    public BaseScreen popScreen() {
        // Returns null on an empty stack; otherwise removes the top, which may be the null
        // placeholder, and updates the active screen.
        if(screens.size()==0)
            return null;
        BaseScreen screen = screens.remove(screens.size() - 1);
        validateActiveScreen();
        return screen;
    }

    public void replace(BaseScreen baseScreen) {
        BaseScreen top = topScreen();
        if(top!=null) {
            screens.remove(top);
        }
        openScreen(baseScreen);
    }

    public void openScreen(BaseScreen baseScreen) {
        if(baseScreen !=null) {
            if (!baseScreen.isCreated()) {
                baseScreen.create(LayoutInflater.from(context), parent);
            }
            // Removing first moves a screen already on the stack to the top instead of adding it
            // twice; for example, opening A on [A, B] gives [B, A].
            screens.remove(baseScreen);
        }

        // A null top is the pause placeholder and is dropped before the push; for example, opening
        // B on [A, null] gives [A, B].
        if(screens.size()>0 && topScreen()==null) {
            screens.remove(screens.size() - 1);
        }
        screens.add(baseScreen);
        validateActiveScreen();
    }

    private void validateActiveScreen() {
        BaseScreen currentScreen = topScreen();
        // Nothing changes when the top is already active and either its view is shown or both are
        // null; an empty parent with the same screen, as after init with a new container, forces
        // it to be added again.
        if (currentScreen == activeScreen && (parent.getChildCount() > 0 || activeScreen == null)) {
            return;
        }
        if (activeScreen != null) {
            // The old screen is paused before the new one resumes, so their listeners are never
            // registered at the same time.
            activeScreen.pause();
        }
        if (currentScreen != null) {
            // A screen created inside another container, such as an earlier activity's, is created
            // again inside this one.
            if (currentScreen.getParentView() != parent) {
                currentScreen.create(LayoutInflater.from(context), parent);
            }
            currentScreen.resume();
        }
        setActiveScreen(currentScreen);
        // Leaves exactly one child, the active screen's root, or none when the top is null.
        parent.removeAllViews();
        if (activeScreen != null) {
            parent.addView(activeScreen.getRootView());
        }

        if(currentScreen!=null){
            // Names are compared ignoring case: login, Video and Preview hide the bottom bar, any
            // other screen shows it, and a null top leaves the bar as it was.
            if(currentScreen.getScreenName().equalsIgnoreCase("login") || currentScreen.getScreenName().equalsIgnoreCase("Video") || currentScreen.getScreenName().equalsIgnoreCase("Preview") ) {
                if (llBottomView != null) {
                    llBottomView.setVisibility(View.GONE);
                }
            }else{
                if (llBottomView != null) {
                    llBottomView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void closeScreen(BaseScreen baseScreen) {
        screens.remove(baseScreen);
        validateActiveScreen();
        // onDestroy runs after the next screen became active, so a closed top screen is paused
        // first.
        baseScreen.onDestroy();
    }

    public int getScreenCount() {
        return screens.size();
    }

    public BaseScreen getActiveScreen() {
        return activeScreen;
    }

    public boolean isHandlingBack() {
        // Only a screen that implements BackHandler can consume the press; any other screen gives
        // false.
        return activeScreen instanceof BackHandler && ((BackHandler)activeScreen).obBackPressed();
    }

    public void setActiveScreen(BaseScreen activeScreen) {
        // Skipping an unchanged value keeps analytics and the signal from firing twice for the
        // same screen.
        if (this.activeScreen == activeScreen) {
            return;
        }
        this.activeScreen = activeScreen;
        if(activeScreen!=null) {
            new AnalyticsScreenBuilder().setScreenName(activeScreen.getScreenName()).execute();
        }
        activeScreenChangedSignal.onActiveScreenChanged(activeScreen);
    }

    public void pause(Activity baseActivity) {
        if(!activityHash.equals(getHash(baseActivity)))
            return;
        if (topScreen() == null) {
            return;
        }
        // Pushing null makes validateActiveScreen pause the active screen and empty the container,
        // while the real screens stay below.
        openScreen(null);
    }

    public void resume(Activity baseActivity) {
        activityHash = getHash(baseActivity);
        if (screens.size() == 0) {
            return;
        }
        if (topScreen() == null) {
            // Drops the null placeholder, so the screen beneath it becomes active again.
            popScreen();
        }
    }
    private String getHash(Activity baseActivity) {
        // The class name plus the instance hash code tells apart two instances of the same
        // activity class.
        return baseActivity.getClass().getName() + baseActivity.hashCode();
    }
    private BaseScreen topScreen() {
        if(screens.size()==0)
            return null;
        return screens.get(screens.size()-1);
    }

    public void onActivityPause() {
        if (activeScreen != null) {
            activeScreen.onActivityPause();
        }
    }

    public void onactresult() {
        if (activeScreen != null) {
            activeScreen.onActresult();
        }
    }

    public void onConfigurationPLChanged(boolean isLandscape) {
        if (activeScreen != null) {
            Log.e("ScreensModel","screenname "+activeScreen.getScreenName());
            activeScreen.onConfigurationPLChanged(isLandscape);
        }
    }

    public void setBottomView(LinearLayout llBottomView) {
        this.llBottomView=llBottomView;
    }
    public void setBottomPlace(LinearLayout bottomplace) {
        this.bottomplace =bottomplace;
    }

    public void onPermissionCall(boolean gotPermission) {
        if (activeScreen != null) {
            Log.e("ScreensModel","screenname "+activeScreen.getScreenName());
            activeScreen.onPermissionCall(gotPermission);
        }
    }
    public boolean getCurrentScreen(){
        BaseScreen currentScreen = topScreen();
        if(currentScreen!=null){
            // "OtherDid" is matched ignoring case, but "Search" must match exactly.
            if(currentScreen.getScreenName().equalsIgnoreCase("OtherDid") || currentScreen.getScreenName().equals("Search")){
                return true;
            }

            return false;
        }
        // An empty stack also returns true, the same as the "OtherDid" and "Search" screens (the
        // lobby's "search" does not count).
        return true;
    }
    public String getCurrentScreenName(){
        BaseScreen currentScreen = topScreen();
        if(currentScreen!=null){

            return currentScreen.getScreenName();
        }
        // An empty stack reports "other_did".
        return "other_did";
    }
}
