/*
 * Base image view for fixed artwork. Every constructor calls init, which asks the subclass for a
 * resource id and shows it. The id is set directly in the layout editor, and at run time the
 * bitmap is taken from the injected CacheManager, keyed by that id.
 */
package com.evlalio.your_voice.res;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evlalio.your_voice.utils.CacheManager;
import com.ye.androidlifecycle.Factory;

public abstract class ImageRes extends ImageView {
    /**
     * Field initializers run after super() returns but before init(), so the injected manager is
     * already set when init reads it.
     */
    private CacheManager cacheManager = Factory.inject(CacheManager.class);

    public ImageRes(Context context) {
        super(context);
        init();
    }

    public ImageRes(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageRes(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageRes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void init() {
        if (isInEditMode())
            setImageResource(getImageRes());
        else
            setImageBitmap(cacheManager.get(getImageRes()));
    }

    /**
     * Called from the constructor, so a subclass must return a value that does not depend on its
     * own fields, which are not yet initialized then.
     */
    protected abstract int getImageRes();
}
