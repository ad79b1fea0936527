/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        private Builder put(String key, Object value) {
            content.fields.putString(key, value == null ? null : value.toString());
            return this;
        }

        public Builder setContentUrl(Uri url) {
            return put("link", url);
        }

        public Builder setImageUrl(Uri url) {
            return put("picture", url);
        }

        public Builder setContentTitle(String title) {
            return put("name", title);
        }

        public Builder setContentDescription(String description) {
            return put("description", description);
        }

        public Builder setQuote(String quote) {
            return put("quote", quote);
        }

        public ShareLinkContent build() {
            // Hands out the builder's own object, which later setters still change; the SDK builds
            // a new one.
            return content;
        }
    }
}
