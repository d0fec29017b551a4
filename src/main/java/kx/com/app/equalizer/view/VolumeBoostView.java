/*
 * Draws a round volume-boost knob from layered drawables, and lets the user rotate it by dragging
 * or switch it on and off by tapping near the center. During layout the view is made square, then
 * onSizeChanged derives innerSize and calls updateDrawables. That method scales the art and turns
 * the lit dial image into a shader, so onDraw can reveal it as a pie wedge whose sweep equals
 * angle. The angle field is the shared state: drags change it directly, setValue and setValueUi
 * animate it toward targetAngle, and onDraw reads it to rotate the knob and report percent
 * changes. Callers follow touches, toggles, drag ends and values through OnPercentChangeListener.
 */
package kx.com.app.equalizer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import kx.com.app.equalizer.R;
import unnamed.DrawableLoader;

public class VolumeBoostView extends View implements ValueAnimator.AnimatorUpdateListener {

    // 拖拽相关
    public boolean dragIconShown = false;  // 是否已显示拖动图标
    /**
     * Distance in pixels the finger must move from the down point before a gesture counts as a
     * drag; a release before that is handled as a tap on the center switch.
     */
    public final int touchSlop;// 触发滑动的最小距离阈值
    public float downX, downY;// 按下时的坐标
    /**
     * notifyPercentChanged calls onPercentChange only while this is true, so setValueUi animates
     * without reporting while setValue and touches do report.
     */
    public boolean userDriven = false;


    /**
     * Value that maps to a full sweep of maxAngle; setBaseValue divides by it and getValue and
     * notifyPercentChanged scale by it.
     */
    public int volumeMax = 25;
    /**
     * Reloads the drawables for the current enabled state, sizes them to innerSize and rebuilds
     * the arc shader; it returns early before the first layout because the bounds and shader
     * bitmap come from getWidth and getHeight.
     */
    public void updateDrawables() {
        if (getWidth() <= 0 || getHeight() <= 0) return;// 保证 View 尺寸已生效
        // 根据 enabled 状态加载不同帧或指针 Drawable
        Drawable dialOn = null;
        // The lit dial image is the same in both branches; only the knob and switch art depend on
        // enabled.
        if (enabled) {
            dialOn=DrawableLoader.getDrawable(getContext(), R.drawable.boost_dial_lit);
            dialDrawable = DrawableLoader.getDrawable(getContext(), R.drawable.boost_knob_on);// 启用状态的指针
            switchIcon = DrawableLoader.getDrawable(getContext(), R.drawable.boost_switch_on);// 启用时的开关图标
        } else {
            dialOn=DrawableLoader.getDrawable(getContext(), R.drawable.boost_dial_lit);
            dialDrawable = DrawableLoader.getDrawable(getContext(), R.drawable.boost_knob_off);// 禁用状态的指针
            switchIcon = DrawableLoader.getDrawable(getContext(), R.drawable.boost_switch_off);//禁用时的开关图标
        }
        baseDrawable = DrawableLoader.getDrawable(getContext(), R.drawable.boost_dial_base); // 底盘图

        // 若内圈直径小于底图直径,缩小底图显示

        if (dialOn != null) {
            // The scale only ever shrinks the art to fit innerSize, e.g. innerSize 300 and a 400
            // px wide image give iconScale 0.75; art that already fits is drawn at 1, not enlarged.
            smallIconMode = innerSize < dialOn.getIntrinsicWidth();

            if (smallIconMode) {
                // 缩放比例
                iconScale = (innerSize * 1f) / (dialOn.getIntrinsicWidth()
                        * 1f);
            } else {
                iconScale = 1f;
            }
        }

        // 设置各种图标的边界范围
        if (dialDrawable != null) {
            // If the lit dial failed to load, iconScale keeps its previous value and these bounds
            // use that last scale.
            dialDrawable.setBounds(getScaledBounds(dialDrawable, iconScale));
        }
        if (switchIcon != null) {
            switchIcon.setBounds(getScaledBounds(switchIcon, iconScale));
        }
        if (baseDrawable != null) {
            baseDrawable.setBounds(getScaledBounds(baseDrawable, iconScale));
        }

        //设置 arcPaint 为图像渲染
        if (dialOn != null) {
            // Renders the lit dial once into an offscreen bitmap at its scaled size; the bitmap
            // keeps an alpha channel unless the drawable reports itself opaque.
            Bitmap bitmap = Bitmap.createBitmap(
                    (int) (dialOn.getIntrinsicWidth() * iconScale),
                    (int) (dialOn.getIntrinsicHeight() * iconScale),
                    dialOn.getOpacity() != PixelFormat.OPAQUE
                            ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565
            );
            Canvas canvas = new Canvas(bitmap);
            dialOn.setBounds(0, 0, (int)(dialOn.getIntrinsicWidth()*iconScale), (int) (dialOn.getIntrinsicHeight() * iconScale));
            dialOn.draw(canvas);
            Matrix matrix = new Matrix();
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            RectF src = new RectF(0, 0, bitmapWidth, bitmapHeight);


            float halfBitmapWidth = bitmapWidth / 2f;
            float halfBitmapHeight = bitmapHeight / 2f;
            float halfViewWidth = getWidth() / 2f;
            float halfViewHeight = getHeight() / 2f;

            // src and dst are the same size, so the matrix only translates the bitmap to the view
            // center: a 300 px bitmap in a 400 px view lands at 50..350 on each axis.
            RectF dst = new RectF(
                    halfViewWidth - halfBitmapWidth,
                    halfViewHeight - halfBitmapHeight,
                    halfViewWidth + halfBitmapWidth,
                    halfViewHeight + halfBitmapHeight
            );
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            // Anything drawn with arcPaint now shows the lit dial art at that centered spot, so
            // the wedge drawn in onDraw uncovers part of the image.
            arcPaint.setShader(shader);
            matrix.mapRect(arcBounds, src); // 计算扇形绘制区域

        }
        // 计算转盘按钮尺寸（根据图像比例）
        if (dialDrawable != null) {
            // knobSize sets the tap radius for the center switch in onTouchEvent.
            knobSize = (int) (dialDrawable.getIntrinsicWidth() * iconScale);
        }

        halfViewWidth =  getWidth() / 2f;

        // Touch angles are measured from this point, which is the same pivot onDraw uses to rotate
        // the knob.
        knobCenterX = getWidth() / 2f;
        knobCenterY = getHeight() / 2f;

        invalidate();// 重新绘制
    }

