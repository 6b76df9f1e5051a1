package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.MotionEvent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Stand-in for SwipeBackLayout's SwipeBackActivity (not served): hands every touch to its
 * SwipeBackLayout first.
 */
public class SwipeBackActivity extends Activity {

    private SwipeBackLayout mSwipeBackLayout;

    /**
     * Made lazily on first call in this stub, unlike the library, whose activity builds its layout
     * in onCreate through a helper.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(this);
        }
        return mSwipeBackLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return getSwipeBackLayout().onTouchEvent(event) || super.dispatchTouchEvent(event);
    }
}
