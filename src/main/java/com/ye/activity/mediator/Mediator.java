/*
 * Base for controllers that own one view and may own child mediators. create either wraps an
 * existing view or, given an inflater and a parent, lets the subclass supply its view in
 * initContentView before onCreate runs. Child mediators attached with attachMediator share this
 * mediator's signal helper. onRegisterToSignals is passed down to them.
 */
package com.ye.activity.mediator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ye.androidlifecycle.signal.SignalsHelper;

import java.util.ArrayList;

public abstract class Mediator  {
    private ArrayList<Mediator> mediators = new ArrayList<>();
    private boolean created;
    protected SignalsHelper signalsHelper;
    private LayoutInflater layoutInflater;
    private View view;
    private ViewGroup parent;
    public void create(View view) {
        created = true;
        this.view = view;
        layoutInflater = LayoutInflater.from(view.getContext());
        // Clearing the children before onCreate keeps a re-created mediator from registering the
        // same children twice.
        mediators.clear();
        onCreate();
    }

    public View create(LayoutInflater layoutInflater, ViewGroup parent) {
        created = true;
        this.layoutInflater = layoutInflater;
        this.parent = parent;
        initContentView();
        // initContentView must call one of the setContentView overloads; otherwise creation stops
        // with an Error.
        if (view == null) {
            throw new Error("You must call setContentView during initContentView");
        }
        onCreate();
        return getRootView();
    }

    protected abstract void initContentView();

    protected void setContentView(int layoutRes) {
        // The parent supplies the layout params, but attachToRoot is false, so the caller adds the
        // view itself.
        this.view = layoutInflater.inflate(layoutRes, getParentView(), false);
    }

    protected void setContentView(View view) {
        this.view = view;
    }
    protected abstract void onCreate();

    protected <T extends View> T findViewById(int id) {
        validateView();
        return view.findViewById(id);
    }

    public View getRootView() {
        validateView();
        return view;
    }

    private void validateView() {
        if (view == null) {
            throw new IllegalStateException("setContentView wasn't been called");
        }
    }

    protected LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * Example: a detached view that is itself a ViewGroup counts as its own parent view; a
     * detached plain View gives null.
     */
    public ViewGroup getParentView() {
        if (parent != null) {
            return parent;
        } else if (view == null) {
            return null;
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            return viewGroup == null && view instanceof ViewGroup ? (ViewGroup) view : viewGroup;
        }
    }
    public boolean isCreated() {
        return created;
    }

    protected void attachMediator(Mediator mediator) {
        // The child keeps the helper reference this mediator holds at attach time.
        mediator.signalsHelper = signalsHelper;
        mediators.add(mediator);
    }

    /**
     * The default only forwards to the children, so an override that skips super leaves them
     * unregistered.
     */
    protected void onRegisterToSignals(SignalsHelper signalsHelper) {
        for (Mediator mediator : mediators) {
            mediator.onRegisterToSignals(signalsHelper);
        }
    }
}