    // 最大旋转角度
    public int maxAngle = 252;
    // 每个百分点对应的角度
    public float degreesPerUnit = 2.52f;
    // 起始绘制角度
    public int startAngle = 144;
    // 偏移角度基准点
    public int angleOffset = maxAngle / 2;
    // 转盘按钮尺寸
    public int knobSize = 0;
    // 当前角度
    public float angle = 0;
    // 目标角度
    public float targetAngle = 0;
    public float pendingAngleA = 0f, pendingAngleB = 0f;
    // 视图中心坐标
    public float viewCenterX;
    public float viewCenterY;
    /**
     * Whether boost is on: it decides if the arc is drawn, if drags move the knob and which knob
     * and switch art loads; a center tap flips it.
     */
    public boolean enabled = true;
    /**
     * True while the gesture still counts as a tap on the center switch; set at ACTION_DOWN from
     * the tap radius and cleared once movement passes touchSlop.
     */
    public boolean powerStatus = true;

    /**
     * Touch angle from the previous event, so each move adds only the change since then.
     */
    public float lastTouchAngle;
    public OnPercentChangeListener percentListener;
    // 内圈直径
    public int innerSize = 0;
    // 半个视图宽度
    public float halfViewWidth;
    // 半宽的一半
    public float halfWidth;

    /**
     * Set when a drag leaves the outer radius; while set, later moves are refused until an enabled
     * drag release clears it.
     */
    public boolean dragBlocked = false;
    public float knobCenterX;
    public float knobCenterY;
    /**
     * Squared center-to-corner distance, compared with squared touch distances so no square root
     * is needed.
     */
    public double outerRadiusSquared;
    /**
     * Set on drag release and cleared after the next onDraw, so onFrameDrawn fires at most once
     * per drag end.
     */
    public boolean needsFrameCallback = false;
    public int unusedIndex = -1;
    // 是否为小尺寸模式
    public boolean smallIconMode = false;
    // 缩放比例
    public float iconScale = 1f;
    public ValueAnimator angleAnimator;// 控制角度变化的动画器

