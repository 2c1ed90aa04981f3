/*
 * A SurfaceView that adds no behaviour; both constructors pass straight through, the second
 * allowing inflation from layout XML.
 */
package com.example.videoplayerjuli.hd_Utills;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView {
    public MySurfaceView(Context context) {
        super(context);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
