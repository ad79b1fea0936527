/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook.share.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class SharePhotoContent extends ShareContent {
    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();
        private final ArrayList<Bitmap> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo.bitmap);
            return this;
        }

        public SharePhotoContent build() {
            // Reuses one content and one list across builds; the SDK's builder makes new ones.
            content.fields.putParcelableArrayList("photos", photos);
            return content;
        }
    }
}