    // 绘制组件
    public final PaintFlagsDrawFilter drawFilter;// 抗锯齿绘制设置
    public Drawable dialDrawable;  // 转盘按钮
    public Drawable switchIcon;    // 启用开关图标
    // 底板
    public Drawable baseDrawable;
    public Paint arcPaint;
    public RectF arcBounds;

    // 跟踪用户是否正在触摸滑动
    public boolean touching = false;
    /**
     * Last percent seen by notifyPercentChanged; callbacks are skipped while the percent is
     * unchanged.
     */
    public int lastPercent = 0;

    public VolumeBoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();


        // These replace the field initializers: padding is 0, so maxAngle becomes 360,
        // degreesPerUnit 3.6 and angleOffset 180, and the arc starts at 90 degrees, straight down
        // in the canvas's clockwise angles.
        startAngle = 90;
        int padding = (90 - 90);
        maxAngle = 360 - (2 * padding); // 转动角度范围
        degreesPerUnit = ((float) maxAngle / 100);// 每个百分点对应的角度
        angleOffset = maxAngle / 2;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();


        // 设置绘图过滤器用于抗锯齿
        int flags = 3;
        drawFilter = new PaintFlagsDrawFilter(0, flags);

    }

    /**
     * Same animation as setValueUi, but the percent changes it produces reach onPercentChange.
     */
    public void setValue(int value) {
        userDriven = true;
        setBaseValue(value);
    }



    public void setValueUi(int value) {
        userDriven = false;
        setBaseValue(value);
    }


    /**
     * Converts value to an angle and animates from the previous target over 500 ms; value 10 with
     * volumeMax 25 and maxAngle 360 gives 144 degrees. The running animator is cancelled first so
     * two never write angle at once, and the start is the old targetAngle, not the angle currently
     * shown.
     */
    private void setBaseValue(int value) {
        float from = this.targetAngle;
        this.targetAngle = (value * 1.0f / volumeMax) * maxAngle;
        if (angleAnimator != null) {
            angleAnimator.cancel();
            angleAnimator = null;
        }
        angleAnimator = ValueAnimator.ofFloat(from, this.targetAngle);
        angleAnimator.setDuration(500);
        angleAnimator.setInterpolator(new LinearInterpolator());
        angleAnimator.addUpdateListener(this);
        angleAnimator.start();
    }

    // 获取当前数值
    public int getValue() {
        // Reads targetAngle, not the animated angle, so mid-animation it already returns the
        // destination; 144 degrees gives (144/360)*25 = 10, truncated toward zero.
        return (int) ((targetAngle / maxAngle) * volumeMax);
    }

    public int getVolumeMax() {
        return volumeMax;
    }

    // 设置启用/禁用状态
    public void setEnable(boolean enable) {
        // Only stores the flag; the knob and switch art follow it the next time updateDrawables
        // runs.
        this.enabled = enable;
    }

    // 设置百分比变化监听器
    public void setOnPercentChangeListener(OnPercentChangeListener percentChangeListener) {
        this.percentListener = percentChangeListener;
    }

    //最大值
    public void setVolumeMax(int volumeMax) {
        this.volumeMax = volumeMax;
    }


    // 设置目标角度
    private void setValueAnim(float value) {
        // Called for each animator frame; the redraw rotates the knob and lets onDraw report the
        // new percent.
        angle = value;
        invalidate();
    }


    // 计算点A到点B的角度
    public final float angleBetween(float pointXA, float pointYA, float pointXB, float pointYB) {
        // Direction from A to B in degrees in screen coordinates, where y grows downward: a point
        // to the right gives 0, below 90, left 180 and up-left at 45 degrees 225. Results run from
        // 0 up to 360, except a point straight above, or B equal to A, gives -90.
        float deltaX = pointXB - pointXA;
        float deltaY = pointYB - pointYA;
        double angle;
        // 根据坐标位置计算角度（区分象限）
        if (deltaX != 0.0f) {
            double atan = Math.atan(Math.abs(deltaY / deltaX));
            boolean xPositive = deltaX > 0.0f;
            boolean yPositive = deltaY >= 0.0f;
            if (xPositive) {
                if (yPositive) {
                    angle = atan;       // 第一象限
                } else {
                    angle = (Math.PI * 2) - atan;   // 第四象限
                }
            } else if (yPositive) {
                angle = Math.PI - atan;         // 第二象限
            } else {
                angle = atan + Math.PI;        // 第三象限
            }
        } else {
            // X轴不变的情况下处理
            angle = deltaY > 0.0f ? Math.PI / 2 : -(Math.PI / 2);
        }
        // 转换成角度返回
        return (float) (angle * 180.0f / Math.PI);
    }

    /**
     * Centers a rect of the drawable's intrinsic size times iconScale in the view; a 400 px
     * drawable at 0.75 in a 400 px view gives 50,50,350,350.
     */
    public Rect getScaledBounds(Drawable drawable, float iconScale) {
        float dialScaledWidth = drawable.getIntrinsicWidth() * iconScale;
        float dialScaledHeight = drawable.getIntrinsicHeight() * iconScale;
        return new Rect((int) ((getWidth() - dialScaledWidth) / 2.0F),
                (int) ((getHeight() - dialScaledHeight) / 2.0F),
                (int) ((getWidth() - dialScaledWidth) / 2 + dialScaledWidth),
                (int) ((getHeight() - dialScaledHeight) / 2 + dialScaledHeight));
    }

    /**
     * Converts angle to a 0..100 percent and, when it changed, reports it rescaled to
     * 0..volumeMax: angle 180 gives percent 50 and reports 12 with volumeMax 25. lastPercent is
     * updated even when the callback is skipped, so a silent setValueUi change is not reported
     * later.
     */
    public final void notifyPercentChanged() {
        int percent = (int) (angle / degreesPerUnit);
        if (percent != lastPercent) {
            lastPercent = percent;
            if (percentListener != null && userDriven) {
                percentListener.onPercentChange((int) (percent * volumeMax / 100f));
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 设置抗锯齿绘图
        canvas.setDrawFilter(drawFilter);
        // 触发百分比变化回调
        notifyPercentChanged();

        // 绘制底板
        if (baseDrawable != null) {
            baseDrawable.draw(canvas);
        }

        // 绘制转盘（指针），根据当前角度旋转
        canvas.save();
        // With angleOffset 180, angle 0 turns the knob -180 degrees and angle 360 turns it +180,
        // around the view center.
        canvas.rotate(angle - angleOffset, (float) getWidth() / 2, (float) getHeight() / 2);
        if (dialDrawable != null) {
            dialDrawable.draw(canvas);
        }
        canvas.restore();

        // 绘制扇形区域（启用状态下）
        if (enabled) {
            canvas.save();
            // Sweeps clockwise from startAngle by angle with useCenter true, so the lit dial
            // shader shows through a pie wedge that grows with the knob.
            canvas.drawArc(arcBounds, startAngle, angle, true, arcPaint);
            canvas.rotate(angle - angleOffset, (float) getWidth() / 2, (float) getHeight() / 2);
            canvas.restore();
        }
        // 绘制开关图标
        if (switchIcon != null) {
            // Drawn last so the switch sits above both the knob and the arc.
            switchIcon.draw(canvas);
        }

        // 通知监听器图像绘制完成
        if (percentListener != null && needsFrameCallback) {
            percentListener.onFrameDrawn();
        }
        // Cleared even without a listener, so an old request cannot fire on a later frame.
        needsFrameCallback = false;


    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the smaller offered size on both axes with the original modes, so under EXACTLY
        // or AT_MOST the view comes out square.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(size, MeasureSpec.getMode(heightMeasureSpec)));
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        //得到View的大小，这样就可以对不同的屏幕大小进行适配
        viewCenterX = getWidth() / 2f;
        viewCenterY = getHeight() / 2f;
        // Square side minus start and end padding; updateDrawables compares it with the dial art
        // to decide whether to shrink.
        innerSize = Math.min(getWidth(), getHeight()) - (getPaddingStart() + getPaddingEnd());
        updateDrawables();// 尺寸变化时更新图像
    }



    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        // 标记这是一个由用户反馈引起的方法调用(主动触发)
        userDriven = true;
        // Every touch marks changes as user driven, so percent changes after a touch are reported
        // even if the last value came from setValueUi.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {// ACTION_DOWN: 触摸按下
            dragIconShown = false;
            // 重置按钮交互状态
            powerStatus = true;
            float eventX = event.getX();
            float eventY = event.getY();
            downX = event.getX();// 记录按下时的坐标
            downY = event.getY();

            // A press counts as a switch tap only within knobSize/4 of the center: with knobSize
            // 200 it must land within 50 px.
            powerStatus = Math.pow(eventX - viewCenterX, 2.0d) + Math.pow(eventY - viewCenterY, 2.0d) <= Math.pow(((float) knobSize / 2) / 2, 2.0d);
            // 处理起始触摸角度
            if (enabled) {
                lastTouchAngle = angleBetween(knobCenterX, knobCenterY, eventX, eventY);
                halfWidth = halfViewWidth / 2;// 缓存中间值
                // Squared half-diagonal of the current size, e.g. 80000 for a 400x400 view.
                outerRadiusSquared = Math.pow(((float) getWidth() / 2), 2.0d) + Math.pow(((float) getHeight() / 2), 2.0d);
                // While touching is set, onAnimationUpdate cancels any running animator, so the
                // finger alone changes angle until release.
                touching = true;
                invalidate(); // 强制刷新视图重绘
            }
            // 通知外部监听器：触摸开始
            if (percentListener != null) {
                percentListener.onTouchDown();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {// ACTION_UP或ACTION_CANCEL: 松手或取消
            Log.e("TAGF", "ACTION_UP_isPowerStatus=" + powerStatus);
            if (!powerStatus) { // 如果未点中电源按钮区域，则只拖动旋钮
                if (enabled) { // 如果启用
                    dragBlocked = false;// 重置拖动标志
                    // 切换动态图标为停止状态（禁止旋转）
                    dialDrawable = DrawableLoader.getDrawable(getContext(), R.drawable.boost_knob_on);
                    if (dialDrawable != null) {
                        dialDrawable.setBounds(getScaledBounds(dialDrawable, iconScale));
                    }
                    dragIconShown = false;// 重置拖动图标标志
                    needsFrameCallback = true;// 请求绘制下一帧的标志
                }
            } else { //  如果区域触发(切换状态)
                // Reached only when the press began near the center and never moved past
                // touchSlop; the tap flips enabled and reloads both state icons at once.
                enabled = !enabled;

                if (enabled) { // 判断是否启用（取反后）
                    switchIcon = DrawableLoader.getDrawable(getContext(), R.drawable.boost_switch_on); // 加载启用图标
                    dialDrawable = DrawableLoader.getDrawable(getContext(), R.drawable.boost_knob_on);
                } else {
                    switchIcon = DrawableLoader.getDrawable(getContext(), R.drawable.boost_switch_off); // 加载禁用图标
                    dialDrawable = DrawableLoader.getDrawable(getContext(), R.drawable.boost_knob_off);
                }
                if (switchIcon != null) {
                    switchIcon.setBounds(getScaledBounds(switchIcon, iconScale));
                }
                if (dialDrawable != null) {
                    dialDrawable.setBounds(getScaledBounds(dialDrawable, iconScale));
                }
                if (percentListener != null) {
                    percentListener.onToggled(enabled);// 通知状态变化
                }
            }
            invalidate(); // 强制刷新视图
            // From here on, animators are no longer cancelled by onAnimationUpdate.
            touching = false;// 当前触摸结束
            // 电源未触发时通知拖动结束
            if (percentListener != null && !powerStatus) {
                percentListener.onDragEnded(this);
            }

            // 通知外部监听器：触摸松手
            if (percentListener != null) {
                percentListener.onTouchUp();
            }
            // 通知外部：值已变化
            if (percentListener != null && enabled) {
                // Uses enabled after any toggle, so a tap that turns boost off reports no value
                // change, while one that turns it on does.
                percentListener.onValueChanged();
            }
        } else if (action == MotionEvent.ACTION_MOVE) { //  ACTION_MOVE: 滑动中
            // 计算滑动距离，超过一定距离后改变拖动图标
            double distanceSq = Math.pow(downX - event.getX(), 2.0d) + Math.pow(downY - event.getY(), 2.0d);
            // Once movement passes the slop, the release can no longer toggle the switch.
            if (distanceSq >= Math.pow(touchSlop, 2.0d)) {
                powerStatus = false;
                // 如果还未显示拖动图标，则更换为拖动状态图标
                if (enabled) {
                    if (!dragIconShown) {
                        dragIconShown = true;
                        dialDrawable = DrawableLoader.getDrawable(getContext(), R.drawable.boost_knob_drag);
                        if (dialDrawable != null) {
                            dialDrawable.setBounds(getScaledBounds(dialDrawable, iconScale));
                        }
                    }
                    // 获取当前触点坐标
                    float eventX = event.getX();
                    float eventY = event.getY();
                    // 计算当前点相对于中心点的角度
                    float currentAngle = angleBetween(knobCenterX, knobCenterY, eventX, eventY);
                    // 判断是否在外圈区域内（允许滑动的边界范围）
                    double distanceToCenter = Math.pow(knobCenterX - eventX, 2.0d) + Math.pow(knobCenterY - eventY, 2.0d);
                    // Beyond the half-diagonal the drag stays blocked for the rest of the gesture;
                    // returning false and allowing parent interception hands the touch back to the
                    // parent.
                    if (dragBlocked || distanceToCenter > outerRadiusSquared) {
                        dragBlocked = true;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;// 不再处理本次事件
                    }

                    // 根据角度差计算滑动距离
                    float angleDiff = currentAngle - lastTouchAngle;
                    // Corrects jumps across the 0/360 seam: moving from 350 to 5 degrees gives
                    // -345, corrected to +15.
                    if (angleDiff < -270.0f) {
                        angleDiff += 360.0f;// 补偿跨越360度边界
                    } else if (angleDiff > 270.0f) {
                        angleDiff -= 360.0f;
                    }

                    // 更新当前角度
                    lastTouchAngle = currentAngle;
                    angle += angleDiff;
                    // Clamping keeps angle within 0..maxAngle, so a drag past either end stops
                    // there instead of wrapping.
                    if (angle > maxAngle) {
                        angle = maxAngle;// 限制最大角度
                    }
                    if (angle < 0.0f) {
                        angle = 0.0f;
                    }
                    // targetAngle follows the drag so getValue and the next setBaseValue start
                    // from where the finger left the knob.
                    targetAngle = angle;


                    invalidate();// 重新绘制

                    // 回调通知值改变
                    if (percentListener != null) {
                        percentListener.onValueChanged();
                    }
                    return true;
                } else {// 未启用时不处理拖动
                    // While disabled, moves past the slop are consumed without turning the knob.
                    return true;
                }
            }

        }

        // Moves still inside touchSlop, and any other action, are consumed here without changing
        // the angle.
        return true;
    }

    // 动画监听器回调
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A touch beginning mid-animation stops the animator on its next frame, leaving angle
        // where the finger took over.
        if (touching) {
            animation.cancel();
            return;
        }
        setValueAnim((float) animation.getAnimatedValue());

    }

    // 百分比变化监听器接口
    public interface OnPercentChangeListener {
        // 拖动结束后的下一次绘制时回调
        void onFrameDrawn();
        /**
         * Called on release of a drag, not of a tap, before onTouchUp.
         */
        void onDragEnded(VolumeBoostView view);
        void onTouchDown();

        /**
         * Called on every ACTION_UP or ACTION_CANCEL, after any toggle or drag-end callback.
         */
        void onTouchUp();

        /**
         * Receives the new enabled state after a center tap.
         */
        void onToggled(boolean enabled);

        /**
         * Fired on each drag step that moves the knob and on release while enabled; it carries no
         * value, so listeners read getValue.
         */
        void onValueChanged();

        /**
         * Receives the percent already rescaled to 0..volumeMax, and only for user-driven changes.
         */
        void onPercentChange(int percent);
    }
}
