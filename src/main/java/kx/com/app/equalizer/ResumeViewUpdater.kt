/*
 * Syncs the play controls with the music state on resume, then runs the resume helper and shows it
 * when something is pending.
 */
package kx.com.app.equalizer

import android.view.View
import unnamed.ActivityResumeHelper

class ResumeViewUpdater(
    private val activity: EQActivity,
    private val musicActive: Boolean
) {
    fun run() {
        // Without a play button, only the resume helper runs.
        if (activity.playButton != null) {
            if (musicActive) {
                activity.refreshMarqueeSweep(true)
                activity.resetLayout?.visibility = View.GONE
                activity.playLayout?.visibility = View.VISIBLE
                activity.playButton?.setImageResource(R.drawable.eq_btn_pause)
            } else {
                activity.refreshMarqueeSweep(false)
                activity.playButton?.setImageResource(R.drawable.eq_btn_play)
            }
        }
        try {
            ActivityResumeHelper.onResume(activity)
            if (ActivityResumeHelper.isPending()) {
                ActivityResumeHelper.show(activity)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
