/*
 * Declares one callback method, onItemClick, that receives a single VideoInfo item.
 */
package com.evlalio.your_voice.other_did.view;

import com.evlalio.your_voice.model.VideoInfo;

public interface OnItemClickListener {

    void onItemClick(VideoInfo item);
}
