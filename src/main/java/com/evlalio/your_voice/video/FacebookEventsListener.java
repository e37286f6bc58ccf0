/*
 * Single-method callback interface that passes a ShareLinkContent to its implementer.
 */
package com.evlalio.your_voice.video;

import com.facebook.share.model.ShareLinkContent;

public interface FacebookEventsListener {
    void onShareContentStored(ShareLinkContent shareLinkContent);
}
