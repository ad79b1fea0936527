/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook.share.widget;

import android.content.Context;
import android.view.View;

/**
 * Draws nothing and takes no clicks, unlike the SDK's like button.
 */
public class LikeView extends View {
    public enum ObjectType { UNKNOWN, OPEN_GRAPH, PAGE }

    private String objectId;
    private ObjectType objectType = ObjectType.UNKNOWN;

    public LikeView(Context context) {
        super(context);
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
        this.objectType = objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public ObjectType getObjectType() {
        return objectType;
    }
}
