/*
 * Owns the Visualizer for the activity's visualizer view and creates it only in start. start
 * requires that no capture exists, the view was found, shown and resumed are both true, and
 * RECORD_AUDIO is granted. Each event that can make those true calls start again: the resume,
 * showVisualizer, a granted permission and the return from the app settings. Hiding and pausing
 * release the capture through stop. The activity must forward onRequestPermissionsResult,
 * onActivityResult and onPause, because only the resume event is observed here.
 */
package com.fenvaro.visualizerlib.eq

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.audiofx.Visualizer
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.fenvaro.visualizerlib.R

/**
 * Shows what the device plays (the output mix, session 0) in the activity's EqVisualizerView:
 * the spectrum when spectrum is true, else the waveform. Capturing needs RECORD_AUDIO, which
 * applyDialog asks for. It runs while the view is shown and the activity is resumed.
 */
class EqVisualizerManager(private val activity: Activity, private val spectrum: Boolean) {
    /**
     * Null when the layout lacks the view; then start never creates a capture, and show or hide
     * only change the flag.
     */
    private val view: EqVisualizerView? = activity.findViewById(R.id.eq_visualizer_view)
    private var visualizer: Visualizer? = null
    /**
     * Starts true, so capture can begin at the first resume without a call to showVisualizer.
     */
    private var shown = true
    /**
     * Set only by the observed resume, so an activity that is not a LifecycleOwner never starts a
     * capture.
     */
    private var resumed = false
    /** Set once the system no longer shows the permission request, so the app's settings open. */
    private var refusedForGood = false

    init {
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                resumed = true
                start()
            }
        })
    }

    fun showVisualizer() {
        shown = true
        view?.visibility = View.VISIBLE
        start()
    }

    /**
     * Hides with nothing to run afterwards.
     */
    fun hideVisuzlizer() = hideVisuzlizer {}

    /** Stops and hides the visualizer, then runs onHidden. */
    fun hideVisuzlizer(onHidden: () -> Unit) {
        shown = false
        stop()
        view?.visibility = View.INVISIBLE
        onHidden()
    }

    /** Asks for RECORD_AUDIO, or opens the app's settings once the system stops asking. */
    fun applyDialog() {
        if (refusedForGood) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            activity.startActivityForResult(intent, REQUEST_SETTINGS)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_RECORD_AUDIO) return
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            start()
        } else {
            // A denial with no rationale left to show means the system will not ask again, so the
            // next applyDialog opens the settings; an empty result, as from a cancelled request,
            // also lands here.
            refusedForGood = !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
        }
    }

    fun onActivityResult(requestCode: Int) {
        // Whatever the user did in the settings, start checks the permission again.
        if (requestCode == REQUEST_SETTINGS) start()
    }

    /** Releases the capture until the activity resumes. */
    fun onPause(isFinishing: Boolean) {
        // isFinishing is not read; pausing always releases the capture.
        resumed = false
        stop()
    }

    private fun start() {
        // Returning while a capture exists keeps repeated calls from opening a second one.
        if (visualizer != null || view == null || !shown || !resumed ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
        ) return
        try {
            // Session 0 is the global output mix.
            val created = Visualizer(0)
            // captureSize can only be set while the visualizer is disabled, hence before enabling
            // it.
            created.captureSize = CAPTURE_SIZE
            created.setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
                override fun onWaveFormDataCapture(v: Visualizer, waveform: ByteArray, samplingRate: Int) {
                    // view is non-null here, since start returns early when it is null.
                    view.updateWaveform(waveform)
                }

                override fun onFftDataCapture(v: Visualizer, fft: ByteArray, samplingRate: Int) {
                    view.updateFft(fft)
                }
            }, Visualizer.getMaxCaptureRate() / 2, !spectrum, spectrum)
            created.enabled = true
            visualizer = created
        } catch (e: RuntimeException) {
            // The output mix can't be captured on this device; the view stays empty.
            e.printStackTrace()
        }
    }

    private fun stop() {
        // Releasing frees the capture; nulling the field lets start create a new one.
        visualizer?.release()
        visualizer = null
    }

    companion object {
        const val REQUEST_RECORD_AUDIO = 511
        const val REQUEST_SETTINGS = 512

        /** Samples per capture, within every device's range (128..1024). */
        private const val CAPTURE_SIZE = 512
    }
}
