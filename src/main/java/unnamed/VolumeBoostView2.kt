/*
 * A floating panel with two seek bars: one sets the music stream volume through AudioManager, the
 * other sets a boost level that is handed to a host BoostCallback. A check box and a boost icon
 * switch boosting on and off. setCallback must run before the panel works: it binds the child
 * views, reads the current volume and the saved boost state, creates the handler and hide task,
 * and applies the host's colors. setVolumeLevel then shows the panel, and most user interactions
 * cancel and repost a hide task that sets the view GONE after hideDelay. Boost changes and
 * persistence go to the callback on Dispatchers.Default coroutines, while view updates stay on the
 * calling thread.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.media.AudioManager
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.cardview.widget.CardView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.lang.ref.WeakReference

/**
 * The view is its own click and checked-change listener, so the volume icon, the boost icon and
 * the check box all arrive at onClick or onCheckedChanged.
 */
class VolumeBoostView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    private val TAG = "BoostView"

    /**
     * Milliseconds, passed to postDelayed as a Long, so the panel hides 3 s after the last
     * rescheduling interaction.
     */
    private val hideDelay = 3000

    private val seekBarAlpha = 0.7f
    private val seekBarDisabledAlpha = 0.7f

    private var mVolumeIcon: ImageView? = null
    private var mBoostIcon: ImageView? = null
    /**
     * Check box holding the boost on/off state; its checked value decides whether the boost seek
     * bar is enabled and how it is colored.
     */
    private var mCbTips: AppCompatCheckBox? = null

    private var mBoostView: CardView? = null

    private var mCallback: BoostCallback? = null

    private var mTextVolume: TextView? = null
    private var mTextBoost: TextView? = null

    /**
     * Cached by applyColors from the callback; while null, icons are not tinted and
     * setSbHomeMoreLoud falls back to resource colors.
     */
    private var mColorScheme: ColorScheme? = null

    private var mSeekBar: SeekBar? = null


    // 音量
    private var mAudioManager: AudioManager? = null
    /**
     * Last volume level chosen; muting through the volume icon does not overwrite it, which lets a
     * second click restore the previous level.
     */
    private var mCurrentVolume = 0
    private var mMaxVolume = 0


    /**
     * Both stay null until initVolume runs, so every hide-scheduling branch guarded by null checks
     * is skipped before then.
     */
    private var mHandler: Handler? = null
    private var mHideRunnable: HideRunnable? = null

    private var mSbHomeMoreLoud: SeekBar? = null

    /**
     * The weak reference means a pending post does not strongly hold the view; if the view has
     * been collected, run does nothing.
     */
    class HideRunnable constructor(viewBoost: VolumeBoostView2) : Runnable {

        private val mBoostViewRef: WeakReference<VolumeBoostView2>

        init {
            mBoostViewRef = WeakReference(viewBoost)
        }

        override fun run() {
            val viewBoost: VolumeBoostView2? = mBoostViewRef.get()
            if (viewBoost != null) {
                viewBoost.setVisibility(View.GONE)
                val h = viewBoost.mHandler
                val r = viewBoost.mHideRunnable
                if (h != null && r != null) {
                    // After hiding, any other queued copies of this runnable are dropped so the
                    // panel is not hidden again later.
                    h.removeCallbacks(r)
                }
            }
        }
    }

    private var mTvVolumeValue: TextView? = null
    private var mTvBoostValue: TextView? = null

    init {
        // Children are only inflated here; they are looked up and wired later in bindViews.
        LayoutInflater.from(context).inflate(BoostLayouts.view_boost, this)
    }

    /**
     * Recolors layer 1 (the progress fill) of the boost bar and enables or disables it; the
     * progress drawable must be a LayerDrawable with at least two layers or the cast or index
     * fails.
     */
    private fun setSbHomeMoreLoud(enabled: Boolean) {
        if (mSbHomeMoreLoud != null) {
            val drawable = mSbHomeMoreLoud!!.progressDrawable
            val ld = drawable as LayerDrawable
            val dr = ld.getDrawable(1)
            if (mColorScheme != null) {
                dr.setColorFilter(if (enabled) mColorScheme!!.getProgressColor() else mColorScheme!!.getDisabledColor(), PorterDuff.Mode.SRC)
            } else {
                dr.setColorFilter(
                    resources.getColor(if (enabled) BoostColors.lib_floating_seek_bar_color else BoostColors.lib_seekbar_bg_disable_color),
                    PorterDuff.Mode.SRC
                )
            }
            // Invalidation makes the new color filter visible without waiting for another layout
            // pass.
            mSbHomeMoreLoud!!.invalidate()
            mSbHomeMoreLoud!!.setEnabled(enabled)
        }
    }

    private val onVolumeSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(
                seekBar: SeekBar, progress: Int, fromUser: Boolean
            ) {

                // Runs for programmatic changes too, so the value text follows setProgress calls;
                // everything below reacts only to user drags.
                mTvVolumeValue?.text = VolumeTextFormatter.format(progress)
                if (fromUser) {
                    mCurrentVolume = progress
                    if (mCurrentVolume == 0) {
                        mVolumeIcon?.setImageResource(BoostDrawables.home_more_volume_none)
                    } else {
                        mVolumeIcon?.setImageResource(BoostDrawables.home_more_volume)
                    }
                    // setImageResource just replaced the tinted drawable with an untinted one, so
                    // the tint has to be applied again.
                    if (mColorScheme != null) {
                        val color = mColorScheme!!.getTextColor()
                        if (mVolumeIcon != null) {
                            val tinted =
                                DrawableTinter.tint(mVolumeIcon?.getDrawable(), color)
                            mVolumeIcon?.setImageDrawable(tinted)
                        }
                    }

                    // Flags 0 changes the stream without asking AudioManager to show its own
                    // volume UI.
                    setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0)


                }

            }

            // Cancelling here keeps the panel visible for as long as the finger is on the bar.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (mHandler != null && mHideRunnable != null) {
                    mHandler?.removeCallbacks(mHideRunnable!!)
                }
            }

            // Writes the final position to the stream once more and restarts the hide countdown
            // from release.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (mAudioManager != null) {
                    mCurrentVolume = seekBar.progress
                    setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0)
                }
                if (mHandler != null && mHideRunnable != null) {
                    mHandler?.removeCallbacks(mHideRunnable!!)
                    mHandler?.postDelayed(mHideRunnable!!, hideDelay.toLong())
                }
            }
        }

    private val onLoudSeekBarChangeListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Example: progress 2500 with a max of 10000 shows 25%; 10000 is used as the max
                // when no callback is set.
                mTvBoostValue?.text = formatPercent(progress, mCallback?.getMaxBoost() ?: 10000)
                if (fromUser) {
                    val level = seekBar.progress
                    // Every user step launches its own background coroutine, so the callback may
                    // receive several levels in quick succession.
                    CoroutineScope(Dispatchers.Default).launch {
                        mCallback?.setBoostLevel(level)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (mHandler != null && mHideRunnable != null) {
                    mHandler?.removeCallbacks(mHideRunnable!!)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The level is saved and applied before the hide task is reposted; the repost is
                // done on Dispatchers.Main.
                CoroutineScope(Dispatchers.Default).launch {
                    if (mCallback != null) {
                        if (context != null) {
                            mCallback?.saveVolumeLevel(context, seekBar.progress)
                        }
                        mCallback?.setBoostLevel(seekBar.progress)
                    }

                    // back on the main thread to reschedule hiding
                    withContext(Dispatchers.Main) {
                        if (mHandler != null && mHideRunnable != null) {
                            mHandler?.removeCallbacks(mHideRunnable!!)
                            mHandler?.postDelayed(mHideRunnable!!, hideDelay.toLong())
                        }
                    }
                }
            }


        }

    /**
     * Touching the area below the card closes the panel at once and drops the pending hide;
     * returning true consumes the touch.
     */
    private fun hideOnTouchBottom(v: View, e: MotionEvent): Boolean {
        setVisibility(View.GONE)
        if (mHandler != null && mHideRunnable != null) {
            mHandler?.removeCallbacks(mHideRunnable!!)
        }
        return true
    }

    /**
     * Same as the bottom area: an immediate hide with the touch consumed.
     */
    private fun hideOnTouchTop(v: View, e: MotionEvent): Boolean {
        setVisibility(View.GONE)
        if (mHandler != null && mHideRunnable != null) {
            mHandler?.removeCallbacks(mHideRunnable!!)
        }
        return true
    }


    /**
     * Shows the panel at a given volume level. The icon and mCurrentVolume are updated even when
     * initVolume has not run, but the early return then keeps the panel hidden and the stream
     * untouched.
     */
    fun setVolumeLevel(level: Int) {
        mCurrentVolume = level
        if (mCurrentVolume == 0) {
            mVolumeIcon?.setImageResource(BoostDrawables.home_more_volume_none)
        } else {
            mVolumeIcon?.setImageResource(BoostDrawables.home_more_volume)
        }
        if (mAudioManager == null) {
            return
        }
        setVisibility(View.VISIBLE)

        setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0)
        // Setting progress from code fires the volume listener with fromUser false, so only the
        // value text updates and the stream is not set twice.
        mSeekBar?.progress = mCurrentVolume


        val loud: Boolean = mCallback?.isLoudEnabled(context) ?: false

        // A programmatic setChecked does nothing more, because onCheckedChanged acts only while
        // the box is pressed.
        mCbTips?.setChecked(loud)

        val progressLoud: Int = mCallback?.getVolumeLevel(context) ?: 0


        if (null != mSbHomeMoreLoud) {

            mSbHomeMoreLoud?.progress = progressLoud
            setSbHomeMoreLoud(loud)
            mTvBoostValue?.text = formatPercent(progressLoud, mCallback?.getMaxBoost() ?: 10000)
        }
        mBoostIcon?.setImageResource(if (loud)  BoostDrawables.home_more_boost else  BoostDrawables.home_more_boost_none)

        // Runs after setSbHomeMoreLoud so the boost fill color matches the bar's new enabled state
        // and the replaced icons are tinted again.
        applyColors()

        val h = mHandler
        val r = mHideRunnable
        if (h != null && r != null) {
            h.removeCallbacks(r)
            h.postDelayed(r, hideDelay.toLong())
        }
    }

    /**
     * Handles only direct touches on the check box (isPressed). The boost-icon path in onClick
     * toggles the box with performClick and then applies the same updates itself.
     */
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {

        DebugLog.log( "buttonView.isPressed()=" + buttonView.isPressed())
        if (buttonView.isPressed) {
            setSbHomeMoreLoud(isChecked)
            if (mBoostIcon != null) {
                mBoostIcon?.setImageResource(
                    if (isChecked) BoostDrawables.home_more_boost else BoostDrawables.home_more_boost_none
                )
                if (mColorScheme != null) {
                    val color = mColorScheme!!.getTextColor()
                    if (mBoostIcon != null) {
                        val tinted = DrawableTinter.tint(mBoostIcon?.getDrawable(), color)
                        mBoostIcon?.setImageDrawable(tinted)
                    }
                }
            }
            // The enabled flag is applied and persisted off the main thread, in that order.
            CoroutineScope(Dispatchers.Default).launch {
                mCallback?.setLoudEnabled(isChecked)
                mCallback?.saveLoud(context, isChecked)
            }
            mHideRunnable?.let { runnable ->
                mHandler?.removeCallbacks(runnable)
                mHandler?.postDelayed(runnable, hideDelay.toLong())
            }
        }
    }

    /**
     * The volume icon works as a mute toggle. Example: with the stream at 5, a click sets it to 0
     * while mCurrentVolume stays 5; a second click finds 0 and restores 5. A null AudioManager
     * takes the mute branch, and a stream and mCurrentVolume both at 0 change nothing.
     */
    override fun onClick(v: View) {
        if (v.id == BoostViewIds.iv_home_more_volume) {
            val value = mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
           if (value== null ||value!=0){
               mVolumeIcon?.setImageResource(BoostDrawables.home_more_volume_none)
               setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
               // Setting progress to 0 from code reaches the listener with fromUser false, so
               // mCurrentVolume keeps the level to restore.
               mSeekBar?.progress = 0
           }else if (mCurrentVolume != 0) {
               mVolumeIcon?.setImageResource(BoostDrawables.home_more_volume)
               setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0)
               mSeekBar?.progress = mCurrentVolume
           }
            if (mColorScheme != null) {
                val color = mColorScheme!!.getTextColor()
                if (mVolumeIcon != null) {
                    val tinted = DrawableTinter.tint(mVolumeIcon?.getDrawable(), color)
                    mVolumeIcon?.setImageDrawable(tinted)
                }
            }

            mHideRunnable?.let { runnable ->
                mHandler?.removeCallbacks(runnable)
                mHandler?.postDelayed(runnable, hideDelay.toLong())
            }
        } else if (v.id == BoostViewIds.img_home_more_loud) {
            if (mCbTips != null) {
                mCbTips?.performClick()
                val isChecked = mCbTips?.isChecked()
                if (isChecked != null) {
                    setSbHomeMoreLoud(isChecked)
                    if (mBoostIcon != null) {
                        mBoostIcon?.setImageResource(
                            if (isChecked) 
                                BoostDrawables.home_more_boost else BoostDrawables.home_more_boost_none
                        )
                        if (mColorScheme != null) {
                            val color = mColorScheme!!.getTextColor()
                            if (mBoostIcon != null) {
                                val tinted = DrawableTinter.tint(mBoostIcon?.getDrawable(), color)
                                mBoostIcon?.setImageDrawable(tinted)
                            }
                        }
                    }
                    CoroutineScope(Dispatchers.Default).launch {
                        mCallback?.setLoudEnabled(isChecked)
                        mCallback?.saveLoud(context, isChecked)
                    }
                }
            }
            mHideRunnable?.let { runnable ->
                mHandler?.removeCallbacks(runnable)
                mHandler?.postDelayed(runnable, hideDelay.toLong())
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Passing null clears every pending post on this handler, including the hide task, once
        // the view leaves the window.
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Public way to cancel auto-hide; the panel stays visible until some interaction or
     * setVolumeLevel schedules the task again.
     */
    fun removeHideCallbacks() {
        if (mHandler != null && mHideRunnable != null) {
            mHandler?.removeCallbacks(mHideRunnable!!)
        }
    }

    /**
     * Divides as floats and truncates: 3333 of 10000 gives 33.33, shown as "33%". With maxValue 0
     * the quotient is infinite or NaN, which toInt turns into Int.MAX_VALUE or 0.
     */
    fun formatPercent(progress: Int, maxValue: Int): String {
        val percent = (progress * 1.0f / (maxValue * 1.0f) * 100).toInt()
        return try {
            String.format("%1\$d%%", percent)
        } catch (e: Exception) {
            e.printStackTrace()
            "0%"
        }
    }


    /**
     * Needs bindViews to have run so the bars and texts exist; the handler and hide task are
     * created last, so nothing is scheduled during setup.
     */
    fun initVolume() {
        mAudioManager = this.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mMaxVolume = mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        mCurrentVolume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Max is set before progress because SeekBar clamps progress to the current max; with the
        // default max of 100, a larger value would otherwise be cut.
        mSeekBar?.max = mMaxVolume
        mSeekBar?.progress = mCurrentVolume

        mTvVolumeValue?.text = VolumeTextFormatter.format(mCurrentVolume)

        if (mCurrentVolume == 0) {
            mVolumeIcon?.setImageResource(BoostDrawables.home_more_volume_none)
        } else {
            mVolumeIcon?.setImageResource(BoostDrawables.home_more_volume)
        }
        if (mColorScheme != null) {
            val color = mColorScheme!!.getTextColor()
            if (mVolumeIcon != null) {
                val tinted = DrawableTinter.tint(mVolumeIcon?.getDrawable(), color)
                mVolumeIcon?.setImageDrawable(tinted)
            }
        }

        val loud: Boolean = mCallback?.isLoudEnabled(context) ?: false
        // The box takes the saved state.
        mCbTips?.setChecked(loud)
        val progressLoud: Int = mCallback?.getVolumeLevel(context) ?: 0

        if (null != mSbHomeMoreLoud) {
            // Same order for the boost bar: the callback's maximum (10000 if no callback) is set
            // first, then the saved level.
            mSbHomeMoreLoud?.max = mCallback?.getMaxBoost() ?: 10000
            mSbHomeMoreLoud?.progress = progressLoud
            setSbHomeMoreLoud(loud)
            mTvBoostValue?.text = formatPercent(progressLoud, mCallback?.getMaxBoost() ?: 10000)
        }
        mBoostIcon?.setImageResource(if (loud) BoostDrawables.home_more_boost else BoostDrawables.home_more_boost_none)
        if (mColorScheme != null) {
            val color = mColorScheme!!.getTextColor()
            if (mBoostIcon != null) {
                val tinted = DrawableTinter.tint(mBoostIcon?.getDrawable(), color)
                mBoostIcon?.setImageDrawable(tinted)
            }
        }

        // The no-argument Handler binds to the calling thread's Looper, so initVolume must run on
        // a thread that has one, normally the main thread.
        mHandler = Handler()
        mHideRunnable = HideRunnable(this)

    }

    /**
     * Rebinds, re-reads and recolors on every call, in the order each later step depends on.
     */
    fun setCallback(callback: BoostCallback) {
        mCallback = callback
        bindViews()
        initVolume()
        applyColors()
    }

    /**
     * Looks up all children and wires the listeners. The unsupported-boost branch runs only when a
     * callback exists and reports false; with no callback the comparison is null == false, which
     * is false.
     */
    fun bindViews() {
        mBoostView = findViewById(BoostViewIds.cv_boost_root)

        mVolumeIcon = findViewById(BoostViewIds.iv_home_more_volume)
        mVolumeIcon?.setOnClickListener(this)

        mSeekBar = findViewById<View>(BoostViewIds.seek_bar) as SeekBar
        mSeekBar?.setOnSeekBarChangeListener(onVolumeSeekBarChangeListener)

        mBoostIcon = findViewById(BoostViewIds.img_home_more_loud)
        mBoostIcon?.setOnClickListener(this)

        mSbHomeMoreLoud = findViewById(BoostViewIds.sb_home_more_loud)
        mSbHomeMoreLoud?.setOnSeekBarChangeListener(onLoudSeekBarChangeListener)


        mTvVolumeValue = findViewById(BoostViewIds.tv_volume_value)
        mTvBoostValue = findViewById(BoostViewIds.tv_boost_value)

        mCbTips = findViewById(BoostViewIds.cb_home_enable_loud)
        mCbTips?.setOnCheckedChangeListener(this)

        if (mCallback?.isBoostSupported() == false) {
            mCbTips?.setVisibility(View.GONE)
            mCbTips?.setEnabled(false)
            mBoostIcon?.setEnabled(false)
        }

        mTextVolume = findViewById(BoostViewIds.tv_home_more_volume)

        mTextBoost = findViewById(BoostViewIds.tv_home_more_loud)

        // These two views must exist in the inflated layout, or the !! throws when binding.
        val vi_top: View = findViewById<View>(BoostViewIds.vi_top)!!
        val vi_bottom: View = findViewById<View>(BoostViewIds.vi_bottom)!!

       vi_top.setOnTouchListener { v, e -> hideOnTouchTop(v, e) }
        vi_bottom.setOnTouchListener { v, e -> hideOnTouchBottom(v, e) }
    }


    /**
     * A SecurityException from AudioManager is printed and the change skipped, so callers continue
     * as if the volume had been set.
     */
    fun setStreamVolume(streamType: Int, level: Int, flags: Int) {
        try {
            mAudioManager?.setStreamVolume(streamType, level, flags)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the scheme from the callback on every call and caches it. A null scheme leaves all
     * views with their previous colors. On both bars, layer 0 is colored as the track and layer 1
     * as the fill.
     */
    fun applyColors() {
        if (mCallback != null) {
            val scheme = mCallback?.getColorScheme()
            mColorScheme = scheme
            // 调色板
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )
            if (mColorScheme != null) {
                mBoostView?.setCardBackgroundColor(scheme!!.getBackgroundColor())

                if (mSeekBar != null) {
                    val drawable = mSeekBar!!.progressDrawable
                    val ld = drawable as LayerDrawable

                    ld.getDrawable(1).setColorFilter(mColorScheme!!.getProgressColor(), PorterDuff.Mode.SRC)
                    ld.getDrawable(0).setColorFilter(mColorScheme!!.getTrackColor(), PorterDuff.Mode.SRC)
                    mSeekBar!!.invalidate()
                }

                if (mSbHomeMoreLoud != null) {
                    val drawable = mSbHomeMoreLoud!!.getProgressDrawable()
                    val ld = drawable as LayerDrawable

                    // The boost fill follows the bar's current enabled state, which
                    // setSbHomeMoreLoud sets, so a disabled bar keeps the disabled color.
                    val fillColor =
                        if (mSbHomeMoreLoud!!.isEnabled()) mColorScheme!!.getProgressColor() else mColorScheme!!.getDisabledColor()
                    ld.getDrawable(1).setColorFilter(fillColor, PorterDuff.Mode.SRC)

                    ld.getDrawable(0).setColorFilter(mColorScheme!!.getTrackColor(), PorterDuff.Mode.SRC)

                    mSbHomeMoreLoud!!.invalidate()
                }

                // Pairs with the states array: unchecked maps to the disabled color and checked to
                // the progress color.
                val colorStateList =
                    ColorStateList(states, intArrayOf(mColorScheme!!.getDisabledColor(), mColorScheme!!.getProgressColor()))

                mCbTips?.let { checkBox ->
                    CompoundButtonTint.setTint(checkBox, colorStateList)
                }

                val textColor = mColorScheme!!.getTextColor()
                mTvVolumeValue?.setTextColor(textColor)
                mTvBoostValue?.setTextColor(textColor)

                mTextVolume?.setTextColor(textColor)
                mTextBoost?.setTextColor(textColor)

                if (mVolumeIcon != null) {
                    val tinted = DrawableTinter.tint(mVolumeIcon?.getDrawable(), textColor)
                    mVolumeIcon?.setImageDrawable(tinted)
                }
                if (mBoostIcon != null) {
                    val tinted = DrawableTinter.tint(mBoostIcon?.getDrawable(), textColor)
                    mBoostIcon?.setImageDrawable(tinted)
                }

            }
        }
    }

    companion object

    /**
     * Host side of the panel: it provides colors, the boost range and persisted state. Setters and
     * save methods are called from Default-dispatcher coroutines, getters from the calling thread.
     */
    interface BoostCallback {

        fun getColorScheme(): ColorScheme?

        fun setBoostLevel(level: Int)

        /**
         * Used both as the boost bar's max and as the denominator of the displayed percentage.
         */
        fun getMaxBoost(): Int

        /**
         * Its result is used as the boost bar's progress, not as the stream volume.
         */
        fun getVolumeLevel(context: Context?): Int

        fun setLoudEnabled(enabled: Boolean)

        /**
         * Receives the boost bar's progress when a drag ends.
         */
        fun saveVolumeLevel(context: Context?, value: Int)

        fun saveLoud(context: Context?, enabled: Boolean)

        fun isBoostSupported(): Boolean

        fun isLoudEnabled(context: Context?): Boolean

    }

}
