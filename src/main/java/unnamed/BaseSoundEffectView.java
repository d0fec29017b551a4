/*
 * Declares the contract the round dials fill in: they load images through loadDrawable, keep a
 * progress and a percent, and report to one OnPercentChangeListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** A control that reports a percent; the round bass and virtualizer dials build on it. */
public abstract class BaseSoundEffectView extends View {

    public BaseSoundEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected Drawable loadDrawable(int resId) {
        // Goes through DrawableLoader with the view's own context.
        return DrawableLoader.load(getContext(), resId);
    }

    public abstract void setEnable(boolean enable);

    /** Moves to progress without telling the listener. */
    public abstract void setProgress(int progress);

    public abstract int getPercent();

    public abstract int getProgress();

    public abstract void setOnPercentChangeListener(OnPercentChangeListener listener);

    public interface OnPercentChangeListener {
        void onPercentChanged(int percent, boolean fromTouch);

        /** The percent after the finger is lifted. */
        void onPercentCommitted(int percent);

        void onTouchWhileDisabled();

        /** Each move of a drag. */
        void onDragged();
    }
}
