package com.talnonix.commondiary.giv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the full screen photo.
 */
public class GestureImageView extends ImageView {

    /**
     * Both constructors only pass through; the AttributeSet one is needed for layout inflation.
     */
    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
