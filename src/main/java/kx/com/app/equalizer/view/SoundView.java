/*
 * Supplies a SoundEffectDialView with sound-themed dial, arc and pointer drawables and a default
 * angle of 90, and starts the base class's animation the first time the view becomes visible.
 */
package kx.com.app.equalizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kx.com.app.equalizer.R;
import unnamed.SoundEffectDialView;

public class SoundView extends SoundEffectDialView {
    /**
     * Set by the first VISIBLE callback and never reset, so hiding and showing the view again does
     * not replay the animation.
     */
    public boolean hasShown = false;

    public SoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The base call runs first, then the animation starts only on the transition to VISIBLE;
        // GONE or INVISIBLE callbacks leave the flag unset.
        if (!hasShown&&visibility==VISIBLE){
            hasShown=true;
            startAnimation();
        }
    }

    @Override
    public int getDefaultAngle() {
        return 90;
    }

    @Override
    public int getDialResId() {
        return R.drawable.sound_dial;
    }

    @Override
    public int getArcResId() {
        return R.drawable.sound_arc_on;
    }

    @Override
    public int getDisabledArcResId() {
        return R.drawable.sound_arc_off;
    }

    @Override
    public int getInactivePointerResId() {
        return R.drawable.sound_pointer_off;
    }

    @Override
    public int getPointerResId() {
        return R.drawable.sound_pointer_on;
    }

    @Override
    public int getPressedPointerResId() {
        return R.drawable.sound_pointer_press;
    }


}
