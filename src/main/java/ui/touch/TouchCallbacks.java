/*
 * Touch-handling contract that tracks an optional current target and can clear or cancel its
 * state.
 */
package ui.touch;

import android.view.MotionEvent;

import javax.annotation.Nullable;

public interface TouchCallbacks {
    @Nullable
    TouchTarget getTarget();

    void setTarget(@Nullable TouchTarget target);

    boolean onTouchEvent(MotionEvent event);

    void clear();

    void cancel();
}
