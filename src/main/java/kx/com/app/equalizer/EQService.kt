/*
 * Runs the equalizer as a foreground-notification service that keeps four home-screen widget types
 * and the notification in step with the effect state. Base-service callbacks (play requested,
 * effect reset, progress) refresh the widgets and restart a main-thread loop. That loop redraws
 * the visualizer and EQ widgets every 88 ms while the effect is enabled and music plays. A
 * broadcast receiver registered in onCreate lets a widget ask for a redraw through a command
 * extra, or start the loop through the refresh action. The notification follows the
 * enable_notification preference, which is read on an IO thread and applied on the main thread.
 */
package kx.com.app.equalizer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kx.com.app.equalizer.widget.EQAppWidgetProvider
import kx.com.app.equalizer.widget.EqSwitchAppWidgetProvider
import kx.com.app.equalizer.widget.EqSwitchAppWidgetProvider2
import kx.com.app.equalizer.widget.VisualizerAppWidgetProvider
import unnamed.ActionNames
import unnamed.BroadcastHelper
import unnamed.EqPresetProvider
import unnamed.EqualizerBaseService
import unnamed.PresetProvider
import unnamed.ServiceActions

class EQService : EqualizerBaseService(), SharedPreferences.OnSharedPreferenceChangeListener {

	companion object
	private var preferences: SharedPreferences? = null
	private val eqWidgetProvider = EQAppWidgetProvider.getInstance()
	private val switchWidgetProvider = EqSwitchAppWidgetProvider.getInstance()
	private val switchWidgetProvider2 = EqSwitchAppWidgetProvider2.getInstance()
	private val visualizerWidgetProvider = VisualizerAppWidgetProvider.getInstance()
	private val mainHandler = Handler(Looper.getMainLooper())
	/**
	 * Each pass reschedules itself before redrawing, so at 88 ms per pass the widgets get about 11
	 * updates a second; once the effect is disabled or playback stops, the current pass still
	 * redraws once and then the loop ends.
	 */
	private val updateRunnable = object : Runnable {
		override fun run() {
			// One loop at a time: a restart while it runs drops the pending pass.
			mainHandler.removeCallbacks(this)
			if (this@EQService.isEnabled() && this@EQService.isPlaying) {
				mainHandler.postDelayed(this, 88L)
			}
            visualizerWidgetProvider.updateIfInstalled(this@EQService, null)
			eqWidgetProvider.updateIfInstalled(this@EQService, null)
		}
	}
	private val commandReceiver = object : BroadcastReceiver() {
		// The command extra is checked first, so an intent with a known command never reaches the
		// refresh-action branch; intents with neither a known command nor the refresh action are
		// ignored.
		override fun onReceive(context: Context, intent: Intent) {
			val stringExtra = intent.getStringExtra("command")
			if ("EQappwidgetupdate" == stringExtra) {
				// A missing id array comes back as null and is passed to the provider unchanged.
				val intArrayExtra = intent.getIntArrayExtra("appWidgetIds")
				eqWidgetProvider.updateViews(this@EQService, intArrayExtra)
			} else if ("EqSwitchappwidgetupdate" == stringExtra) {
				val intArrayExtra = intent.getIntArrayExtra("appWidgetIds")
				switchWidgetProvider.updateViews(this@EQService, intArrayExtra)
            } else if ("EqSwitchappwidgetupdate2" == stringExtra) {
                val intArrayExtra = intent.getIntArrayExtra("appWidgetIds")
                switchWidgetProvider2.updateViews(this@EQService, intArrayExtra)
            } else if ("visualizerappwidgetupdate" == stringExtra) {
                val intArrayExtra = intent.getIntArrayExtra("appWidgetIds")
                visualizerWidgetProvider.updateViews(this@EQService, intArrayExtra)
            }  else if (ServiceActions.getRefreshAction(this@EQService) == intent.getAction()) {
                mainHandler?.post(updateRunnable)
            }
        }
	}
	private fun registerCommandReceiver() {
		val intentFilter = IntentFilter()
		intentFilter.addAction("music.volume.equalizer.bassbooster.virtualizer.musicservice")
        intentFilter.addAction(ServiceActions.getRefreshAction(this))
		try {
			registerReceiver(commandReceiver, intentFilter)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}
	/**
	 * The equalizer session is ensured before super.onCreate(), so it exists by the time the base
	 * service's own creation logic runs.
	 */
	override fun onCreate() {
		EqualizerSetup.initEqualizer()
		preferences = PreferenceManager.getDefaultSharedPreferences(this)
		preferences?.registerOnSharedPreferenceChangeListener(this)
		registerCommandReceiver()
		super.onCreate()
	}
	override fun onDestroy() {
		super.onDestroy()
		// Unregistering and the widget refresh are guarded separately, so a failed unregister
		// still lets every widget redraw after the service stops.
		try {
			unregisterReceiver(commandReceiver)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
		try {
            switchWidgetProvider.updateIfInstalled(this, null)
            switchWidgetProvider2.updateIfInstalled(this, null)
            eqWidgetProvider.updateIfInstalled(this, null)
            visualizerWidgetProvider.updateIfInstalled(this, null)
        } catch (ex: Exception) {
			ex.printStackTrace()
		}
	}
	/**
	 * Only the notification toggle is handled here; other keys, and a null key, are ignored.
	 */
	override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
		if ("enable_notification" == key) {
			updateNotification()
		}
	}
	override fun getIconRes(): Int {
		return R.drawable.eq_ic_eq_130
	}
	override fun hasForegroundNotification(): Boolean {
		return true
	}
	override fun getServiceMode(): Int {
		return 1
	}
	override fun onUpdateWidget() {
		updateNotification()
		try {
			val intent = BroadcastHelper.createStatusBroadcast(this, ActionNames.getInstance(this).getStatus())
			sendBroadcast(intent)
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}
	/**
	 * The visualizer widget is left out here because it redraws from the update loop instead.
	 */
	override fun onPlayRequested() {
		eqWidgetProvider.updateIfInstalled(this, null)
		switchWidgetProvider.updateIfInstalled(this, null)
		switchWidgetProvider2.updateIfInstalled(this, null)
	}
	override fun onEffectReset() {
		onPlayRequested()
		mainHandler?.post(updateRunnable)
	}
	override fun onProgressUpdated() {
		// The running state is set: the widgets show it, and the bars move if music plays.
		onEffectReset()
	}
	override fun updateNotification() {
		// Read the preference off the main thread, then update the notification on the main thread
		CoroutineScope(Dispatchers.IO).launch {
			// A null preferences object and a missing key both default to showing the
			// notification.
			val enableNotification = preferences?.getBoolean("enable_notification", true) ?: true
			withContext(Dispatchers.Main) {
				NotificationUpdater(enableNotification, this@EQService).run()
			}
		}
	}
	override fun isSlaveEnabled(): Boolean {
		return false
	}
	/**
	 * Each access builds a new EqPresetProvider.
	 */
	override val presetProvider: PresetProvider
		get() {
			return EqPresetProvider(this)
		}
}
