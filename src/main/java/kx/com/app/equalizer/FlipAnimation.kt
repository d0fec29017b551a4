/*
 * Builds each frame's matrix from a Camera rotation about the Y axis, shifted so that it turns
 * about (centerX, centerY).
 */
package kx.com.app.equalizer

import android.graphics.Camera
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Turns a view about its vertical axis through (centerX, centerY): a half turn to the edge, then
 * back to face the viewer, so the side swapped in at the middle is not mirrored. reverse turns the
 * other way. The progress listener hears the time, 0..1, of each frame.
 */
class FlipAnimation(
    private val centerX: Float,
    private val centerY: Float,
    private val reverse: Boolean
) : Animation() {
    private val camera = Camera()
    private var progressListener: ((Float) -> Unit)? = null

    init {
        // 500 ms, slow at both ends.
        duration = 500
        interpolator = AccelerateDecelerateInterpolator()
    }

    fun setOnProgressListener(listener: (Float) -> Unit) {
        progressListener = listener
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        progressListener?.invoke(interpolatedTime)
        // Up to half way the angle runs 0 to 90, then jumps to -90 and returns to 0; e.g. a time
        // of 0.25 gives 45 and 0.75 gives -45.
        var degrees = if (interpolatedTime <= 0.5f) 180 * interpolatedTime else 180 * interpolatedTime - 180
        if (reverse) degrees = -degrees
        val matrix = t.matrix
        camera.save()
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()
        // Moving the pivot to the origin before the camera rotation and back afterwards makes the
        // turn centre on (centerX, centerY) rather than the view's corner.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
