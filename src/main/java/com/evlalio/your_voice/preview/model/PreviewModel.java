package com.evlalio.your_voice.preview.model;

import com.evlalio.your_voice.category.model.CategoryDataItem;
import com.ye.androidlifecycle.SingleTon;

/**
 * Singleton state of the preview: the saved local video being previewed, if any (a local video is
 * already saved, so leaving its preview asks nothing), and whether the preview was opened to share.
 */
public class PreviewModel implements SingleTon {

    /**
     * Kept apart from data; clearLocal leaves this flag as it was.
     */
    public boolean shareMode;
    private CategoryDataItem data;

    public void setLocalVideo(CategoryDataItem data) {
        this.data = data;
    }

    public CategoryDataItem getData() {
        return data;
    }

    /**
     * True from setLocalVideo with a non-null item until clearLocal. setLocalVideo(null) also
     * makes it false.
     */
    public boolean isLocal() {
        return data != null;
    }

    public void clearLocal() {
        data = null;
    }
}
