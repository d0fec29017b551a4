/*
 * The constructors load the saved settings through MarqueeHelper.load, so a strip inflated from a
 * layout already has its colours, width and speed. Each onDraw builds an even-odd path from an
 * outer and an inner rounded rectangle. It fills the ring between them with a sweep gradient
 * turned to the current angle. While the speed is above zero, it advances the angle and asks for
 * the next frame, so the setters only need to store and invalidate.
 */
package com.fenvaro.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * The edge-lighting strip: a sweep gradient of the chosen colours, drawn as a band of the chosen
 * width around the view's edge and turned by the speed every frame. It starts from the saved
 * settings.
 */
public class MarqueeSweepGradientView extends View {
    /**
     * SweepGradient needs at least two colours; load supplies the saved list plus the first colour
     * again.
     */
    int[] colors;
    /** The width setting, 0..10; the band is (width + 1) * 2 dp. */
    int width;
    /** Degrees turned per two frames, 0..15. */
    int baseRotate;
    /** Corner radii in px: top inner, top outer, bottom inner, bottom outer. */
    final float[] radii = new float[4];
    /**
     * Current turn in degrees, kept below 360 by onDraw.
     */
    private float angle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Matrix matrix = new Matrix();

    public MarqueeSweepGradientView(Context context) {
        this(context, null);
    }

    public MarqueeSweepGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before any setter, so the saved values are the starting state.
        MarqueeHelper.load(context, this);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setWidth(int width) {
        this.width = width;
        invalidate();
    }

    public void setBaseRotate(int baseRotate) {
        this.baseRotate = baseRotate;
        invalidate();
    }

    public void setRadii(float topIn, float topOut, float bottomIn, float bottomOut) {
        radii[0] = topIn;
        radii[1] = topOut;
        radii[2] = bottomIn;
        radii[3] = bottomOut;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Clamped to half the shorter side so the inner rectangle never turns inside out; e.g.
        // width 2 at density 3 gives (2+1)*2*3 = 18 px.
        float band = Math.min((width + 1) * 2 * getResources().getDisplayMetrics().density, Math.min(w, h) / 2);
        float ti = radii[0], to = radii[1], bi = radii[2], bo = radii[3];
        path.reset();
        // Even-odd leaves the inner rectangle unfilled, so only the band between the two
        // rectangles is painted.
        path.setFillType(Path.FillType.EVEN_ODD);
        // Each corner takes an x and a y radius in the order top-left, top-right, bottom-right,
        // bottom-left, so the top corners use one radius and the bottom corners the other.
        path.addRoundRect(new RectF(0, 0, w, h), new float[]{to, to, to, to, bo, bo, bo, bo}, Path.Direction.CW);
        path.addRoundRect(new RectF(band, band, w - band, h - band), new float[]{ti, ti, ti, ti, bi, bi, bi, bi}, Path.Direction.CW);
        // Centred on the view; a null positions array spaces the colours evenly around the circle.
        SweepGradient gradient = new SweepGradient(w / 2, h / 2, colors, null);
        // Rotating the shader instead of the path makes the colours travel around a fixed ring.
        matrix.setRotate(angle, w / 2, h / 2);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        canvas.drawPath(path, paint);
        if (baseRotate > 0) {
            // Half of baseRotate per frame, so speed 5 turns 2.5 degrees a frame, or 150 degrees a
            // second at 60 frames a second; speed 0 draws once and stops animating.
            angle = (angle + baseRotate / 2f) % 360;
            postInvalidateOnAnimation();
        }
    }
}
