// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): an image
// value, as LOAD_IMAGE() and the label functions return it.
package org.x3y.ainformes.expression.variables;

import android.graphics.Bitmap;

public class ImageValue extends Value implements ImageValueWrapper {

    public ImageValue(Bitmap bitmap) {
        super(bitmap);
    }

    /** An image prints no text. */
    @Override
    public String toString() {
        return "";
    }
}
