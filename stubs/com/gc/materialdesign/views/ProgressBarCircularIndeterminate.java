// Stand-in for the material design library's ProgressBarCircularIndeterminate, which no registry
// serves: a plain indeterminate progress circle.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Draws ProgressBar's default spinner, not the library's own custom-painted arcs.
 */
public class ProgressBarCircularIndeterminate extends ProgressBar {

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
