/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook.share.model;

public class AppInviteContent extends ShareContent {
    public static class Builder {
        private final AppInviteContent content = new AppInviteContent();

        public Builder setApplinkUrl(String url) {
            content.fields.putString("applink_url", url);
            return this;
        }

        public Builder setPreviewImageUrl(String url) {
            content.fields.putString("preview_image_url", url);
            return this;
        }

        public AppInviteContent build() {
            // Hands out the builder's own object, which later setters still change, unlike the
            // SDK.
            return content;
        }
    }
}
