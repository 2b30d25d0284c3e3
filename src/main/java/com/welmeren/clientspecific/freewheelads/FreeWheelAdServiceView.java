/*
 * A concrete ad view that only passes its constructor arguments up, keeping every base-class
 * behaviour unchanged.
 */
package com.welmeren.clientspecific.freewheelads;

import android.content.Context;
import android.util.AttributeSet;

public class FreeWheelAdServiceView extends BaseFreeWheelAdServiceView {

    public FreeWheelAdServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
