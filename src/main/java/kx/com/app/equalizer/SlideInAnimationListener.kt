/*
 * When a preceding animation ends, attaches a 3-second decelerating slide that brings the band
 * container in from off-screen: from the left in left-to-right layouts and from the right in
 * right-to-left ones.
 */
package kx.com.app.equalizer

import com.fenvaro.eqlibrary.view.EqScrollView
import unnamed.LayoutDirectionHelper

class SlideInAnimationListener(
    private val view: EqScrollView,
    private val activity: EQActivity
) : android.view.animation.Animation.AnimationListener {

    override fun onAnimationRepeat(animation: android.view.animation.Animation) {
    }

    override fun onAnimationStart(animation: android.view.animation.Animation) {
    }

    override fun onAnimationEnd(animation: android.view.animation.Animation) {
        // The offset is the scroll view's width: a 1080-pixel view starts at -1080 in LTR or +1080
        // in RTL and ends at 0.
        val translateAnimation = android.view.animation.TranslateAnimation(
            if (LayoutDirectionHelper.isRtl()) view.getWidth().toFloat() else -view.getWidth().toFloat(),
            0.0f, 0.0f, 0.0f
        )
        translateAnimation.setDuration(3000L)
        translateAnimation.setFillAfter(true)
        translateAnimation.setInterpolator(android.view.animation.DecelerateInterpolator())
        activity.bandContainer?.setAnimation(translateAnimation)
    }
}
