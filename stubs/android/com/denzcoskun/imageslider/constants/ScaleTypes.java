// Stand-in (stubs/) for the image slider library, which the registry here does not serve:
// only the members that the app calls.
package com.denzcoskun.imageslider.constants;

import android.widget.ImageView;

/** How a slide's image is scaled in the slider. */
public enum ScaleTypes {
    FIT(ImageView.ScaleType.FIT_XY),
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE);

    public final ImageView.ScaleType scaleType;

    ScaleTypes(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
