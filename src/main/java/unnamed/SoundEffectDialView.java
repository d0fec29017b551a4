/*
 * Circular dial control that draws a dial plate, a coloured arc that grows with the value, and a
 * rotating pointer, and lets the user drag the pointer around the centre. The value lives in
 * currentAngle, the degrees swept from startAngle within 0..sweepAngle. Touches change it
 * directly, while setProgress and animateToProgress drive it toward targetAngle through a 600 ms
 * ValueAnimator. Once the view has a size, updateLayout scales the drawables to fit and turns the
 * arc image into a shader. Each draw reports percent changes to the listener, and the first draw
 * after the finger lifts also reports the committed percent.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

public abstract class SoundEffectDialView extends BaseSoundEffectView implements ValueAnimator.AnimatorUpdateListener {
    public Paint arcPaint;
    public RectF arcRect;
    public Drawable centerDrawable;
    public float centerX;
    public float centerY;
    public double touchRadiusSquared;
    /**
     * Degrees currently swept from startAngle, kept between 0 and sweepAngle; this is the value
     * that is drawn.
     */
    public float currentAngle;
    public int diameter;
    public final PaintFlagsDrawFilter drawFilter;
    public boolean enabled;
    public float halfRadius;
    public int horizontalAngle;
    public float lastTouchAngle;
    /**
     * Last percent sent to the listener, so an unchanged value is not reported again.
     */
    public int lastPercent;
    public float lastValueAnim;
    public final int maxProgress;
    public boolean notifyEnabled;
    public final boolean isVolume;
    public final boolean isPercent;
    /**
     * Degrees per reported percent: degreesPerPercent when isPercent is set, otherwise half of it,
     * which gives 0..200 over the full sweep.
     */
    public float percentScale;
    public BaseSoundEffectView.OnPercentChangeListener percentListener;
    public float radius;
    public boolean animationReady;
    public boolean isDown;
    public int sweepAngle;
    public int startAngle;
    public int halfSweepAngle;
    public float degreesPerPercent;
    /**
     * The value the dial is animating toward or was last dragged to; getPercent, getProgress and
     * the commit callback read this rather than currentAngle.
     */
    public float targetAngle;
    public Drawable thumbDrawable;
    public float thumbScale;
    public boolean touchActive;
    public boolean isNotLimitScale;
    public boolean needsCallback;
    public boolean touchCancelled;
    public ValueAnimator valueAnimator;
    public int intrinsicWidth;

    public SoundEffectDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchActive = false;
        isNotLimitScale = false;
        horizontalAngle = 0;
        animationReady = true;
        // These angle values are provisional; initAngles below recomputes them from the attributes
        // or from getDefaultAngle.
        startAngle = 138;
        sweepAngle = 360 - (startAngle - 90) * 2;
        degreesPerPercent = sweepAngle / 100.0F;
        halfSweepAngle = sweepAngle / 2;
        lastValueAnim = -1;
        currentAngle = 0;
        targetAngle = 0;
        enabled = true;
        touchCancelled = false;
        needsCallback = false;
        diameter = 0;
        thumbScale = 1;
        isDown = false;
        notifyEnabled = true;
        lastPercent = 0;

        // The attributes are read before initAngles because horizontalAngle and isPercent feed
        // that calculation.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SoundEffectView);
        isPercent = a.getBoolean(R.styleable.SoundEffectView_isPercent, true);
        maxProgress = a.getInt(R.styleable.SoundEffectView_maxProgress, 1000);
        isVolume = a.getBoolean(R.styleable.SoundEffectView_isVolume, false);
        horizontalAngle = a.getInt(R.styleable.SoundEffectView_horizontalAngle, 0);
        isNotLimitScale = a.getBoolean(R.styleable.SoundEffectView_isNotLimitScale, false);
        a.recycle();

        // Subclass hook for extra attributes. Like getDefaultAngle and getDialResId, it runs
        // inside this constructor, before the subclass's own field initializers have run.
        initAttributes(context, attrs);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        initAngles();

        // Only the dial's intrinsic width is kept here; onMeasure uses it as the size cap.
        Drawable dialDrawable = loadDrawable(getDialResId());
        if (dialDrawable != null) {
            intrinsicWidth = dialDrawable.getIntrinsicWidth();
        }
    }

    public void initAttributes(Context context, AttributeSet attrs) {
    }

    /** The start angle; 90 (straight down) gives a full circle. Called from the constructor. */
    public abstract int getDefaultAngle();

    /** The dial plate; its width caps the view's size. Called from the constructor. */
    public abstract int getDialResId();

    public abstract int getArcResId();

    public abstract int getDisabledArcResId();

    public abstract int getPointerResId();

    public abstract int getInactivePointerResId();

    public abstract int getPressedPointerResId();

    /** Angle in degrees of the point (tx, ty) around the centre (cx, cy). */
    public float calculateAngle(float cx, float cy, float tx, float ty) {
        // Screen y grows downward, so the result is measured clockwise from the positive x axis,
        // in 0..360 like the angles drawArc takes; for example, a point right of and below the
        // centre at equal distances gives 45.
        float dx = tx - cx;
        float dy = ty - cy;
        double angle;
        if (dx != 0) {
            angle = Math.abs(dy / dx);
            if (dx > 0) {
                if (dy >= 0) {
                    angle = Math.atan(angle);
                } else {
                    angle = 2 * Math.PI - Math.atan(angle);
                }
            } else {
                if (dy >= 0) {
                    angle = Math.PI - Math.atan(angle);
                } else {
                    angle = Math.PI + Math.atan(angle);
                }
            }
        } else {
            // On the vertical line through the centre, a point below gives 90 and any other point
            // gives -90.
            if (dy > 0) {
                angle = Math.PI / 2;
            } else {
                angle = -Math.PI / 2;
            }
        }
        return (float) (angle * 180 / Math.PI);
    }

    /**
     * A non-zero horizontalAngle attribute overrides the subclass default. The sweep is symmetric
     * about straight down: with startAngle 138, sweepAngle = 360 - (138 - 90) * 2 = 264, so the
     * arc runs clockwise from 138 to 402 (that is, 42) and halfSweepAngle is 132.
     */
    public void initAngles() {
        if (horizontalAngle != 0) {
            startAngle = horizontalAngle;
        } else {
            startAngle = getDefaultAngle();
        }
        if (startAngle == 0) {
            throw new IllegalArgumentException("Incorrect angle setting !");
        }
        sweepAngle = 360 - (startAngle - 90) * 2;
        degreesPerPercent = sweepAngle / 100.0F;
        halfSweepAngle = sweepAngle / 2;
        // With a 264 sweep, degreesPerPercent is 2.64 and percentScale is 2.64 or 1.32.
        percentScale = isPercent ? degreesPerPercent : degreesPerPercent / 2.0f;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A finger on the dial cancels any running animation, so animated values do not overwrite
        // the drag.
        if (isDown) {
            animation.cancel();
            return;
        }
        float value = (float) animation.getAnimatedValue();
        setValueAnim(value);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event asks the parent not to intercept, so a scrolling parent cannot take over a
        // drag; onTouchEvent hands interception back when a touch lands or strays outside the
        // dial.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Returning null here avoids Bitmap.createBitmap, which rejects sizes that are not
        // positive.
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        // Opaque drawables use RGB_565; anything with transparency needs ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public void notifyPercentChanged() {
        // The percent is truncated: with percentScale 2.64, a currentAngle of 100 gives 37.
        int percent = (int) (currentAngle / percentScale);
        if (percent != lastPercent) {
            lastPercent = percent;
            // A change still updates lastPercent while notifications are off, so it is not
            // replayed once they are turned back on.
            if (percentListener != null && notifyEnabled) {
                percentListener.onPercentChanged(percent, touchActive);
            }
        }
    }

    public void updateLayout() {
        // onSizeChanged calls this again once a size exists, so returning early before layout
        // loses nothing.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Drawable arcDrawable = loadDrawable(enabled ? getArcResId() : getDisabledArcResId());
        thumbDrawable = loadDrawable(enabled ? getPointerResId() : getInactivePointerResId());
        centerDrawable = loadDrawable(getDialResId());

        if (centerDrawable != null) {
            // The drawables shrink when the dial image is wider than the available diameter, and
            // isNotLimitScale also lets them grow; for example, a 300 px diameter with a 400 px
            // dial gives thumbScale 0.75.
            boolean shouldScale = diameter < centerDrawable.getIntrinsicWidth();
            if (isNotLimitScale || shouldScale) {
                thumbScale = diameter * 1.0f / (centerDrawable.getIntrinsicWidth() * 1.0f);
            } else {
                thumbScale = 1;
            }
        }

        // The pointer and dial are centred at their scaled intrinsic size; the arc is handled
        // separately as a shader.
        setDrawableBounds(thumbScale, thumbDrawable);
        setDrawableBounds(thumbScale, centerDrawable);

        if (arcDrawable != null) {
            // The arc image is rasterised at its scaled size and used as a clamped BitmapShader
            // mapped onto a rectangle centred in the view. arcRect becomes that same rectangle, so
            // drawArc with this paint shows the arc image only inside the swept wedge.
            Bitmap bitmap = drawableToBitmap(arcDrawable, (int) (arcDrawable.getIntrinsicWidth() * thumbScale),
                    (int) (arcDrawable.getIntrinsicHeight() * thumbScale));
            Matrix matrix = new Matrix();
            if (bitmap != null) {
                RectF drawableRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF viewRect = new RectF(getWidth() / 2.0f - drawableRect.width() / 2.0f,
                        getHeight() / 2.0f - drawableRect.height() / 2.0f,
                        getWidth() / 2.0f + drawableRect.width() / 2.0f,
                        getHeight() / 2.0f + drawableRect.height() / 2.0f);
                matrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
                Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(matrix);
                arcPaint.setShader(shader);
                matrix.mapRect(arcRect, drawableRect);
            }
        }
        // radius is half the scaled dial width and sets the touch limits in onTouchEvent.
        radius = centerDrawable != null ? thumbScale * centerDrawable.getIntrinsicWidth() / 2.0f : 0;
        centerX = getWidth() / 2.0f;
        centerY = getHeight() / 2.0f;
        invalidate();
    }

    public final void setDrawableBounds(float scale, Drawable... drawables) {
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(getDrawableBounds(scale, drawable));
            }
        }
    }

    public final Rect getDrawableBounds(float scale, Drawable drawable) {
        float width = scale * drawable.getIntrinsicWidth();
        float height = scale * drawable.getIntrinsicHeight();
        // Centres the scaled drawable: in a 400 px wide view, a 300 px wide drawable gets left 50
        // and right 350.
        return new Rect((int) ((getWidth() - width) / 2), (int) ((getHeight() - height) / 2),
                (int) ((getWidth() - width) / 2 + width), (int) ((getHeight() - height) / 2 + height));
    }

    public void startAnimation() {
        // This runs only once: after the first call it returns at once, and it animates up from 0
        // to the current targetAngle.
        if (!animationReady) {
            return;
        }
        animationReady = false;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        valueAnimator = ValueAnimator.ofFloat(0, targetAngle);
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The diameter is taken from the smaller side and has only the horizontal padding
        // subtracted.
        diameter = Math.min(getWidth(), getHeight()) - getPaddingStart() - getPaddingEnd();
        updateLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(widthSize, heightSize);
        // Both dimensions become the smaller offered size, capped at the dial's intrinsic width,
        // and keep the parent's modes; offered 500 by 400 with a 300 px dial, the specs passed on
        // are 300 by 300.
        if (intrinsicWidth < size) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(intrinsicWidth, MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(intrinsicWidth, MeasureSpec.getMode(heightMeasureSpec)));
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.getMode(heightMeasureSpec)));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until updateLayout has loaded the dial drawable.
        if (centerDrawable == null) {
            return;
        }
        canvas.setDrawFilter(drawFilter);

        notifyPercentChanged();
        // touchActive is cleared after the report, so only the first draw after a touch event
        // tells the listener that the change came from touch.
        touchActive = false;

        canvas.save();
        centerDrawable.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.drawArc(arcRect, startAngle, currentAngle == 0 ? 0.001f : currentAngle, true, arcPaint);
        // Rotation is relative to the middle of the sweep: with a 264 sweep the pointer turns by
        // -132 at empty, 0 halfway and +132 at full.
        canvas.rotate(currentAngle - halfSweepAngle, getWidth() / 2.0f, getHeight() / 2.0f);
        if (thumbDrawable != null) {
            thumbDrawable.draw(canvas);
        }
        canvas.restore();

        // needsCallback is set when the finger lifts, so the committed percent is reported once,
        // on the first draw after release, and then the flag is cleared.
        if (percentListener != null && needsCallback) {
            percentListener.onPercentCommitted((int) (targetAngle / percentScale));
        }
        needsCallback = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled dial consumes no touches, but it tells the listener about the attempt.
        if (!enabled) {
            if (percentListener != null) {
                percentListener.onTouchWhileDisabled();
            }
            return false;
        }
        touchActive = true;
        // A touch turns back on the listener notifications that setProgress turned off.
        notifyEnabled = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float touchX = event.getX();
                float touchY = event.getY();
                lastTouchAngle = calculateAngle(centerX, centerY, touchX, touchY);
                double distance = Math.pow(touchX - getWidth() / 2.0f, 2) + Math.pow(touchY - getHeight() / 2.0f, 2);
                // Touches farther than 4/3 of the dial radius from the centre are declined; with
                // radius 150 the limit is 200 px.
                if (distance > Math.pow(4.0f * radius / 3.0f, 2)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                thumbDrawable = loadDrawable(getPressedPointerResId());
                setDrawableBounds(thumbScale, thumbDrawable);
                halfRadius = radius / 2;
                touchRadiusSquared = Math.pow(radius + halfRadius, 2);
                isDown = true;
                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                float moveAngle = calculateAngle(centerX, centerY, moveX, moveY);

                distance = Math.pow(moveX - getWidth() / 2.0f, 2) + Math.pow(moveY - getHeight() / 2.0f, 2);
                // Once a move strays outside the limit, the rest of that gesture is ignored until
                // UP or CANCEL clears touchCancelled.
                if (touchCancelled || distance > Math.pow(4.0f * radius / 3.0f, 2)) {
                    touchCancelled = true;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }

                // Unwrap jumps across the 0/360 boundary
                float angleDiff = moveAngle - lastTouchAngle;
                // For example, moving from 350 to 10 gives -340, which is corrected to +20, so
                // crossing the 0 line moves the dial by the small step.
                if (angleDiff < -270) {
                    angleDiff += 360;
                } else if (angleDiff > 270) {
                    angleDiff -= 360;
                }
                lastTouchAngle = moveAngle;
                // Dragging is relative: the dial moves by the change in the finger's angle, not to
                // the finger's absolute position, and then clamps to 0..sweepAngle.
                currentAngle += angleDiff;

                if (currentAngle > sweepAngle) {
                    currentAngle = sweepAngle;
                }
                if (currentAngle < 0) {
                    currentAngle = 0;
                }
                // A drag also moves targetAngle, so a later animateToProgress starts from where
                // the finger left it.
                targetAngle = currentAngle;

                if (percentListener != null) {
                    percentListener.onDragged();
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchCancelled = false;
                // At zero the inactive pointer is shown; otherwise the normal one is shown.
                thumbDrawable = loadDrawable(currentAngle != 0 ? getPointerResId() : getInactivePointerResId());
                setDrawableBounds(thumbScale, thumbDrawable);
                needsCallback = true;
                invalidate();
                isDown = false;
                return true;
        }
        return true;
    }

    private void setValueAnim(float angle) {
        currentAngle = angle;
        // The pointer drawable is reloaded only when the angle differs from the last animated
        // frame; at 0 the inactive pointer is used even when the dial is enabled.
        if (lastValueAnim != currentAngle) {
            if (currentAngle != 0) {
                thumbDrawable = loadDrawable(enabled ? getPointerResId() : getInactivePointerResId());
            } else {
                thumbDrawable = loadDrawable(getInactivePointerResId());
            }
            setDrawableBounds(thumbScale, thumbDrawable);
            lastValueAnim = currentAngle;
        }
        invalidate();
    }

    public final void animateToProgress(int progress, final boolean notify) {
        notifyEnabled = notify;
        // The animation starts from the previous targetAngle, not from currentAngle.
        float fromAngle = targetAngle;
        // Progress maps linearly onto the sweep: 500 of maxProgress 1000 with a 264 sweep gives
        // 132 degrees.
        targetAngle = sweepAngle * (1.0f * progress / maxProgress);
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        valueAnimator = ValueAnimator.ofFloat(fromAngle, targetAngle);
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    @Override
    public void setEnable(boolean enable) {
        // Reloads the enabled or disabled arc and pointer images through updateLayout.
        enabled = enable;
        updateLayout();
    }

    @Override
    public void setProgress(int progress) {
        // Programmatic changes animate with percent notifications turned off until the next touch.
        animateToProgress(progress, false);
    }

    @Override
    public int getPercent() {
        // Reads targetAngle, so during an animation it already returns the destination value; 132
        // degrees with percentScale 2.64 gives 50.
        return (int) (targetAngle / percentScale);
    }

    @Override
    public int getProgress() {
        // Inverse of animateToProgress: 132 of a 264 sweep with maxProgress 1000 gives 500.
        return (int) (targetAngle / sweepAngle * maxProgress);
    }

    @Override
    public void setOnPercentChangeListener(BaseSoundEffectView.OnPercentChangeListener listener) {
        percentListener = listener;
    }
}
