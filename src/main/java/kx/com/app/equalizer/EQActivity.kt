/*
 * Runs the equalizer screen: it binds to an IEqualizerService, mirrors the service's band levels,
 * bass and virtualizer dials, reverb preset and on/off state into the views, and sends user
 * changes back through helper coroutine classes on Dispatchers.IO. onCreate must call initView
 * before initData, because initData's receivers and the later sync read the views, band bars and
 * prefs set up before them. The first full sync runs in syncUiWithService once serviceConnection
 * has connected and the window has had focus; it also sets serviceReady, which gates band writes.
 * After that, commandReceiver keeps the screen current from the service's switch, preset, bass,
 * virtualizer and finish broadcasts, and playbackReceiver handles song info and play state. Two
 * panels, eqPanel and volumePanel, share mainLayout and are swapped by a flip animation, while
 * currentPresetName and presetDirty track whether the bars match a saved preset.
 */
package kx.com.app.equalizer

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.os.Vibrator
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SimpleAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.fenvaro.eqlibrary.view.EqLinearLayout
import com.fenvaro.eqlibrary.view.EqScrollView
import com.fenvaro.eqlibrary.view.MarqueeTextView
import com.fenvaro.marquee.MarqueeHelper
import com.fenvaro.marquee.MarqueeMaskView
import com.fenvaro.marquee.MarqueeSettingsDialog
import com.fenvaro.marquee.MarqueeSweepGradientView
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.visualizerlib.eq.EqVisualizerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kx.com.app.equalizer.view.EqualizerSeekBar
import kx.com.app.equalizer.view.SoundView
import kx.com.app.equalizer.view.VolumeBoostView
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity
import unnamed.ActionNames
import unnamed.BannerLayoutFactory
import unnamed.BaseSoundEffectView
import unnamed.BoostActivity
import unnamed.BoostConfig
import unnamed.BoostThemeBuilder
import unnamed.CacheHelper
import unnamed.ColorScheme
import unnamed.DefaultPresetRepository
import unnamed.DensityUtils
import unnamed.EnableHintHelper
import unnamed.EqualizerConfig
import unnamed.EqLayoutConfig
import unnamed.GiftItem
import unnamed.GiftListListener
import unnamed.IEqualizerService
import unnamed.IntentHelper
import unnamed.InterstitialCallback
import unnamed.LayoutDirectionHelper
import unnamed.LoadCallback
import unnamed.MarqueeConfig
import unnamed.MediaControlHelper
import unnamed.MusicActions
import unnamed.MusicReceiverHelper
import unnamed.PermissionHelper
import unnamed.PlayerLauncher
import unnamed.PresetDialog
import unnamed.PresetItem
import unnamed.PresetRepository
import unnamed.PromotionUtils
import unnamed.ReleaseHelper
import unnamed.SongInfoHelper
import unnamed.StartupHelper
import unnamed.VolumeHelper
import unnamed.WindowStyleHelper

/**
 * Besides being the screen, the activity is its own OnClickListener for most views (onClick tells
 * them apart by identity), its own preference listener, and the GiftListListener handed to
 * PromotionUtils. From BoostActivity it overrides createBoostTheme, setLoudnessEnable and
 * setLoudnessGain.
 */
class EQActivity : BoostActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    View.OnClickListener, GiftListListener {
    /**
     * Reverb preset names from resources, filled in initData. syncUiWithService, onReverbItemClick
     * and the power toggle read positions 0 to 6 directly, and buildReverbListData turns the whole
     * array into popup rows.
     */
    private var reverbNames: Array<String>? = null
    private var playerLauncher: PlayerLauncher? = null
    private var reverbText: TextView? = null
    internal var presetRepository: PresetRepository? = null
    /**
     * Saved presets. loadPresets replaces the list on an IO coroutine in initData and in
     * showPresetPopup, and the list is read on the main thread. Indexes into it are preset
     * positions, such as the eq_position extra of the preset-selected broadcast.
     */
    internal var eqPresets: MutableList<PresetItem>? = null
    /**
     * True while the bars match no saved preset. loadBandLevels, the band listener's preset match
     * and the preset-selected broadcast write it, and isPresetDirty and isEnabled both return it.
     */
    private var presetDirty: Boolean = false
    private var audioManager: AudioManager? = null
    internal var effectPopup: PopupWindow? = null
    private var reverbPopup: PopupWindow? = null
    /**
     * Binder proxy to the equalizer service, set in onServiceConnected and cleared in
     * onServiceDisconnected. Call sites check it for null first and catch RemoteException around
     * remote calls.
     */
    internal var equalizerService: IEqualizerService? = null
    /**
     * Handle for the service binding; onDestroy passes it to ServiceUtils.unbindFromService.
     */
    internal var serviceToken: ServiceUtils.ServiceToken? = null
    /**
     * When true, a user move on a band bar still reaches the service but leaves the preset label,
     * currentPresetName and presetDirty untouched. It is written only through setPendingSync.
     */
    private var mPendingSync: Boolean = false
    internal var vibrator: Vibrator? = null
    /**
     * Comes from the enable_vibration preference, default true. Each haptic pulse on this screen
     * checks it first.
     */
    internal var vibrationEnabled: Boolean = false
    /**
     * These two preferences, read in initData, pick the panel that syncUiWithService shows first
     * and the direction in which onNewIntent flips for goto_eq_01.
     */
    internal var startFromNotification: Boolean = false
    internal var startFirst: Boolean = false
    internal var prefs: SharedPreferences? = null
    private var bannerContainer: LinearLayout? = null
    private var bannerAdView: LinearLayout? = null
    /**
     * Becomes true at the end of the first successful syncUiWithService and false in onDestroy.
     * Band bars send levels only while it is true, and the power, reverb and long-press vibrations
     * require it as well.
     */
    private var serviceReady: Boolean = false
    internal var playButton: ImageView? = null
    private var nextButton: ImageView? = null
    private var previousButton: ImageView? = null
    internal var resetLayout: RelativeLayout? = null
    internal var playLayout: RelativeLayout? = null
    private var visualizerManager: EqVisualizerManager? = null
    /**
     * serviceConnected and windowFocused together gate syncUiWithService. The sync needs both, and
     * it clears serviceConnected, so a later focus change does not repeat it until the service
     * connects again.
     */
    private var serviceConnected: Boolean = false
    private var windowFocused: Boolean = false
    internal var titleText: TextView? = null
    internal var subtitleText: TextView? = null
    private var marqueeDialog: MarqueeSettingsDialog? = null
    private var topSweepView: MarqueeSweepGradientView? = null
    private var bottomSweepView: MarqueeSweepGradientView? = null
    private var bottomLayout: RelativeLayout? = null
    /**
     * Label of the current setting: either a saved preset's display name or the module_allows
     * string. Many paths send it to the service with setPresetName once a change settles.
     */
    internal var currentPresetName: String? = null
    /**
     * Holds one bar per band and is sized by EqualizerConfig.bandCount(). The array index is the
     * band number even when the bars are laid out in reverse.
     */
    internal var bandBars: Array<EqualizerSeekBar?>? = null
    internal var bandContainer: EqLinearLayout? = null
    private var bandScroll: EqScrollView? = null
    internal var volumeBoost: VolumeBoostView? = null
    private var bassView: SoundView? = null
    private var virtualizerView: SoundView? = null
    private var receiverManager: MusicReceiverHelper? = null
    internal var optionDialog: PresetDialog? = null
    private var mainLayout: View? = null
    internal var confirmDialog: PresetDialog? = null
    private var volumePanel: View? = null
    private var permissionPanel: ConstraintLayout? = null
    private var eqPanel: View? = null
    private var allowVisualizerText: TextView? = null
    private var eqEntryButton: View? = null
    private var disabledCoverTop: View? = null
    internal var presetButton: View? = null
    private var disabledCoverBottom: View? = null
    private var volumeEntryButton: View? = null
    private var backButton: View? = null
    private var settingsButton: View? = null
    internal var powerButton: ImageView? = null
    private var volumePercentText: TextView? = null
    internal var presetNameView: MarqueeTextView? = null

    // Until the first play-state broadcast arrives, the player buttons follow AudioManager's state
    private var awaitingPlayState: Boolean = true

