package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Stand-in for SwipeBackLayout (not served): while the gesture is enabled, a drag that starts at the
 * left edge and goes a third of the screen to the right finishes the activity.
 */
public class SwipeBackLayout {

    private final Activity mActivity;
    private boolean mEnable;
    private float mStartX = -1;

    public SwipeBackLayout(Activity activity) {
        mActivity = activity;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Returns true when the event is taken by the gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        float edge = 20 * mActivity.getResources().getDisplayMetrics().density;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartX = event.getX() <= edge ? event.getX() : -1;
        } else if (mStartX >= 0 && event.getX() - mStartX > mActivity.getWindow().getDecorView().getWidth() / 3f) {
            mStartX = -1;
            mActivity.finish();
            return true;
        }
        return false;
    }
}
