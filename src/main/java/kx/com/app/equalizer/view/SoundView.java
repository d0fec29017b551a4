package kx.com.app.equalizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.SoundEffectDialView;

public class SoundView extends SoundEffectDialView {
    public boolean hasShown = false;

    public SoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The animation runs only the first time the view reports VISIBLE after the super call;
        // hasShown is never cleared, so later hide and show cycles leave it alone.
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
        return 2131231332;
    }

    @Override
    public int getArcResId() {
        return 2131231334;
    }

    @Override
    public int getDisabledArcResId() {
        return 2131231333;
    }

    @Override
    public int getInactivePointerResId() {
        return 2131230870;
    }

    @Override
    public int getPointerResId() {
        return 2131230871;
    }

    @Override
    public int getPressedPointerResId() {
        return 2131230872;
    }


}