    /**
     * Receives the music player's meta-changed, play-state-changed and playback-stopped actions.
     * It is registered through receiverManager inside initData's IO coroutine and unregistered in
     * onDestroy.
     */
    private var playbackReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                val action = intent.action
                if (MusicActions.metaChangedAction(this@EQActivity) == action) {
                    // showSongInfo writes the intent's song data into the two text views. When
                    // hasSongInfo finds nothing usable in its result, a toast reports the missing
                    // info.
                    if (!SongInfoHelper.hasSongInfo(SongInfoHelper.showSongInfo(intent, titleText, subtitleText))) {
                        Toast.makeText(this@EQActivity, resources.getString(R.string.song_info_missing), Toast.LENGTH_SHORT).show()
                    }
                } else if (MusicActions.playStateChangedAction(this@EQActivity) == intent.action) {
                    // A play-state intent without the isPlaying extra counts as paused.
                    val isPlaying = intent.getBooleanExtra("isPlaying", false)
                    // Once any play-state broadcast arrives, updatePlayerButtons stops following
                    // AudioManager and always binds play, next and previous.
                    awaitingPlayState = false
                    updatePlayerButtons(isPlaying)
                    if (isPlaying) {
                        refreshMarqueeSweep(true)
                        // While playing, the play layout replaces the reset layout, as on start
                        // and resume. The not-playing branch does not restore these two layouts.
                        resetLayout?.visibility = View.GONE
                        playLayout?.visibility = View.VISIBLE
                        playButton?.setImageResource(R.drawable.eq_btn_pause)
                    } else {
                        refreshMarqueeSweep(false)
                        playButton?.setImageResource(R.drawable.eq_btn_play)
                    }
                } else if (MusicActions.playbackStoppedAction(this@EQActivity) == action) {
                    SongInfoHelper.clearSongInfo(titleText, subtitleText)
                }
            }
        }
    }

    /**
     * Each listener field wraps a member function, so bindPlayerButtons can swap the same listener
     * objects on and off the three player buttons.
     */
    private val launchPlayerListener = View.OnClickListener { v -> onLaunchPlayerClick(v) }

    fun onLaunchPlayerClick(v: View) {
        if (!isFinishing && !isDestroyed) {
            playerLauncher?.launchPlayer()
        }
    }

    private val playPauseListener = View.OnClickListener { v -> onPlayPauseClick(v) }

    fun onPlayPauseClick(v: View) {
        // 뮤직 버튼
        MediaControlHelper.togglePlayback(this)
    }

    private val nextListener = View.OnClickListener { v -> onNextClick(v) }

    fun onNextClick(v: View) {
        MediaControlHelper.next(this)
    }

    private val previousListener = View.OnClickListener { v -> onPreviousClick(v) }

    fun onPreviousClick(v: View) {
        MediaControlHelper.previous(this)
    }

    private val longPressListener = View.OnLongClickListener { v -> onLongPressStop(v) }

    /**
     * Handles a long press on backButton: it sends the stop action to EQService, gives a 30 ms
     * pulse, shows a toast and finishes. Returning false leaves the long press unconsumed, so the
     * view can still deliver a click on release; onBackPressed then sees isFinishing and does
     * nothing.
     */
    fun onLongPressStop(v: View): Boolean {
        startService(
            IntentHelper.create(this@EQActivity, EQService::class.java)
                .setAction(ActionNames.getInstance(this).stopAction())
        )
        if (vibrationEnabled && serviceReady) {
            // The pattern {0, 30} with repeat -1 starts at once, vibrates for 30 ms and does not
            // repeat.
            vibrator?.vibrate(longArrayOf(0L, 30L), -1)
        }
        (Toast.makeText(
            applicationContext,
            resources.getString(R.string.multi_thread_numerical_integration),
            Toast.LENGTH_SHORT
        )).show()
        finish()
        return false
    }

    /**
     * Listener of the volume boost dial. Touch down and touch up are reported to BoostActivity
     * through setBoostReleased. The percent goes to the service and to the percent label, and the
     * toggle and final drag value are saved through VolumeHelper.
     */
    private val volumeBoostListener = object : VolumeBoostView.OnPercentChangeListener {
        override fun onTouchDown() {
            setBoostReleased(false)
        }

        override fun onPercentChange(percent: Int) {
            // Without a service nothing happens here, not even the percent label update.
            if (equalizerService != null) {
                try {
                    // The service write runs on Dispatchers.IO, so the binder call stays off the
                    // main thread. The label code below runs on the main thread straight away.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            VolumeChangedCoroutine(this@EQActivity, percent).run()
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                    volumePercentText?.text = "" + BoostConfig.displayPercent(percent)
                    // The label fades in only when it was hidden; otherwise only its text changes.
                    if (volumePercentText != null && volumePercentText?.visibility == View.GONE) {
                        volumePercentText?.setVisibility(View.VISIBLE)
                        val showAnim =
                            AnimationUtils.loadAnimation(this@EQActivity, R.anim.percent_show)
                        volumePercentText?.startAnimation(showAnim)
                    }
                    // Cancelling before scheduling leaves a single pending hide message, so the
                    // label hides one second after the last change. For example, changes at 0 ms
                    // and at 600 ms hide it at about 1600 ms.
                    cancelVolumeHide()
                    scheduleVolumeHide()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }

        override fun onValueChanged() {
            if (vibrationEnabled) {
                vibrator?.vibrate(longArrayOf(0L, 15L), -1)
            }
        }

        override fun onTouchUp() {
            setBoostReleased(true)
        }

        override fun onToggled(enabled: Boolean) {
            // The enabled state is saved through VolumeHelper first. The dial is redrawn next, and
            // the service is told on IO if it is connected.
            VolumeHelper.setBassEnabled(this@EQActivity, enabled)
            setBoostViewEnabled(enabled)
            if (equalizerService != null) {
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        VolumePowerCoroutine(this@EQActivity, enabled).run()
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        override fun onDragEnded(view: VolumeBoostView) {
            // The strength is persisted only when a drag ends, not on each percent change.
            VolumeHelper.setBassStrength(this@EQActivity, view.value)
        }

        override fun onFrameDrawn() {
        }
    }

    /**
     * Enables or disables the boost dial and redraws its drawables. Both the dial's own toggle and
     * the loudness-off broadcast call it.
     */
    fun setBoostViewEnabled(enabled: Boolean) {
        volumeBoost?.setEnable(enabled)
        volumeBoost?.updateDrawables()
    }

    /**
     * On connect, the binder is wrapped as IEqualizerService and syncUiWithService is tried. The
     * sync does nothing yet if the window has not had focus.
     */
    internal val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            equalizerService = IEqualizerService.Stub.asInterface(service)
            serviceConnected = true
            syncUiWithService()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only the proxy is dropped; serviceConnected and serviceReady keep their values, and
            // later calls skip the service through their null checks.
            equalizerService = null
        }
    }

    /**
     * Registered in initData for seven service actions and unregistered in onDestroy. Each branch
     * compares the action with the matching ActionNames value.
     */
    private val commandReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ActionNames.getInstance(context).finishAction() == intent.action) {
                finish()
            } else if (ActionNames.getInstance(context).loudnessOffAction() == intent.action) {
                setBoostViewEnabled(false)
            } else if (ActionNames.getInstance(context).presetsChangedAction() == intent.action) {
                // Reloads presets off the main thread and rebuilds the bands from the service.
                CoroutineScope(Dispatchers.IO).launch { IntentReceiveCoroutine(this@EQActivity).run() }
            } else if ((intent.action == ActionNames.getInstance(context)
                    .eqSwitchAction()) && (equalizerService != null)
            ) {
                try {
                    // When the service is disabled, this greys the preset label and reverb text
                    // (rgb 99, 99, 99), locks every bar, both dials and the preset button, and
                    // shows the covers. When it is enabled, rgb 244, 244, 244 and the enabled
                    // state come back. syncUiWithService applies the same two looks.
                    if (equalizerService?.isEnabled() != true) {
                        val bars = bandBars
                        if (bars != null) {
                            for (i in bars.indices) {
                                bars[i]?.setEnable(false)
                                bars[i]?.setEqEnable(false)
                            }
                        }
                        presetNameView?.setEnabled(false)
                        presetButton?.setEnabled(false)
                        setEnabledView(false)
                        presetNameView?.setTextColor(Color.rgb(99, 99, 99))
                        reverbText?.setEnabled(false)
                        reverbText?.setTextColor(Color.rgb(99, 99, 99))
                        powerButton?.setImageResource(R.drawable.common_power_off)
                        bassView?.setEnable(false)
                        virtualizerView?.setEnable(false)
                    } else {
                        val bars = bandBars
                        if (bars != null) {
                            for (i in bars.indices) {
                                bars[i]?.setEnable(true)
                                bars[i]?.setEqEnable(true)
                            }
                        }
                        presetButton?.setEnabled(true)
                        setEnabledView(true)
                        presetNameView?.setEnabled(true)
                        presetNameView?.setTextColor(Color.rgb(244, 244, 244))
                        reverbText?.setEnabled(true)
                        reverbText?.setTextColor(Color.rgb(244, 244, 244))
                        powerButton?.setImageResource(R.drawable.common_power_on)
                        bassView?.setEnable(true)
                        virtualizerView?.setEnable(true)
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            } else if (ActionNames.getInstance(this@EQActivity)
                    .presetSelectedAction() == intent.action
            ) {
                // Open preset dialogs and the preset popup are closed before the new preset is
                // shown; the dialogs are closed only while the activity is alive.
                if ((optionDialog != null) &&
                    optionDialog!!.isShowing() &&
                    !this@EQActivity.isFinishing() &&
                    !this@EQActivity.isDestroyed()
                ) {
                    optionDialog?.dismiss()
                }
                if ((confirmDialog != null) &&
                    confirmDialog!!.isShowing() &&
                    !this@EQActivity.isFinishing() &&
                    !this@EQActivity.isDestroyed()
                ) {
                    confirmDialog?.dismiss()
                }
                if ((effectPopup != null) &&
                    effectPopup!!.isShowing()
                ) {
                    effectPopup?.dismiss()
                }
                // eq_position indexes eqPresets, and a missing extra selects position 0.
                val pos = intent.getIntExtra("eq_position", 0)
                val presets = eqPresets
                if (presets != null) {
                    presetNameView?.text = presets[pos].displayName()
                }
                // The name is read back from the label, so currentPresetName matches what is
                // shown. presetDirty becomes false because the bars are about to take the preset's
                // levels.
                currentPresetName = presetNameView?.text.toString()
                setPresetDirty(false)
                val bars = bandBars
                if (bars != null) {
                    for (i in bars.indices) {
                        // Each bar takes the preset's level for its band, or 0 when eqPresets is
                        // not loaded.
                        bars[i]?.setInitDbValue2(eqPresets?.get(pos)?.bandLevel(i) ?: 0)
                    }
                }
                // One second later, if the service is still connected, it receives
                // currentPresetName as it stands at that moment. The bass and virtualizer branches
                // below do the same.
                Handler(Looper.getMainLooper())
                    .postDelayed({
                        if (equalizerService != null) {
                            try {
                                equalizerService?.setPresetName(currentPresetName)
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                        }
                    }, 1000)
            } else if (ActionNames.getInstance(this@EQActivity)
                    .bassChangedAction() == intent.action
            ) {
                // The dial shows 500 when there is no service or the call throws, and 0 when the
                // service returns null.
                var value = 500.0f
                try {
                    if (equalizerService != null) {
                        value = equalizerService?.getBassLevel()?.toFloat() ?: 0.0f
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
                bassView?.setProgress(value.toInt())
                Handler(Looper.getMainLooper())
                    .postDelayed({
                        if (equalizerService != null) {
                            try {
                                equalizerService?.setPresetName(currentPresetName)
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                        }
                    }, 1000)
            } else if (ActionNames.getInstance(this@EQActivity)
                    .virtualizerChangedAction() == intent.action
            ) {
                var value = 500.0f
                try {
                    if (equalizerService != null) {
                        value = equalizerService?.getVirtualizerLevel()?.toFloat() ?: 0.0f
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
                virtualizerView?.setProgress(value.toInt())
                Handler(Looper.getMainLooper())
                    .postDelayed({
                        if (equalizerService != null) {
                            try {
                                equalizerService?.setPresetName(currentPresetName)
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                        }
                    }, 1000)
            }
        }
    }

    /**
     * Built on the looper of the thread that creates the activity, which is the main thread.
     * Message 1 hides the volume percent label; scheduleVolumeHide posts that message and
     * cancelVolumeHide removes it.
     */
    private val uiHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                hideVolumeText()
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Mode 1 makes play, next and previous control the playing media; any other mode makes each of
     * them launch the player. For example, updatePlayerButtons(false) before any play-state
     * broadcast passes 0, so tapping next opens the player.
     */
    private fun bindPlayerButtons(mode: Int) {
        playButton?.setOnClickListener(if (mode == 1) playPauseListener else launchPlayerListener)
        nextButton?.setOnClickListener(if (mode == 1) nextListener else launchPlayerListener)
        previousButton?.setOnClickListener(if (mode == 1) previousListener else launchPlayerListener)
    }

    /**
     * Builds the boost colour scheme from resource colours.
     */
    override fun createBoostTheme(): ColorScheme {
        return BoostThemeBuilder().backgroundColor(ContextCompat.getColor(this, R.color.boost_background))
            .progressColor(ContextCompat.getColor(this, R.color.boost_progress))
            .thumbColor(ContextCompat.getColor(this, R.color.boost_thumb))
            .textColor(ContextCompat.getColor(this, R.color.boost_text))
            .secondaryTextColor(ContextCompat.getColor(this, R.color.boost_secondary_text))
            .create()
    }

    /**
     * Runs the first full sync from the service to the screen, in this order: reverb, dials,
     * enabled look, panel, then serviceReady. Any exception stops the remaining steps, but the
     * permission request after the try still runs.
     */
    private fun syncUiWithService() {
        if (serviceConnected && windowFocused) {
            serviceConnected = false
            try {
                // setAutoRun(false) is sent before any level is read. loadBandLevels(true) then
                // loads the bars and settles the preset label.
                equalizerService?.setAutoRun(false)
                loadBandLevels(true)
                // Falls back to -1 when the service is null. That value matches no case below and
                // leaves the reverb label unchanged.
                val presetIndex: Short = equalizerService?.getReverbLevel()?.toShort() ?: -1
                val names = reverbNames
                if (names != null) {
                    when (presetIndex.toInt()) {
                        // Service presets 1..6 map to names[0..5] and 0 maps to names[6], the
                        // inverse of onReverbItemClick. For example, service value 0 shows the
                        // seventh name.
                        1 -> reverbText?.text = names[0]
                        2 -> reverbText?.text = names[1]
                        3 -> reverbText?.text = names[2]
                        4 -> reverbText?.text = names[3]
                        5 -> reverbText?.text = names[4]
                        6 -> reverbText?.text = names[5]
                        0 -> reverbText?.text = names[6]
                    }
                }
                val bassLevel: Number = equalizerService?.getBassLevel() ?: 0
                val virtualizerLevel: Number = equalizerService?.getVirtualizerLevel() ?: 0
                bassView?.setProgress(bassLevel.toInt())
                virtualizerView?.setProgress(virtualizerLevel.toInt())
                val service = equalizerService
                if (service != null) {
                    if (!service.isEnabled()) {
                        val bars = bandBars
                        if (bars != null) {
                            for (i in bars.indices) {
                                bars[i]?.setEnable(false)
                                bars[i]?.setEqEnable(false)
                            }
                        }
                        presetNameView?.isEnabled = false
                        reverbText?.isEnabled = false
                        presetButton?.isEnabled = false
                        setEnabledView(false)
                        powerButton?.setImageResource(R.drawable.common_power_off)
                        bassView?.setEnable(false)
                        virtualizerView?.setEnable(false)
                        presetNameView?.setTextColor(Color.rgb(99, 99, 99))
                        reverbText?.setTextColor(Color.rgb(99, 99, 99))
                    } else {
                        presetNameView?.isEnabled = true
                        reverbText?.isEnabled = true
                        presetButton?.isEnabled = true
                        setEnabledView(true)
                        powerButton?.setImageResource(R.drawable.common_power_on)
                        bassView?.setEnable(true)
                        virtualizerView?.setEnable(true)
                        presetNameView?.setTextColor(Color.rgb(244, 244, 244))
                        reverbText?.setTextColor(Color.rgb(244, 244, 244))
                    }
                }
                // The launch intent's BUNDLE_KEY picks the panel. A missing extra gives null and
                // falls through to the startFirst check.
                var bundleKey: String? = ""
                if (intent != null) {
                    bundleKey = intent.getStringExtra("BUNDLE_KEY")
                }
                // For example, the key goto_eq_03.EQActivity.Volume shows volumePanel, and no key
                // with startFirst false shows volumePanel too. goto_eq_02.EQActivity.Bass, or
                // startFirst, shows eqPanel after hiding the visualizer.
                if ("goto_eq_01.EQActivity" == bundleKey) {
                    if (effectPopup?.isShowing == true) {
                        effectPopup?.dismiss()
                    }
                    if (reverbPopup?.isShowing == true) {
                        reverbPopup?.dismiss()
                    }
                    // The visualizer is hidden before eqPanel is shown.
                    if (startFromNotification) {
                        if (eqPanel?.visibility != View.VISIBLE) {
                            visualizerManager?.hideVisuzlizer()
                            eqPanel?.visibility = View.VISIBLE
                            volumePanel?.visibility = View.INVISIBLE
                        }
                    } else if (eqPanel?.visibility == View.VISIBLE) {
                        eqPanel?.visibility = View.INVISIBLE
                        volumePanel?.visibility = View.VISIBLE
                    }
                } else if ("goto_eq_03.EQActivity.Volume" == bundleKey) {
                    eqPanel?.visibility = View.INVISIBLE
                    volumePanel?.visibility = View.VISIBLE
                } else if ("goto_eq_02.EQActivity.Bass" == bundleKey) {
                    visualizerManager?.hideVisuzlizer()
                    eqPanel?.visibility = View.VISIBLE
                    volumePanel?.visibility = View.INVISIBLE
                } else if (startFirst) {
                    visualizerManager?.hideVisuzlizer()
                    eqPanel?.visibility = View.VISIBLE
                    volumePanel?.visibility = View.INVISIBLE
                } else {
                    eqPanel?.visibility = View.INVISIBLE
                    volumePanel?.visibility = View.VISIBLE
                }
                // buildSceneTransition runs after the panel choice. serviceReady then turns on, so
                // band bars start sending levels.
                buildSceneTransition()
                serviceReady = true
                // isMusicActive is read on Dispatchers.Default, and the result is applied on the
                // main thread to the marquee sweep, the player button mode and ArtInfoUpdater.
                CoroutineScope(Dispatchers.Default).launch {
                    val active = audioManager?.isMusicActive == true
                    withContext(Dispatchers.Main) {
                        refreshMarqueeSweep(active)
                        updatePlayerButtons(active)
                        ArtInfoUpdater(active, this@EQActivity).run()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            PermissionHelper.requestIfNeeded(this)
        }
    }

    /**
     * Updates both sweep gradient views for the music state, but not while the marquee settings
     * dialog is showing.
     */
    internal fun refreshMarqueeSweep(musicActive: Boolean) {
        if (marqueeDialog?.isShowing != true) {
            val array = arrayOf(
                topSweepView,
                bottomSweepView
            )
            MarqueeHelper.updateGradients(this, array, musicActive, false)
        }
    }

    /**
     * The dial update goes through runOnUiThread, so this override can be called from any thread.
     * The service write runs on IO when a service is connected.
     */
    override fun setLoudnessEnable(flag: Boolean) {
        runOnUiThread {
            volumeBoost?.setEnable(flag)
            volumeBoost?.updateDrawables()
        }
        if (equalizerService != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    VolumePowerCoroutine(this@EQActivity, flag).run()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Uses the same split as setLoudnessEnable: setValueUi on the UI thread and
     * VolumeChangedCoroutine on IO.
     */
    override fun setLoudnessGain(value: Int) {
        runOnUiThread { volumeBoost?.setValueUi(value) }
        if (equalizerService != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    VolumeChangedCoroutine(this@EQActivity, value).run()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * With RECORD_AUDIO granted, permissionPanel is hidden: at once when immediately is true, or
     * after the hide animation otherwise. Without the permission, immediately is ignored and the
     * panel animates in, becoming visible when the animation starts.
     */
    internal fun updatePermissionPanel(immediately: Boolean) {
        if (hasRecordPermission()) {
            if (immediately) {
                permissionPanel?.visibility = View.GONE
            } else if (permissionPanel?.visibility != View.GONE) {
                val hide = AnimationUtils.loadAnimation(this, R.anim.auth_security_show)
                hide.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        permissionPanel?.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                permissionPanel?.startAnimation(hide)
            }
        } else if (permissionPanel?.visibility != View.VISIBLE) {
            val show = AnimationUtils.loadAnimation(this, R.anim.panel_show)
            show.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    permissionPanel?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            permissionPanel?.startAnimation(show)
        }
    }

    /**
     * Before the first play-state broadcast, the mode follows musicActive: active music gives mode
     * 1 and idle gives mode 0. After that broadcast it is always mode 1.
     */
    internal fun updatePlayerButtons(musicActive: Boolean) {
        if (awaitingPlayState) {
            if (musicActive) {
                bindPlayerButtons(1)
            } else {
                bindPlayerButtons(0)
            }
        } else {
            bindPlayerButtons(1)
        }
    }

    /**
     * On API 28 and up with a reversed layout, a zero-duration translation with fillAfter shifts
     * bandContainer by one scroll-view width: to the left in LTR, to the right in RTL. It is
     * attached with setAnimation, so it runs when the container next draws, and its end listener
     * slides the bars back. For example, a width of 800 in LTR first moves the bars to x -800.
     */
    fun buildSceneTransition() {
        val scrollView = bandScroll
        if (scrollView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && EqLayoutConfig.getInstance().isReversed()) {
            val translateAnimation = TranslateAnimation(
                0.0f,
                if (LayoutDirectionHelper.isRtl()) scrollView.width.toFloat() else (-scrollView.width).toFloat(),
                0.0f,
                0.0f
            )
            translateAnimation.duration = 0
            translateAnimation.fillAfter = true
            translateAnimation.interpolator = AccelerateInterpolator()
            translateAnimation.setAnimationListener(
                SlideInAnimationListener(
                    scrollView,
                    this
                )
            )
            bandContainer?.setAnimation(translateAnimation)
        }
    }

    /**
     * eqEntryButton hides the visualizer and then flips mainLayout toward eqPanel.
     * volumeEntryButton flips toward volumePanel and shows the visualizer when the flip ends. Any
     * other view does nothing. Both flips pivot on mainLayout's center.
     */
    private fun flipToPanel(entryButton: View?) {
        if (entryButton === eqEntryButton) {
            val main = mainLayout
            if (main != null) {
                // The flip starts only in the callback passed to hideVisuzlizer.
                visualizerManager?.hideVisuzlizer { animateFlipOut(main, this) }
            }
        } else if (entryButton === volumeEntryButton) {
            val main = mainLayout
            if (main != null) {
                val cx = main.width / 2.0f
                val cy = main.height / 2.0f
                // The flip built with false pairs with onFlipFront, which swaps to volumePanel
                // past the halfway point; the end listener then brings the visualizer back.
                val front = FlipAnimation(cx, cy, false)
                front.setOnProgressListener { progress -> onFlipFront(progress) }
                front.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(a: Animation?) {}
                    override fun onAnimationEnd(a: Animation?) {
                        if (visualizerManager != null) {
                            visualizerManager?.showVisualizer()
                        }
                    }

                    override fun onAnimationRepeat(a: Animation?) {}
                })
                front.fillAfter = true
                main.startAnimation(front)
            }
        }
    }

    /**
     * Flips toward eqPanel, pivoting on the layout's centre. onFlipBack swaps the panels past
     * halfway, and fillAfter keeps the final transform.
     */
    fun animateFlipOut(mainLayout: View, activity: EQActivity) {
        val cx = mainLayout.width / 2.0f
        val cy = mainLayout.height / 2.0f
        val flip = FlipAnimation(cx, cy, true)
        flip.setOnProgressListener { progress -> activity.onFlipBack(progress) }
        flip.setFillAfter(true)
        mainLayout.startAnimation(flip)
    }

    /**
     * Receives the flip's progress. Above 0.5, for example at 0.6, volumePanel is shown and
     * eqPanel hidden; repeated calls set the same values.
     */
    fun onFlipFront(progress: Float) {
        if (progress > 0.5f) {
            volumePanel?.visibility = View.VISIBLE
            eqPanel?.visibility = View.INVISIBLE
        }
    }

    fun onFlipBack(progress: Float) {
        if (progress > 0.5f) {
            volumePanel?.visibility = View.INVISIBLE
            eqPanel?.visibility = View.VISIBLE
        }
    }

    /**
     * The covers appear while EQ is off, and onClick turns a tap on either one into the enable
     * hint on powerButton.
     */
    private fun setEnabledView(enabled: Boolean) {
        disabledCoverTop?.setVisibility(if (enabled) View.GONE else View.VISIBLE)
        disabledCoverBottom?.setVisibility(if (!enabled) View.VISIBLE else View.GONE)
    }

    /**
     * Returns true when the service's level for every band equals preset i's level. No service, or
     * a RemoteException, gives false, and a null eqPresets gives true. For example, service levels
     * [300, 0] against preset [300, 0] give true, while [300, 100] fails at band 1.
     */
    fun isPresetMatching(i: Int): Boolean {
        val presetList = eqPresets
        if (presetList != null) {
            for (index in 0 until EqualizerConfig.bandCount()) {
                try {
                    val service = equalizerService
                    if ((service == null) || (service.getBandLevel(index) != presetList[i].bandLevel(index))) {
                        return false
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    return false
                }
            }
        }
        return true
    }

    /**
     * Stores the loaded gift items and refreshes the gift icon, then returns true.
     */
    override fun onGiftListLoaded(inputPaths: ArrayList<GiftItem>): Boolean {
        PromotionUtils.setGiftItems(inputPaths)
        PromotionUtils.refreshGiftIcon(this)
        return true
    }

    /**
     * One map per preset name under "title", the key the SimpleAdapter reads. The list is empty
     * when reverbNames is null.
     */
    fun buildReverbListData(): List<Map<String, String>> {
        val data: MutableList<Map<String, String>> = ArrayList()
        val names = reverbNames
        if (names != null) {
            for (i in names.indices) {
                val item: MutableMap<String, String> = HashMap()
                item["title"] = names[i]
                data.add(item)
            }
        }
        return data
    }

    /**
     * Registers commandReceiver, creates the helpers and loads the reverb names on the main
     * thread, then reads presets and preferences on IO. prefs and presetRepository must already be
     * set by onCreate; otherwise the preference reads fall back to their defaults and eqPresets
     * stays null.
     */
    fun initData() {
        val filter = IntentFilter()
        filter.addAction(ActionNames.getInstance(this).finishAction())
        filter.addAction(ActionNames.getInstance(this).eqSwitchAction())
        filter.addAction(ActionNames.getInstance(this).loudnessOffAction())
        filter.addAction(ActionNames.getInstance(this).presetSelectedAction())
        filter.addAction(ActionNames.getInstance(this).bassChangedAction())
        filter.addAction(ActionNames.getInstance(this).virtualizerChangedAction())
        filter.addAction(ActionNames.getInstance(this).presetsChangedAction())
        registerReceiver(commandReceiver, filter)

        receiverManager = MusicReceiverHelper()
        visualizerManager = EqVisualizerManager(this, false)

        playerLauncher = PlayerLauncher(this, 2, true)

        StartupHelper.init(this)
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Order matters: positions 0..6 stand for service reverb presets 1..6 and 0. See
        // onReverbItemClick and syncUiWithService.
        reverbNames = resources.getStringArray(R.array.room_category_icon)
        CoroutineScope(Dispatchers.IO).launch {
            eqPresets = presetRepository?.loadPresets()
            receiverManager?.register(this@EQActivity, playbackReceiver)
            startFirst = prefs?.getBoolean("start_equalizer_first", false) ?: false
            startFromNotification =
                prefs?.getBoolean("start_equalizer_from_notification", false) ?: false
            vibrationEnabled = prefs?.getBoolean("enable_vibration", true) ?: true
            // The auto_start_on_boot value lands in the companion's autoStartOnBoot, which all
            // instances share.
            setAutoStart(prefs?.getBoolean("auto_start_on_boot", false) ?: false)
            val boostValue = VolumeHelper.getBassStrength(this@EQActivity)
            val boostEnabled = VolumeHelper.isBassEnabled(this@EQActivity)
            // The music state is read here on IO and handed, with the boost values, to
            // applyEqStateCoroutine on the main thread.
            val active = audioManager?.isMusicActive == true

            // Starts and binds EQService; with the permission the panel hides at once, without it
            // the panel animates in.
            withContext(Dispatchers.Main) { applyEqStateCoroutine(this@EQActivity, boostValue, boostEnabled, active) }
        }
    }

    /**
     * Looks up the views, wires this activity as click listener for most of them and builds the
     * band bars. It runs in onCreate before initData, so every field below is set before any
     * receiver or the service can use it.
     */
    fun initView() {
        val layout = findViewById<ConstraintLayout>(R.id.secondary_panel)
        permissionPanel = layout
        layout?.setOnClickListener(this)
        val textView = findViewById<TextView>(R.id.stop_layout)
        allowVisualizerText = textView
        textView?.setOnClickListener(this)
        bassView = findViewById(R.id.bass_dial)
        virtualizerView = findViewById(R.id.virtualizer_dial)
        val boostView = findViewById<VolumeBoostView>(R.id.theme_rl_color)
        volumeBoost = boostView
        boostView?.setVolumeMax(BoostConfig.maxVolume())
        volumeBoost?.setOnPercentChangeListener(volumeBoostListener)
        bandContainer = findViewById<EqLinearLayout>(R.id.playlists_count)
        bandScroll = findViewById<EqScrollView>(R.id.ap_module_pdf_library_no_data)
        // createBandViews needs bandContainer, which is set just above.
        createBandViews()
        topSweepView = findViewById<MarqueeSweepGradientView>(R.id.parade_container)
        bottomSweepView = findViewById<MarqueeSweepGradientView>(R.id.country_select_view)
        titleText = findViewById<TextView>(R.id.library_select_file_image)
        subtitleText = findViewById<TextView>(R.id.library_select_file_tips)
        bannerContainer = findViewById<View>(R.id.app_update_middle_text) as LinearLayout
        mainLayout = findViewById(R.id.grant_open_usage_permission_title)
        volumePanel = findViewById<View>(R.id.appBarLayout)
        eqPanel = findViewById<View>(R.id.third_panel)
        val view = findViewById<View>(R.id.visualizer_view)
        eqEntryButton = view
        view?.setOnClickListener(this)
        val imgButton = findViewById<View>(R.id.rl_quick_unlock)
        settingsButton = imgButton
        imgButton?.setOnClickListener(this)
        val iconView = findViewById<View>(R.id.eq_settings_icon)
        backButton = iconView
        iconView?.setOnClickListener(this)
        // backButton also carries the long press that stops the service and finishes the screen.
        backButton?.setOnLongClickListener(longPressListener)
        disabledCoverTop = findViewById(R.id.eq_cover_top)
        disabledCoverBottom = findViewById(R.id.eq_cover_bottom)
        disabledCoverTop?.setOnClickListener(this)
        disabledCoverBottom?.setOnClickListener(this)
        val volumeView = findViewById<View>(R.id.volume_entry)
        volumeEntryButton = volumeView
        volumeView?.setOnClickListener(this)
        presetButton = findViewById(R.id.preset_button)
        presetNameView = findViewById<MarqueeTextView>(R.id.tx_opposite_num)
        presetButton?.setOnClickListener(this)
        val reverbTextView = findViewById<View>(R.id.reverb_text) as TextView
        reverbText = reverbTextView
        reverbTextView.setOnClickListener(this)
        volumePercentText = findViewById<View>(R.id.layer1_text_view) as TextView
        val powerView = findViewById<View>(R.id.btn_device_send) as ImageView
        powerButton = powerView
        powerView.setOnClickListener(this)
        // Bass dial: a touch while disabled shows the enable hint, changes go to the service on
        // IO, and a committed value sends currentPresetName from the main thread.
        bassView?.setOnPercentChangeListener(object : BaseSoundEffectView.OnPercentChangeListener {
            override fun onTouchWhileDisabled() {
                EnableHintHelper.showHint(this@EQActivity, powerButton, EnableHintHelper.HintType.EQ)
            }

            override fun onPercentChanged(percent: Int, fromTouch: Boolean) {
                if (equalizerService != null) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            BoostProgressCoroutine(this@EQActivity, percent).run()
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onPercentCommitted(percent: Int) {
                if (equalizerService != null) {
                    try {
                        equalizerService?.setPresetName(currentPresetName)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onDragged() {
                if (vibrationEnabled) {
                    vibrator?.vibrate(longArrayOf(0L, 15L), -1)
                }
            }
        })
        // Virtualizer dial: it follows the same pattern as the bass dial but writes through
        // BandProgressCoroutine.
        virtualizerView?.setOnPercentChangeListener(object : BaseSoundEffectView.OnPercentChangeListener {
            override fun onTouchWhileDisabled() {
                EnableHintHelper.showHint(this@EQActivity, powerButton, EnableHintHelper.HintType.EQ)
            }

            override fun onPercentChanged(percent: Int, fromTouch: Boolean) {
                if (equalizerService != null) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            BandProgressCoroutine(this@EQActivity, percent).run()
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onPercentCommitted(percent: Int) {
                if (equalizerService != null) {
                    try {
                        equalizerService?.setPresetName(currentPresetName)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onDragged() {
                if (vibrationEnabled) {
                    vibrator?.vibrate(longArrayOf(0L, 15L), -1)
                }
            }
        })
        resetLayout = findViewById<RelativeLayout>(R.id.old_pattern_input_cd)
        val playView = findViewById<RelativeLayout>(R.id.widget_app_xml)
        playLayout = playView
        playView?.setOnClickListener(this)
        val songLayout = findViewById<RelativeLayout>(R.id.preL)
        bottomLayout = songLayout
        songLayout?.setOnClickListener(this)
        playButton = findViewById<View>(R.id.btn_toolbar_record) as ImageView
        nextButton = findViewById<View>(R.id.btn_set_drawing_delete) as ImageView
        previousButton = findViewById<View>(R.id.imageview_device_toolbar) as ImageView
        // Starts with the media controls until updatePlayerButtons decides from the music state.
        bindPlayerButtons(1)

        // The theme's selectableItemBackgroundBorderless is resolved to a resource and read as one
        // drawable, and that single drawable is then set on six views.
        val outValue = TypedValue()
        theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
        val attrs = intArrayOf(android.R.attr.selectableItemBackgroundBorderless)
        val typedArray = theme.obtainStyledAttributes(outValue.resourceId, attrs)
        val background = typedArray.getDrawable(0)
        typedArray.recycle()
        eqEntryButton?.setBackground(background)
        backButton?.setBackground(background)
        settingsButton?.setBackground(background)
        val giftIcon = findViewById<View>(R.id.gift_icon)!!
        giftIcon.background = background
        volumeEntryButton?.setBackground(background)
        powerButton?.setBackground(background)
    }

    /**
     * Returns presetDirty, the same value as isPresetDirty.
     */
    fun isEnabled(): Boolean {
        return presetDirty
    }

    /**
     * Posts message 1 for one second later; uiHandler then calls hideVolumeText.
     */
    fun scheduleVolumeHide() {
        uiHandler.sendEmptyMessageDelayed(1, 1000L)
    }

    /**
     * Starts the fade-out and sets the label to GONE at once. Nothing happens unless the label was
     * VISIBLE.
     */
    private fun hideVolumeText() {
        if (volumePercentText != null && volumePercentText?.visibility == View.VISIBLE) {
            val hideAnim =
                AnimationUtils.loadAnimation(this@EQActivity, R.anim.percent_hide)
            volumePercentText?.startAnimation(hideAnim)
            volumePercentText?.visibility = View.GONE
        }
    }

    /**
     * Removes any pending message 1, so a queued hide does not fire.
     */
    fun cancelVolumeHide() {
        uiHandler.removeMessages(1)
    }

    /**
     * Sets up PromotionUtils with the app list path, this activity as gift listener, and a load
     * callback that adds the banner unless ads are removed. The gift icon opens
     * GiftWithGameActivity. When ads are removed, nothing after the icon setup runs.
     */
    internal fun addBannerAd() {
        val appListUrl = "/MediaAppList.xml"
        PromotionUtils.init(this, appListUrl)
        PromotionUtils.setGiftListListener(this, this)
        PromotionUtils.setLoadCallback(this, object : LoadCallback {
            override fun onLoaded() {
                if (!PromotionUtils.isAdsRemoved(this@EQActivity)) {
                    showBannerAd()
                }
            }

            override fun onFailed(channel: String) {}
        })
        val giftIcon = findViewById<View>(R.id.gift_icon)!!
        giftIcon.setOnClickListener { openGiftActivity(it) }
        if (PromotionUtils.isAdsRemoved(this)) return
        val adsHelper = AdsHelper.F
        if (adsHelper.a(application).h0()) return
        adsHelper.a(application).M(this)
    }

    fun openGiftActivity(view: View) {
        startActivity(IntentHelper.create(this, GiftWithGameActivity::class.java))
    }

    /**
     * Sets the marquee dialog's colours and icons through MarqueeConfig's builder.
     * onActivityResult calls it right before showMarqueeDialog.
     */
    fun initMarqueeConfig() {
        val builder = MarqueeConfig.builder()
        builder.titleColor(ContextCompat.getColor(this, com.fenvaro.visualizerlib.R.color.colorAccent))
            .titleBackgroundColor(ContextCompat.getColor(this, R.color.marquee_title_background))
            .buttonColor(ContextCompat.getColor(this, com.fenvaro.visualizerlib.R.color.colorAccent))
            .showButton(true)
            .switchOnColor(ContextCompat.getColor(this, R.color.marquee_switch_on))
            .switchOffColor(ContextCompat.getColor(this, R.color.marquee_switch_off))
            .seekBarColor(ContextCompat.getColor(this, R.color.marquee_switch_on))
            .seekBarThumbColor(ContextCompat.getColor(this, com.fenvaro.visualizerlib.R.color.colorAccent))
            .checkedColor(ContextCompat.getColor(this, com.fenvaro.visualizerlib.R.color.colorAccent))
            .checkedIcon(R.drawable.widget_toggle_on)
            .uncheckedIcon(R.drawable.widget_toggle_off)
            .radioCheckedIcon(R.drawable.widget_toggle_on)
            .radioUncheckedIcon(R.drawable.widget_toggle_off)
            .dividerColor(Color.parseColor("#444444"))
            .darkMode(false)
            .commit()
    }

    /**
     * Builds the non-cancelable marquee settings dialog for the two sweep views, with the mask and
     * preview views, and keeps it in marqueeDialog. It is shown only while the activity is alive.
     * For example, a 1080 px view at density 3 gives a 1020 px dialog.
     */
    fun showMarqueeDialog(marqueeSweepGradientView: MarqueeSweepGradientView) {
        // The dialog is 20 dp, converted with DensityUtils.dpToPx, narrower than the sweep view.
        val width = marqueeSweepGradientView.width - DensityUtils.dpToPx(this, 20)
        val views = arrayOf(marqueeSweepGradientView, bottomSweepView)
        val maskView = findViewById<View>(R.id.marquee_mask) as MarqueeMaskView
        val sweepView = findViewById<View>(R.id.marquee_preview) as MarqueeSweepGradientView
        val dialog = MarqueeSettingsDialog(this, width, false, views, maskView, sweepView)
        marqueeDialog = dialog
        dialog.setCancelable(false)
        if (!isFinishing && !isDestroyed) {
            marqueeDialog?.show()
        }
    }

    /**
     * Forwards the result to the permission helper, PromotionUtils, the marquee dialog and the
     * visualizer. Request 209 is the settings screen started from onClick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When PermissionHelper handles the request code, the service receives currentPresetName
        // again.
        if (PermissionHelper.handleActivityResult(this, requestCode)) {
            val service = equalizerService
            if (service != null) {
                try {
                    service.setPresetName(currentPresetName)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
        PromotionUtils.onActivityResult(this, requestCode, resultCode)
        marqueeDialog?.onSettingsActivityResult(requestCode)
        val manager = visualizerManager
        if (manager != null) {
            manager.onActivityResult(requestCode)
            // After the visualizer handles its result, the permission panel is checked again, with
            // animation.
            updatePermissionPanel(false)
            if (requestCode == 512) {
                AdsHelper.F.a(application).F0(this)
            }
        }
        if (requestCode == 209) {
            // Coming back from settings, the banner is removed if ads are now removed, and
            // RESULT_EDGE_LIGHTING opens the marquee dialog.
            if (PromotionUtils.isAdsRemoved(this)) {
                bannerContainer?.removeAllViews()
                bannerContainer?.visibility = View.GONE
            }
            if (resultCode == Settings2Activity.RESULT_EDGE_LIGHTING && !isFinishing) {
                initMarqueeConfig()
                val sweepView = topSweepView
                if (sweepView != null) {
                    // The dialog is posted to topSweepView's queue, so the view's width is read
                    // when the runnable runs.
                    sweepView.post { showMarqueeDialog(sweepView) }
                }
            }
        }
    }

    /**
     * Dispatches by view identity. The eq entry, settings and volume entry branches first call E0
     * with an InterstitialCallback. When E0 returns true, the click stops there and only
     * onAdClosed can run the action; when it returns false, the action runs at once.
     */
    override fun onClick(v: View) {
        if (v === eqEntryButton) {
            if (AdsHelper.F.a(application).E0(
                    this@EQActivity,
                    "",
                    true,
                    object : InterstitialCallback {
                        override fun onAdClosed() {
                            flipToPanel(eqEntryButton)
                        }

                        override fun onAdShown() {}
                    })
            ) return else flipToPanel(eqEntryButton)
        } else if (v === settingsButton) {
            if (AdsHelper.F.a(application).E0(
                    this@EQActivity,
                    "",
                    true,
                    object : InterstitialCallback {
                        override fun onAdClosed() {
                            startActivityForResult(
                                IntentHelper.create(
                                    this@EQActivity,
                                    Settings2Activity::class.java
                                ), 209
                            )
                        }

                        override fun onAdShown() {}
                    }
                )
            ) return else startActivityForResult(
                IntentHelper.create(this, Settings2Activity::class.java),
                209
            )
        } else if (v === backButton) {
            onBackPressed()
        } else if (v === volumeEntryButton) {
            if (AdsHelper.F.a(application).E0(
                    this@EQActivity,
                    "",
                    true,
                    object : InterstitialCallback {
                        override fun onAdClosed() {
                            flipToPanel(volumeEntryButton)
                        }

                        override fun onAdShown() {}
                    })
            ) return else flipToPanel(volumeEntryButton)
        } else if (v === powerButton) {
            // Power toggle: it flips the service's enabled flag. The rest of the screen's look
            // changes in commandReceiver's eqSwitchAction branch, not here.
            if (vibrationEnabled && serviceReady) {
                vibrator?.vibrate(longArrayOf(0L, 30L), -1)
            }
            try {
                // With no service this computes true, but the ?. calls skip both remote calls.
                val enableService = equalizerService?.isEnabled() != true
                equalizerService?.setEnabled(enableService)
                // Turning EQ off also resets the reverb to 0 and shows its name, the seventh.
                if (!enableService) {
                    reverbText?.setText(reverbNames?.get(6))
                    equalizerService?.setReverbPreset(0)
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        } else if (v === presetButton) {
            showPresetPopup(v)
        } else if (v === reverbText) {
            showReverbPopup(v)
        } else if (v === playLayout) {
            // playLayout opens the player, and bottomLayout lets the user choose one.
            if (!isFinishing && !isDestroyed) {
                playerLauncher?.launchPlayer()
            }
        } else if (v === bottomLayout) {
            playerLauncher?.choosePlayer()
        } else if (v === allowVisualizerText) {
            visualizerManager?.applyDialog()
        } else if (v === disabledCoverTop || v === disabledCoverBottom) {
            EnableHintHelper.showHint(this, powerButton, EnableHintHelper.HintType.EQ)
        }
    }

    /**
     * Order matters here. The window style and orientation come before setContentView, and prefs
     * and presetRepository are set before initView and initData read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppStartup.init()
        WindowStyleHelper.apply(this)
        // Except on API 26, large screens follow the sensor and other screens are locked to
        // portrait. On API 26 no orientation is requested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation =
                if (isLargeScreen(this)) ActivityInfo.SCREEN_ORIENTATION_SENSOR else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Large screens get a separate layout.
        setContentView(if (isLargeScreen(this)) R.layout.activity_widget_project else R.layout.activity_emulator)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs?.registerOnSharedPreferenceChangeListener(this)
        presetRepository = DefaultPresetRepository(this)
        initView()
        initData()
    }

    /**
     * Each change is handled on IO by PreferenceChangeHandler, and a null key is ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            if (key != null) PreferenceChangeHandler(key, this@EQActivity).run()
        }
    }

    /**
     * End listener for buildSceneTransition's zero-length offset. It starts a one-second
     * accelerating slide of bandContainer from one scroll-view width away back to 0: from the left
     * in LTR, from the right in RTL.
     */
    class SlideInAnimationListener(
        private val targetView: EqScrollView,
        private val activity: EQActivity
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            val slideIn: TranslateAnimation
            if (LayoutDirectionHelper.isRtl()) {
                slideIn = TranslateAnimation(
                    targetView.width.toFloat(),
                    0.0f,
                    0.0f,
                    0.0f
                )
            } else {
                slideIn = TranslateAnimation(
                    (-targetView.width).toFloat(),
                    0.0f,
                    0.0f,
                    0.0f
                )
            }
            slideIn.setInterpolator(AccelerateInterpolator())
            slideIn.duration = 1000
            slideIn.fillAfter = true
            activity.bandContainer?.startAnimation(slideIn)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Tapping reverbText toggles the popup. A showing popup is dismissed; otherwise a list of
     * reverbNames is built and shown below the anchor.
     */
    fun showReverbPopup(anchorView: View) {
        if (reverbPopup?.isShowing == true) {
            reverbPopup?.dismiss()
        } else {
            val contentView = layoutInflater.inflate(R.layout.indicator_container, null)
            val listView =
                contentView.findViewById<View>(R.id.ssm_dfm_select_block_button_new_desc) as ListView
            // SimpleAdapter binds the title value of each row map to the row's text view.
            listView.setAdapter(
                SimpleAdapter(
                    this,
                    buildReverbListData(),
                    R.layout.indicator_album,
                    arrayOf("title"), intArrayOf(R.id.img_recalc_progress)
                )
            )
            listView.setOnItemClickListener { parent, view, position, id ->
                onReverbItemClick(
                    parent,
                    view,
                    position,
                    id
                )
            }
            // The popup is built once, with reverbText's width at that time. -2 is WRAP_CONTENT
            // for the height.
            if (reverbPopup == null) {
                val textView = reverbText
                if (textView != null) {
                    reverbPopup = PopupWindow(contentView, textView.width, -2)
                    reverbPopup?.setOutsideTouchable(true)
                    try {
                        reverbPopup?.setBackgroundDrawable(BitmapDrawable())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    reverbPopup?.setFocusable(true)
                    reverbPopup?.setAnimationStyle(R.style.load_note_animation_style)
                }
            }
            reverbPopup?.showAsDropDown(anchorView, 0, 0)
        }
    }

    /**
     * Updates the label and closes the popup first, so the screen responds even without a service,
     * then sends the mapped preset on IO. For example, position 2 sends preset 3, position 6 sends
     * 0, and a position past 6 sends nothing.
     */
    fun onReverbItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        if (vibrationEnabled && serviceReady) {
            vibrator?.vibrate(longArrayOf(0L, 20L), -1)
        }
        val textView = reverbText
        if (textView != null) {
            val names = reverbNames
            if (names != null) {
                textView.text = names[position]
            }
        }
        if (reverbPopup?.isShowing == true) {
            reverbPopup?.dismiss()
        }
        try {
            if (equalizerService == null) {
                return
            }
            var reverbPreset: Int? = null
            when (position) {
                0 -> reverbPreset = 1
                1 -> reverbPreset = 2
                2 -> reverbPreset = 3
                3 -> reverbPreset = 4
                4 -> reverbPreset = 5
                5 -> reverbPreset = 6
                6 -> reverbPreset = 0
            }
            if (reverbPreset != null) {
                val preset: Int = reverbPreset
                // The preset is copied to a val so the coroutine captures a fixed value.
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        ReverbPresetCoroutine(this@EQActivity, preset).run()
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Presets are reloaded from the repository each time the popup opens. PresetPopupCoroutine
     * lists them: a pick applies its levels to the bars and the service, and the popup offers
     * save, rename and delete.
     */
    fun showPresetPopup(anchorView: View) {
        // Toggles the same way as the reverb popup. The popup is built on the main thread after
        // the fresh load finishes.
        if (effectPopup?.isShowing == true) {
            effectPopup?.dismiss()
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                eqPresets = presetRepository?.loadPresets()
                withContext(Dispatchers.Main) {
                    PresetPopupCoroutine(this@EQActivity, anchorView).run()
                }
            }
        }
    }

    /**
     * Setter used by the band listener and by the preset-selected broadcast; loadBandLevels writes
     * the field directly.
     */
    fun setPresetDirty(dirty: Boolean) {
        this.presetDirty = dirty
    }

    /** The preset helpers' names: the bands match no saved preset (presetDirty). */
    val isPresetDirty: Boolean get() = presetDirty

    val isVibrationEnabled: Boolean get() = vibrationEnabled

    val isServiceReady: Boolean get() = serviceReady

    /**
     * Tears down in order: banner ad, playback receiver, shared helpers and caches. serviceReady
     * becomes false before the service unbinds, so band bars stop sending. unregisterReceiver
     * throws when the receiver is not registered, which is why it sits in a catch. super.onDestroy
     * runs last.
     */
    override fun onDestroy() {
        val layout = bannerAdView
        if (layout != null) {
            AdsHelper.F.a(application).T(layout)
        }
        bannerContainer?.removeAllViews()
        bannerContainer = null
        val receiver = playbackReceiver
        if (receiver != null) {
            receiverManager?.unregister(this, receiver)
        }
        ReleaseHelper.releaseAll()
        CacheHelper.clear()
        serviceReady = false
        ServiceUtils.unbindFromService(serviceToken)
        try {
            unregisterReceiver(commandReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PromotionUtils.release(application)
        super.onDestroy()
    }

    /**
     * Handles the same BUNDLE_KEY values as syncUiWithService, but closes both popups and uses the
     * flip animation. Each branch returns early when its target panel already shows: eqPanel
     * visible with volumePanel invisible, or the reverse.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val stringExtra = intent.getStringExtra("BUNDLE_KEY")
        if ("goto_eq_01.EQActivity" == stringExtra) {
            if (effectPopup?.isShowing == true) {
                effectPopup?.dismiss()
            }
            if (reverbPopup?.isShowing == true) {
                reverbPopup?.dismiss()
            }
            // goto_eq_01 goes to the EQ panel when startFromNotification is set, and to the volume
            // panel otherwise.
            if (startFromNotification) {
                if (eqPanel?.visibility == View.VISIBLE && volumePanel?.visibility == View.INVISIBLE) {
                    return
                }
                visualizerManager?.hideVisuzlizer()
                flipToPanel(eqEntryButton)
            } else {
                if (eqPanel?.visibility == View.INVISIBLE && volumePanel?.visibility == View.VISIBLE) {
                    return
                }
                flipToPanel(volumeEntryButton)
            }
        } else if ("goto_eq_03.EQActivity.Volume" == stringExtra) {
            if (effectPopup?.isShowing == true) {
                effectPopup?.dismiss()
            }
            if (reverbPopup?.isShowing == true) {
                reverbPopup?.dismiss()
            }
            if (eqPanel?.visibility == View.INVISIBLE && volumePanel?.visibility == View.VISIBLE) {
                return
            }
            flipToPanel(volumeEntryButton)
        } else if ("goto_eq_02.EQActivity.Bass" == stringExtra) {
            if (effectPopup?.isShowing == true) {
                effectPopup?.dismiss()
            }
            if (reverbPopup?.isShowing == true) {
                reverbPopup?.dismiss()
            }
            if (eqPanel?.visibility == View.VISIBLE && volumePanel?.visibility == View.INVISIBLE) {
                return
            }
            visualizerManager?.hideVisuzlizer()
            flipToPanel(eqEntryButton)
        }
    }

    /**
     * The result reaches the visualizer, the permission panel check and PermissionHelper, in that
     * order.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (visualizerManager != null) {
            visualizerManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // A freshly granted RECORD_AUDIO permission hides the permission panel again.
            updatePermissionPanel(false)
        }
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * When the activity is finishing, the visualizer manager is dropped after onPause, so the
     * null-checked uses elsewhere skip it.
     */
    override fun onPause() {
        super.onPause()
        if (visualizerManager != null) {
            visualizerManager?.onPause(isFinishing)
            if (isFinishing) {
                visualizerManager = null
            }
        }
    }

    /**
     * An IllegalArgumentException from super.onResume is printed and ignored. The marquee dialog's
     * checkbox is synced again, then the music state is read off the main thread and applied
     * through ResumeViewUpdater and updatePlayerButtons.
     */
    override fun onResume() {
        try {
            super.onResume()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        marqueeDialog?.syncFloatingCheckBox()
        CoroutineScope(Dispatchers.Default).launch {
            val active = audioManager?.isMusicActive == true
            withContext(Dispatchers.Main) {
                ResumeViewUpdater(this@EQActivity, active).run()
                updatePlayerButtons(active)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Set to true on every focus change, including losing focus, so after the first call the
        // sync waits only for the service connection.
        windowFocused = true
        syncUiWithService()
    }

    /**
     * Back does not call super. It only shows PromotionUtils' exit dialog, and does nothing when
     * the activity is finishing or destroyed.
     */
    override fun onBackPressed() {
        if (!isFinishing && !isDestroyed && application != null) {
            try {
                PromotionUtils.showExitDialog(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * true loads the initial dB values into the bars, and false sets their current values. Either
     * way the label becomes the module_allows string, with presetDirty true, unless a saved preset
     * matches every band. In that case the first matching preset's name is used and presetDirty
     * becomes false.
     */
    internal fun loadBandLevels(initial: Boolean) {
        try {
            if (equalizerService != null) {
                val bars = bandBars
                if (bars != null) {
                    if (initial) {
                        for (i in bars.indices) {
                            bars[i]?.setInitDbValue(equalizerService?.getBandLevel(i) ?: 0)
                        }
                    } else {
                        for (i in bars.indices) {
                            bars[i]?.setDBValue(equalizerService?.getBandLevel(i) ?: 0)
                        }
                    }
                }
                presetNameView?.setText(R.string.module_allows)
                val customName = getString(R.string.module_allows)
                currentPresetName = customName
                // The service first receives the custom name. If a saved preset matches,
                // setPresetName is called again with that preset's name; for example, service
                // bands equal to preset 2's levels leave both the label and the service on preset
                // 2's name.
                equalizerService?.setPresetName(customName)
                presetDirty = true
                val presets = eqPresets
                if (presets != null) {
                    for (i in presets.indices) {
                        if (isPresetMatching(i)) {
                            presetNameView?.setText(presets[i].displayName())
                            currentPresetName = presets[i].displayName()
                            equalizerService?.setPresetName(currentPresetName)
                            presetDirty = false
                            return
                        }
                    }
                    return
                }
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * 0 is PERMISSION_GRANTED.
     */
    fun hasRecordPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0
    }

    /**
     * Adds the banner built by BannerLayoutFactory to bannerContainer and keeps it in bannerAdView
     * for onDestroy. A null layout adds nothing.
     */
    private fun showBannerAd() {
        val layout = BannerLayoutFactory.create(this)
        bannerAdView = layout
        if (layout != null) {
            bannerContainer?.addView(layout)
            AdsHelper.F.a(application).D(this, layout)
        }
    }

    /**
     * Rebuilds the bars: a fresh array, an emptied container, one bar per band and a listener on
     * each bar.
     */
    internal fun createBandViews() {
        bandBars = arrayOfNulls(EqualizerConfig.bandCount())
        bandContainer?.removeAllViews()
        val bars = bandBars
        if (bars == null) {
            return
        }
        if (EqLayoutConfig.getInstance().isReversed()) {
            // The reversed order puts band i at child position count-1-i. Counting down matters:
            // with 5 bands, band 4 goes to position 0, band 3 to position 1, and so on, so each
            // insert index equals the current child count and stays valid.
            for (i in EqualizerConfig.bandCount() - 1 downTo 0) {
                val bar = EqualizerSeekBar(this)
                bar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
                // -1 is MATCH_PARENT for both width and height.
                bar.layoutParams = LinearLayout.LayoutParams(-1, -1)
                // tag holds the band index.
                bar.tag = i
                bars[i] = bar
                bandContainer?.addView(bar, EqualizerConfig.bandCount() - 1 - i)
            }
        } else {
            for (i in 0 until EqualizerConfig.bandCount()) {
                val bar =
                    EqualizerSeekBar(this)
                bar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
                bar.layoutParams = LinearLayout.LayoutParams(-1, -1)
                bar.tag = i
                bars[i] = bar
                bandContainer?.addView(bar, i)
            }
        }
        for (i in 0 until EqualizerConfig.bandCount()) {
            // band is captured per listener, so each bar sends its own band number.
            val band = i
            bars[i]?.setOnSeekBarChangeListener(object : EqualizerSeekBar.OnSeekBarChangeListener {
                override fun onDisabledTouch() {
                    EnableHintHelper.showHint(this@EQActivity, powerButton, EnableHintHelper.HintType.EQ)
                }

                override fun onValueChanged(bandLevel: Int, touching: Boolean, fromUser: Boolean, touchingOrSettled: Boolean) {
                    try {
                        // Nothing is sent before the first sync sets serviceReady, or after
                        // onDestroy clears it.
                        if (equalizerService != null &&
                            serviceReady
                        ) {
                            lifecycleScope.launch(Dispatchers.IO) {
                                try {
                                    BandSeekCoroutine(this@EQActivity, band, bandLevel).run()
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                }
                            }
                            // Only user moves made outside a pending sync check the label again,
                            // and the first preset whose levels match wins.
                            if (fromUser && !isPendingSync()) {
                                // The bars' levels, this one's new level included: the service
                                // gets it on IO and may not have it yet.
                                val barLevels = bandBars?.map { it?.dbValue ?: 0 }?.toString()
                                val presets = eqPresets
                                if (presets != null) {
                                    var matchIndex = 0
                                    var found = false
                                    for (index in presets.indices) {
                                        val presetLevels = presets[index].bandLevels().contentToString()
                                        // Matched by text: the levels' string must equal a
                                        // preset's levels in contentToString form, e.g.
                                        // "[300, 0, -200]".
                                        if (TextUtils.equals(barLevels, presetLevels)) {
                                            found = true
                                            matchIndex = index
                                            break
                                        }
                                    }
                                    if (found) {
                                        presetNameView?.text = presets[matchIndex].displayName()
                                        currentPresetName = presets[matchIndex].displayName()
                                        setPresetDirty(false)
                                        return
                                    }
                                    // No saved preset matches, so the custom label is shown and
                                    // presetDirty becomes true.
                                    presetNameView?.setText(R.string.module_allows)
                                    currentPresetName = getString(R.string.module_allows)
                                    setPresetDirty(true)
                                    return
                                }
                            }
                        }
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }

                // On release, the service receives the name decided in onValueChanged.
                override fun onTouchReleased() {
                    try {
                        if (equalizerService != null) {
                            equalizerService?.setPresetName(currentPresetName)
                        }
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }

                // Gives a 15 ms pulse while the bar moves, if vibration is on.
                override fun onValueChanging() {
                    if (vibrationEnabled) {
                        vibrator?.vibrate(longArrayOf(0L, 15L), -1)
                    }
                }
            })
        }
    }

    /**
     * Sets the flag that onValueChanged checks before matching presets again.
     */
    fun setPendingSync(pending: Boolean) {
        mPendingSync = pending
    }

    fun isPendingSync(): Boolean {
        return mPendingSync
    }

    /**
     * autoStartOnBoot is shared across instances and set from the auto_start_on_boot preference in
     * initData.
     */
    companion object {
        private var autoStartOnBoot: Boolean = false

        /**
         * True for the large and xlarge size classes. Kotlin's infix and binds tighter than >=, so
         * the masked size is what gets compared: xlarge 4 and large 3 pass, normal 2 fails.
         */
        @JvmStatic
        fun isLargeScreen(context: Context): Boolean {
            return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }

        fun setAutoStart(enabled: Boolean) {
            autoStartOnBoot = enabled
        }
    }
}
