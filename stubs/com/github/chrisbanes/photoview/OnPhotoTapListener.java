// Replacement for PhotoView's OnPhotoTapListener: called with the tap position as fractions
// (0..1) of the shown photo's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
