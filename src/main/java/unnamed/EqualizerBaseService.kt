/*
 * Runs an Android service that owns one AudioEffectController and one SongInfoProvider, and routes
 * start commands, broadcasts, song-info callbacks and binder calls into them. onCreate builds the
 * controller before the provider that depends on it, registers receivers, then sets up each effect
 * and the loudness stage on a background coroutine; onDestroy saves the current effect values,
 * unregisters the same receivers and releases the effects. Most behaviour branches on effectMode:
 * 0 follows the service's own enabled state, 1 follows the VolumeHelper bass flag, and 2 ties
 * loudness gain to the system music volume. Work runs in fire-and-forget coroutines on Default or
 * IO, switching to Main only for widget, notification and reset callbacks. ServiceBinder exposes
 * the service over IPC through a weak reference, so calls after the service is gone return
 * defaults.
 */
package unnamed

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import java.lang.ref.WeakReference
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class EqualizerBaseService : BaseService(), SongInfoProvider.Listener, SongInfoProvider.Callback {

    /**
     * Backs isAutoRun. While true, the first toggle, whether from a start command or a broadcast,
     * turns the effect on regardless of its current state and then clears the flag; onCreate sets
     * it back to true as its last step.
     */
    private var autoStart = true

    lateinit var eqSongInfo: SongInfoProvider

    /**
     * Empty until updatePresetName or onFitNotificationStyle fills it; onFitNotificationStyle
     * treats empty as "not resolved yet" and searches the presets for a match.
     */
    private var presetName = ""

    private lateinit var eqAudioEffect: AudioEffectController

    private var volumePercent = 0

    private lateinit var mainReceiver: MusicReceiverRegistry

    /**
     * While true in mode 2, system volume-change broadcasts are ignored, so updateVolume does not
     * overwrite the volume percent or clear the boost.
     */
    private var sessionFlag = false

    /**
     * A null or empty name falls back to the localized custom label, so presetName is never left
     * empty by this call.
     */
    fun updatePresetName(name: String?) {
        presetName = if (name != null && !TextUtils.equals("", name)) name
        else resources.getString(R.string.fenvaro_custom)
    }

    final override fun createBinder(): IBinder {
        return ServiceBinder(this)
    }

    /**
     * Unlike stopAndExit, this does not call releaseService before dropping the notification and
     * stopping.
     */
    final override fun stopPlayback() {
        removeNotification()
        stopSelf()
    }

    fun stopAndExit() {
        releaseService()
        removeNotification()
        stopSelf()
    }

    /**
     * Order matters: the controller must exist before SongInfoProvider, which takes it as an
     * argument, and the provider must be initialized before this service registers as its listener
     * and callback.
     */
    override fun onCreate() {
        super.onCreate()
        eqAudioEffect = AudioEffectController(this, true)
        eqSongInfo = SongInfoProvider(this, eqAudioEffect)
        eqSongInfo.init()
        eqSongInfo.addListener(this)
        eqSongInfo.addCallback(this)
        mainReceiver = MusicReceiverRegistry()
        registerActions()
        SlaveManager.get().attach(this, true)
        // Effect setup and loudness initialization run off the main thread; the loudness enable
        // and gain helpers in this class throw if called on the main looper.
        CoroutineScope(Dispatchers.Default).launch {
            eqAudioEffect.setupEqualizer()
            eqAudioEffect.setupBassBoost()
            eqAudioEffect.setupVirtualizer()
            eqAudioEffect.setupReverb()
            eqAudioEffect.setReverbPresetValue(isSlaveEnabled())
            // The branch taken here must match the one in onDestroy, which unregisters the same
            // receiver through the same isSticky choice.
            if (isSticky) mainReceiver.registerExtra(
                this@EqualizerBaseService,
                songReceiver
            ) else mainReceiver.registerAll(this@EqualizerBaseService, songReceiver)
            if (AudioEffectController.isLoudnessSupported()) {
                // The initial enable flag follows the mode rule used throughout the class: mode 0
                // uses isEnabled, mode 1 uses the saved bass flag, and any other mode is always
                // true. The starting strength is the saved bass strength.
                eqAudioEffect.getLoudness().init(
                    when (effectMode) {
                        0 -> isEnabled()
                        1 -> VolumeHelper.isBassEnabled(this@EqualizerBaseService)
                        else -> true
                    },
                    VolumeHelper.getBassStrength(this@EqualizerBaseService),
                    0
                )
                setRunningState(true)
            } else {
                setRunningState(true)
                eqAudioEffect.getLoudness().init(
                    when (effectMode) {
                        0 -> isEnabled()
                        1 -> VolumeHelper.isBassEnabled(this@EqualizerBaseService)
                        else -> true
                    },
                    VolumeHelper.getBassStrength(this@EqualizerBaseService),
                    0
                )
            }
            queueSaveBandLevels(this@EqualizerBaseService)
        }
        // Runs right after launching the coroutine, not after it finishes, so the first toggle can
        // arrive before the effects are set up.
        autoStart = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs first, while the controller still holds live values, so the saved band, bass,
        // reverb and virtualizer settings reflect the current state before anything is released.
        syncAudioEffect()
        // The destroy broadcast is limited to this app's package.
        sendBroadcast(Intent(EqActions.getInstance(this).getDestroyAction()).setPackage(getPackageName()))
        SlaveManager.get().detach(this)
        if (isSticky) {
            mainReceiver.unregisterExtra(this, songReceiver)
        } else {
            mainReceiver.unregisterAll(this, songReceiver)
        }
        eqSongInfo.release()
        CoroutineScope(Dispatchers.Default).launch {
            eqAudioEffect.releaseEffects()
            eqAudioEffect.getLoudness().release()
            eqAudioEffect.setEqEnabled(false)
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when registerActions caught a failure; the exception is
            // printed and ignored.
            unregisterReceiver(actionReceiver)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    abstract fun onPlayRequested()

    /**
     * onPlayRequested runs for every start, including a null intent. A null intent, which the
     * system sends when it restarts a START_STICKY service, clears auto-run, so a later toggle
     * follows the real enabled state.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onPlayRequested()
        if (intent != null) {
            val action = intent.action
            val actions = EqActions.getInstance(this)
            if (actions.getStopAction() == action) {
                stopAndExit()
            } else if (actions.getToggleAction() == action) {
                if (isAutoRun) {
                    setRunningState(true)
                    isAutoRun = false
                } else if (isEnabled()) {
                    setRunningState(false)
                } else {
                    setRunningState(true)
                }
            } else if (actions.getWidgetLevelAction0() == action) {
                // Widget actions 0 to 3 are passed as indexes into BaseService.volumeLevels().
                doWithWidgetVolume(0)
            } else if (actions.getWidgetLevelAction1() == action) {
                doWithWidgetVolume(1)
            } else if (actions.getWidgetLevelAction2() == action) {
                doWithWidgetVolume(2)
            } else if (actions.getWidgetLevelAction3() == action) {
                doWithWidgetVolume(3)
            }
        } else {
            isAutoRun = false
        }
        return Service.START_STICKY
    }

    /**
     * Percentages up to 100 scale the stream volume and clear the boost; for example, 60% of a
     * maximum of 15 gives rint(9.0) = 9. Above 100, the stream is set to its maximum and the
     * excess becomes the boost: 150% gives (50 × 10000 / 100) = 5000. If the loudness effect has
     * been released, the gain is not set directly; event -6 is sent instead. The resulting
     * percent, stream volume and boost are broadcast to this app's package.
     */
    fun doWithWidgetVolume(level: Int) {
        CoroutineScope(Dispatchers.Default).launch {
            var boost = 0
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            val maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // level must be a valid index into volumeLevels(); otherwise the coroutine fails
            // before changing anything.
            val percent = BaseService.volumeLevels()[level]
            var curStreamVolume = maxStreamVolume
            if (percent <= 100) {
                curStreamVolume =
                    Math.rint(maxStreamVolume * percent / 100.0).toInt()
                try {
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        curStreamVolume,
                        0
                    )
                } catch (securityException: SecurityException) {
                    securityException.printStackTrace()
                }
                VolumeHelper.setBassStrength(this@EqualizerBaseService, 0)
                if (eqAudioEffect.getLoudness().isReleased()) {
                    sendSlaveEvent(true, -6)
                } else {
                    eqAudioEffect.getLoudness().setTargetGain(0)
                }
            } else {
                try {
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        curStreamVolume,
                        0
                    )
                } catch (securityException: SecurityException) {
                    securityException.printStackTrace()
                }
                boost = ((percent - 100) * 10000 / 100.0f).toInt()
                VolumeHelper.setBassStrength(this@EqualizerBaseService, boost)
                if (eqAudioEffect.getLoudness().isReleased()) {
                    sendSlaveEvent(true, -6)
                } else {
                    eqAudioEffect.getLoudness().setTargetGain(boost)
                }
            }
            setVolumePercent(percent)
            withContext(Dispatchers.Main) {
                onUpdateWidget()
            }
            val intent = Intent(EqActions.getInstance(this@EqualizerBaseService).getWidgetVolumeAction())
            intent.setPackage(getPackageName())
            intent.putExtra("volume_value_percent_key", percent)
            intent.putExtra("volume_value_volume_key", curStreamVolume)
            intent.putExtra("volume_value_boost_key", boost)
            sendBroadcast(intent)
        }
    }

    /**
     * Cancels notification id 1 and removes the foreground state; any failure is printed rather
     * than thrown, so stop paths always reach stopSelf.
     */
    fun removeNotification() {
        try {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.cancel(1)
            this.stopForeground(true)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Resolves the preset name on IO, using the first preset whose band levels all equal the
     * current ones or the custom label if none match, then builds the notification style on Main.
     */
    fun onFitNotificationStyle(eqSwitchResId: Any, pendingIntent: PendingIntent?) {
        CoroutineScope(Dispatchers.IO).launch {
            if ("" == presetName) {
                val list = presetProvider.presets
                val index = findPresetIndex(list)
                presetName = if (index >= 0) {
                    list[index].name
                } else {
                    resources.getString(R.string.fenvaro_custom)
                }
            }
            withContext(Dispatchers.Main) {
                NotificationStyleUpdate(this@EqualizerBaseService, eqSwitchResId, pendingIntent)(this)
            }
        }
    }

    /**
     * Only modes 1 and 2 send the status broadcast; mode 0 sends nothing.
     */
    open fun sendStatusBroadcast() {
        val mode = effectMode
        if (mode == 1 || mode == 2) {
            try {
                sendBroadcast(
                    BroadcastHelper.createIntent(
                        this,
                        EqActions.getInstance(this).getStatusBroadcastAction()
                    )
                )
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    abstract fun onUpdateWidget()
    abstract fun onProgressUpdated()

    /**
     * Callers must be on a worker thread, such as the coroutines in this class or a binder thread.
     * A main-thread call throws instead of blocking the UI.
     */
    private fun enableEffectAsync() {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            throw RuntimeException("Do not call from the main thread")
        }
        eqAudioEffect.getLoudness().setEnabledAsync(true)
    }

    fun setEffectEnabledAsync(enable: Boolean) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            throw RuntimeException("Do not call from the main thread")
        }
        eqAudioEffect.getLoudness().setEnabledAsync(enable)
    }

    /**
     * Applies the value directly as the loudness target gain, with no mode check; setLoudnessGain
     * routes modes 0 and 1 here.
     */
    fun setLevelAsync(volume: Int) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            throw RuntimeException("Do not call from the main thread")
        }
        eqAudioEffect.getLoudness().setTargetGain(volume)
    }

    abstract fun isSlaveEnabled(): Boolean

    open fun setSessionFlag(flag: Boolean) {
        sessionFlag = flag
    }

    open fun setBassStrength(strength: Int) {
        eqAudioEffect.setBassStrength(strength)
    }

    /**
     * Int.toShort keeps only the low 16 bits, so values outside the Short range wrap around.
     */
    fun setReverbPreset(preset: Int) {
        eqAudioEffect.setReverbPreset(preset.toShort())
    }

    open fun setBandLevel(band: Int, level: Int) {
        eqAudioEffect.setBandLevel(band, level)
    }

    open fun setVirtualizerStrength(strength: Int) {
        eqAudioEffect.setVirtualizerStrength(strength)
    }

    open fun setVolumePercent(percent: Int) {
        volumePercent = percent
    }

    /**
     * Only mode 2 does anything here. When the music stream is below its maximum, any stored boost
     * is cleared, with the live gain set to 0 unless loudness is released, and the percent is
     * recomputed, for example 7 of 15 gives (700 / 15) = 46. At the maximum, the percent and boost
     * are left unchanged, but the current volume is still broadcast.
     */
    private fun updateVolume() {
        CoroutineScope(Dispatchers.IO).launch {
            if (effectMode != 2) {
                return@launch
            }
            try {
                val audioManager =
                    getSystemService(AUDIO_SERVICE) as AudioManager
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                val curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                if (curVolume < maxVolume) {
                    if (VolumeHelper.getBassStrength(this@EqualizerBaseService) != 0) {
                        if (!eqAudioEffect.getLoudness().isReleased()) {
                            eqAudioEffect.getLoudness().setTargetGain(0)
                        }
                        VolumeHelper.setBassStrength(this@EqualizerBaseService, 0)
                    }
                    setVolumePercent((curVolume * 100.0f / maxVolume).toInt())
                    withContext(Dispatchers.Main) {
                        onUpdateWidget()
                    }
                }
                val intent = Intent(EqActions.getInstance(this@EqualizerBaseService).getVolumeChangedAction())
                intent.setPackage(getPackageName())
                intent.putExtra("volume_current_value", curVolume)
                sendBroadcast(intent)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * band must be within the controller's band array; otherwise this throws.
     */
    fun getBandLevel(band: Int): Int {
        return eqAudioEffect.getBandLevels()[band]
    }

    fun getBandLevels(): IntArray {
        return eqAudioEffect.getBandLevels()
    }

    fun getAudioEffect(): AudioEffectController = eqAudioEffect

    fun getPresetName(): String = presetName

    fun getBassLevel(): Int {
        return eqAudioEffect.getBassBoostStrength()
    }

    fun getReverbLevel(): Int {
        return eqAudioEffect.getReverbPreset()
    }

    /**
     * These values are read live from the song provider and the controller; the service keeps no
     * copies.
     */
    val isPlaying: Boolean
        get() = eqSongInfo.isPlaying
    val songName: String?
        get() = eqSongInfo.songName
    val artistName: String?
        get() = eqSongInfo.artistName
    val virtualizerLevel: Int
        get() = eqAudioEffect.getVirtualizerStrength()
    abstract val presetProvider: PresetProvider

    var isAutoRun: Boolean
        get() = autoStart
        set(value) {
            autoStart = value
        }

    /**
     * The enabled state lives in the controller, so every mode check that uses isEnabled reflects
     * the effect's actual state.
     */
    final override fun isEnabled(): Boolean {
        return eqAudioEffect.isEnabled()
    }

    final override fun onMasterTypeChanged(masterType: MasterType) {
    }

    /**
     * Re-applies the loudness enable flag with the same mode rule used in onCreate.
     */
    final override fun onRefreshAudioEffect() {
        CoroutineScope(Dispatchers.Default).launch {
            eqAudioEffect.getLoudness().setEnabledAsync(
                when (effectMode) {
                    0 -> {
                        isEnabled()
                    }
                    1 -> {
                        VolumeHelper.isBassEnabled(this@EqualizerBaseService)
                    }
                    else -> {
                        true
                    }
                }
            )
        }
    }

    /**
     * Loudness stays on only while music is active and the mode's own condition holds. effectMode
     * values outside 0 to 2 leave it unchanged.
     */
    override fun onMusicActive(isMusicActive: Boolean) {
        CoroutineScope(Dispatchers.Default).launch {
            when (effectMode) {
                0 -> {
                    eqAudioEffect.getLoudness().setEnabledAsync(isMusicActive && isEnabled())
                }
                1 -> {
                    eqAudioEffect.getLoudness().setEnabledAsync(
                        isMusicActive && VolumeHelper.isBassEnabled(
                            this@EqualizerBaseService
                        )
                    )
                }
                2 -> {
                    eqAudioEffect.getLoudness().setEnabledAsync(isMusicActive)
                }
            }
        }
    }

    /**
     * Moves loudness to the new audio session. Mode 2 always attaches it enabled and, on the ROM
     * types listed, also enables it explicitly. This coroutine runs on Default, so the main-thread
     * guard in enableEffectAsync passes.
     */
    override fun onUpdateSessionId(sessionId: Int) {
        CoroutineScope(Dispatchers.Default).launch {
            when (effectMode) {
                0 -> {
                    eqAudioEffect.getLoudness().attachSession(sessionId, isEnabled())
                }
                1 -> {
                    eqAudioEffect.getLoudness().attachSession(
                        sessionId,
                        VolumeHelper.isBassEnabled(this@EqualizerBaseService)
                    )
                }
                2 -> {
                    eqAudioEffect.getLoudness().attachSession(sessionId, true)
                    if (DeviceCompat.isLegacyAudioRom() || DeviceCompat.isCustomAudioRom()
                        || DeviceCompat.isVendorAudioRom() || DeviceCompat.isRestrictedAudioRom()
                    ) {
                        enableEffectAsync()
                    }
                }
            }
        }
    }

    // -6: reapply the saved loudness gain, -3: slave mode switched, -1: open the effects
    final override fun onOpenSlaveAudioEffect(autoEnable: Boolean, eventType: Int) {
        // Acts only in mode 2, where it enables the EQ and applies the saved bass strength as the
        // loudness gain.
        if (eventType == -6) {
            CoroutineScope(Dispatchers.Default).launch {
                if (effectMode == 2) {
                    eqAudioEffect.setEqEnabled(true)
                    val bassStrength =
                        VolumeHelper.getBassStrength(this@EqualizerBaseService)
                    eqAudioEffect.getLoudness().setTargetGain(bassStrength)
                }
            }
        } else if (eventType != -3) {
            if (eventType == -1) {
                // With autoEnable, nothing happens if the effects are already open. Without it,
                // the block always runs, which disables the EQ and effects in modes 0 and 1.
                val shouldOpen = if (autoEnable) {
                    !eqAudioEffect.isEffectOpened()
                } else {
                    true
                }
                if (shouldOpen) {
                    CoroutineScope(Dispatchers.Default).launch {
                        when (effectMode) {
                            0 -> {
                                eqAudioEffect.setEqEnabled(autoEnable)
                                eqAudioEffect.setEffectEnabled(autoEnable)
                                eqAudioEffect.getLoudness().setEnabledAsync(autoEnable)
                            }
                            1 -> {
                                eqAudioEffect.setEqEnabled(autoEnable)
                                eqAudioEffect.setEffectEnabled(autoEnable)
                                eqAudioEffect.getLoudness().setEnabledAsync(
                                    VolumeHelper.isBassEnabled(this@EqualizerBaseService)
                                )
                            }
                            2 -> {
                                // In mode 2, the EQ stays enabled if loudness is already enabled,
                                // even when autoEnable is false.
                                val enabled =
                                    if (autoEnable) true else eqAudioEffect.getLoudness().isEnabled()
                                eqAudioEffect.setEqEnabled(enabled)
                                eqAudioEffect.setEffectEnabled(autoEnable)
                            }
                            else -> {
                            }
                        }
                        // The slave manager receives the state that results from the steps above,
                        // and the widget volume is then refreshed on Main.
                        SlaveManager.get().setSlaveEnabled(this@EqualizerBaseService, isEnabled())
                        withContext(Dispatchers.Main) {
                            WidgetVolumeRefreshAction(this@EqualizerBaseService)(this)
                        }
                    }
                }
            }
        } else {
            // Acts only when useSlaveMode differs from the stored config. The current band levels
            // are saved before the equalizer is reset, then the new mode is stored, announced and
            // persisted, the effects are rebuilt, and their enabled state is restored from
            // isEnabled.
            CoroutineScope(Dispatchers.IO).launch {
                val slaveOn = useSlaveMode
                if (slaveOn != SlaveConfig.config().isSlaveOn) {
                    EqualizerBridge.syncBandLevels(this@EqualizerBaseService, eqAudioEffect.getBandLevels())
                    SlaveConfig.config().isSlaveOn = slaveOn
                    SlaveModeNotifier.of(SlaveConfig.config().isSlaveOn).send()
                    EqualizerBridge.saveSlaveMode(this@EqualizerBaseService, slaveOn)
                    eqAudioEffect.resetEqualizer()
                    eqAudioEffect.resetBassBoost()
                    eqAudioEffect.setupReverb()
                    eqAudioEffect.setEqEnabled(isEnabled())
                    eqAudioEffect.setEffectEnabled(isEnabled())
                    when (effectMode) {
                        0 -> {
                            if (isEnabled()) {
                                eqAudioEffect.getLoudness().setEnabledAsync(isEnabled())
                            }
                        }
                        1 -> {
                            if (VolumeHelper.isBassEnabled(this@EqualizerBaseService)) {
                                eqAudioEffect.getLoudness().setEnabledAsync(true)
                            }
                        }
                        else -> {
                        }
                    }
                    withContext(Dispatchers.Main) {
                        WidgetVolumeRefreshAction(this@EqualizerBaseService)(this)
                    }
                    sendBroadcast(
                        BroadcastHelper.createIntent(
                            this@EqualizerBaseService,
                            EqActions.getInstance(this@EqualizerBaseService).getStatusAction()
                        )
                    )
                }
            }
        }
    }

    /**
     * Disables both effect groups and releases loudness, so later gain requests in mode 2 go
     * through event -6. Mode 1 also clears the saved bass flag; mode 2 recomputes the percent from
     * the real stream volume. The slave manager is told the effect is off, and onEffectReset then
     * runs on Main.
     */
    final override fun onReleaseSlaveAudioEffect() {
        CoroutineScope(Dispatchers.Default).launch {
            eqAudioEffect.setEffectEnabled(false)
            eqAudioEffect.setEqEnabled(false)
            eqAudioEffect.getLoudness().release()
            when (effectMode) {
                1 -> {
                    VolumeHelper.setBassEnabled(this@EqualizerBaseService, false)
                }
                2 -> {
                    val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    val curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    setVolumePercent((curVolume * 100.0f / maxVolume).toInt())
                    withContext(Dispatchers.Main) {
                        onUpdateWidget()
                    }
                }
            }
            SlaveManager.get().setSlaveEnabled(this@EqualizerBaseService, false)
            withContext(Dispatchers.Main) {
                onEffectReset()
            }
        }
    }

    /**
     * onCreate and onDestroy both read this property, so they get the same receiver only if
     * isSticky and eqSongInfo do not change between the two calls.
     */
    val songReceiver: BroadcastReceiver
        get() = if (isSticky) eqSongInfo.stickyReceiver else eqSongInfo.receiver

    /**
     * The app's own actions are registered as not exported on API 33 and later. The shared close
     * action and the system volume and headset actions are exported because other senders deliver
     * them. The volume and headset actions are added only if effectMode is 2 at registration time.
     */
    fun registerActions() {
        val filter = IntentFilter()
        filter.addAction(EqActions.getInstance(this).getToggleAction())
        filter.addAction(EqActions.getInstance(this).getStopAction())
        filter.addAction(EqActions.getInstance(this).getPreviousAction())
        filter.addAction(EqActions.getInstance(this).getNextAction())
        filter.addAction(EqActions.getInstance(this).getVolumeDownAction())
        filter.addAction(EqActions.getInstance(this).getVolumeUpAction())
        filter.addAction(EqActions.getInstance(this).getBassDownAction())
        filter.addAction(EqActions.getInstance(this).getBassUpAction())
        val sharedFilter = IntentFilter()
        sharedFilter.addAction("com.kuxun.equalizer.or.musicplayer.close.eq.service")
        if (effectMode == 2) {
            sharedFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
            sharedFilter.addAction("android.intent.action.HEADSET_PLUG")
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                registerReceiver(actionReceiver, sharedFilter, Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(actionReceiver, filter)
                registerReceiver(actionReceiver, sharedFilter)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Every exception is caught and printed, so a bad intent never crashes the receiver.
     */
    val actionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (EqActions.getInstance(context).getToggleAction() == intent.action) {
                    // Same toggle rule as onStartCommand, but this reads and clears the backing
                    // field directly.
                    if (autoStart) {
                        setRunningState(true)
                        autoStart = false
                    } else if (isEnabled()) {
                        setRunningState(false)
                    } else {
                        setRunningState(true)
                    }
                } else if (EqActions.getInstance(context).getStopAction() == intent.action) {
                    stopAndExit()
                } else if ("com.kuxun.equalizer.or.musicplayer.close.eq.service" == intent.action) {
                    onReleaseSlaveAudioEffect()
                } else if (EqActions.getInstance(context).getPreviousAction() == intent.action) {
                    // Preset steps run on IO, while volume and bass steps run on Default.
                    CoroutineScope(Dispatchers.IO).launch { PrevPresetStep(this@EqualizerBaseService, context)(this) }
                } else if (EqActions.getInstance(context).getNextAction() == intent.action) {
                    CoroutineScope(Dispatchers.IO).launch { NextPresetStep(this@EqualizerBaseService, context)(this) }
                } else if (EqActions.getInstance(context).getVolumeDownAction() == intent.action) {
                    CoroutineScope(Dispatchers.Default).launch { VolumeDownStep(this@EqualizerBaseService, context)(this) }
                } else if (EqActions.getInstance(context).getVolumeUpAction() == intent.action) {
                    CoroutineScope(Dispatchers.Default).launch { VolumeUpStep(this@EqualizerBaseService, context)(this) }
                } else if (EqActions.getInstance(context).getBassDownAction() == intent.action) {
                    CoroutineScope(Dispatchers.Default).launch { BassDownStep(this@EqualizerBaseService, context)(this) }
                } else if (EqActions.getInstance(context).getBassUpAction() == intent.action) {
                    CoroutineScope(Dispatchers.Default).launch { BassUpStep(this@EqualizerBaseService, context)(this) }
                } else if ("android.media.VOLUME_CHANGED_ACTION" == intent.action) {
                    if (effectMode == 2) {
                        if (sessionFlag) {
                            return
                        }
                        // The default of -1 never matches STREAM_MUSIC, so an intent without a
                        // stream type is ignored.
                        val streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
                        if (streamType == AudioManager.STREAM_MUSIC) {
                            updateVolume()
                        }
                    }
                } else if ("android.intent.action.HEADSET_PLUG" == intent.action) {
                    if (effectMode == 2 && intent.hasExtra("state")) {
                        val state = intent.getIntExtra("state", 0)
                        // Only the headset states 0 and 1 trigger a volume refresh; other values
                        // are ignored.
                        if (state == 0 || state == 1) {
                            updateVolume()
                        }
                    }
                }
            } catch (exception: NullPointerException) {
                exception.printStackTrace()
            } catch (exception: RuntimeException) {
                exception.printStackTrace()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    abstract fun onEffectReset()

    /**
     * Saves the four current effect values through EqualizerBridge; onDestroy relies on this
     * running before release.
     */
    fun syncAudioEffect() {
        EqualizerBridge.syncBandLevels(this, eqAudioEffect.getBandLevels())
        EqualizerBridge.syncBassStrength(
            this,
            eqAudioEffect.getBassBoostStrength()
        )
        EqualizerBridge.syncReverbPreset(
            this,
            eqAudioEffect.getReverbPreset()
        )
        EqualizerBridge.syncVirtualizerStrength(
            this,
            eqAudioEffect.getVirtualizerStrength()
        )
    }

    /**
     * Returns true only if every band from 0 until bandCount equals the preset's level; index must
     * be a valid position in presets.
     */
    fun isSamePreset(presets: List<PresetItem>, index: Int): Boolean {
        for (band in 0 until EqualizerConfig.bandCount()) {
            if (eqAudioEffect.getBandLevels()[band] != presets[index].getBandLevel(band)) {
                return false
            }
        }
        return true
    }

    /**
     * Returns the first matching index, or -1 when nothing matches or the list is empty.
     */
    fun findPresetIndex(presets: List<PresetItem>): Int {
        for (index in presets.indices) {
            if (isSamePreset(presets, index)) {
                return index
            }
        }
        return -1
    }

    companion object

    /**
     * The weak reference keeps a binder held by clients from keeping the service alive. Each call
     * reads the reference again, so calls after the service is gone return 0, false or null, or do
     * nothing.
     */
    class ServiceBinder(service: EqualizerBaseService) : IEqualizerService.Stub() {
        private val serviceRef: WeakReference<EqualizerBaseService> = WeakReference(service)

        /**
         * Stores the name, with the same fallback for empty names, then refreshes the notification
         * so it shows the new name.
         */
        override fun setPresetName(name: String?) {
            serviceRef.get()?.updatePresetName(name)
            serviceRef.get()?.updateNotification()
        }

        /**
         * Calls from other processes arrive on binder threads, but a same-process call runs on the
         * caller's thread and throws here if that is the main thread.
         */
        override fun setLoudnessEnabled(enabled: Boolean) {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                throw RuntimeException("Do not call from the main thread")
            }
            serviceRef.get()?.setEffectEnabledAsync(enabled)
        }

        /**
         * In mode 2 with loudness released, the given gain is not applied; event -6 reapplies the
         * saved bass strength instead. Other modes ignore the call.
         */
        override fun setLoudnessGain(gain: Int) {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                throw RuntimeException("Do not call from the main thread")
            }
            val service = serviceRef.get()
            if (service != null) {
                when (service.effectMode) {
                    0, 1 -> {
                        service.setLevelAsync(gain)
                    }
                    2 -> {
                        if (service.eqAudioEffect.getLoudness().isReleased()) {
                            service.sendSlaveEvent(true, -6)
                        } else {
                            service.eqAudioEffect.getLoudness().setTargetGain(gain)
                        }
                    }
                }
            }
        }

        /**
         * Stores the percent and refreshes the widget directly on the calling thread.
         */
        override fun setVolume(percent: Int) {
            serviceRef.get()?.setVolumePercent(percent)
            serviceRef.get()?.onUpdateWidget()
        }

        override fun setEnabled(enabled: Boolean) {
            serviceRef.get()?.setRunningState(enabled)
        }

        override fun requestPlay() {
            serviceRef.get()?.onPlayRequested()
        }

        override fun setReverbPreset(preset: Int) {
            serviceRef.get()?.setReverbPreset(preset)
        }

        override fun getBassLevel(): Int {
            return serviceRef.get()?.getBassLevel() ?: 0
        }

        override fun getReverbLevel(): Int {
            return serviceRef.get()?.getReverbLevel() ?: 0
        }

        override fun getVirtualizerLevel(): Int {
            return serviceRef.get()?.virtualizerLevel ?: 0
        }

        override fun setAutoRun(autoRun: Boolean) {
            serviceRef.get()?.isAutoRun = autoRun
        }

        override fun getBandLevel(band: Int): Int {
            return serviceRef.get()?.getBandLevel(band) ?: 0
        }

        override fun setVirtualizerStrength(strength: Int) {
            serviceRef.get()?.setVirtualizerStrength(strength)
        }

        override fun setSessionFlag(flag: Boolean) {
            serviceRef.get()?.setSessionFlag(flag)
        }

        override fun setBassStrength(strength: Int) {
            serviceRef.get()?.setBassStrength(strength)
        }

        /**
         * The preset number is narrowed to Short before it reaches the controller.
         */
        override fun usePreset(preset: Int) {
            val service = serviceRef.get()
            if (service != null) {
                service.eqAudioEffect.usePreset(preset.toShort())
            }
        }

        override fun setBandLevel(band: Int, level: Int) {
            serviceRef.get()?.setBandLevel(band, level)
        }

        override fun getArtistName(): String? {
            return serviceRef.get()?.artistName
        }

        /**
         * Returns the levels as text, such as "[0, 300, -200]"; when the service is gone,
         * Arrays.toString(null) returns the string "null".
         */
        override fun getBandLevels(): String? {
            return Arrays.toString(serviceRef.get()?.getBandLevels())
        }

        override fun getSongName(): String? {
            return serviceRef.get()?.songName
        }

        override fun isEnabled(): Boolean {
            return serviceRef.get()?.isEnabled() ?: false
        }
    }
}
