// Stand-in for AVLoadingIndicatorView (com.wang.avi): the loading view of dialog_loading. It shows the platform's
// indeterminate spinner instead of the library's indicator animations (no custom attributes).
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * This is a ProgressBar, while the library's view extends View.
 */
public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
