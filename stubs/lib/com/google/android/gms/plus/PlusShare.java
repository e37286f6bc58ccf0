// Local stand-in for the unserved Google+ API: sharing. With no Google+ app, the Builder gives a
// plain Android share intent (ACTION_SEND) that any sharing app can take.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds share intents.
 */
public final class PlusShare {

    private PlusShare() {
    }

    /** A share of text, a content link and an attached stream. */
    public static final class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Context context) {
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        /** Attaches a file or content Uri, which the receiving app may read. */
        public Builder addStream(Uri stream) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return this;
        }

        /** A link to share; it follows the text. */
        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** The share intent: EXTRA_TEXT holds the text and the content link, one per line. */
        public Intent getIntent() {
            Intent share = new Intent(intent);
            StringBuilder all = new StringBuilder();
            if (text != null)
                all.append(text);
            if (contentUrl != null)
                all.append(all.length() > 0 ? "\n" : "").append(contentUrl);
            if (all.length() > 0)
                share.putExtra(Intent.EXTRA_TEXT, all.toString());
            return share;
        }
    }
}
