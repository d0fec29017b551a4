/*
 * Pushes a boost value, its enabled flag and the music-playing state onto the activity's views,
 * then starts and binds the equalizer service. If binding gives no token, the activity finishes
 * and the player, ad and permission updates are skipped.
 */
package kx.com.app.equalizer

import android.view.View
import unnamed.IntentHelper

internal suspend fun applyEqStateCoroutine(
    activity: EQActivity,
    boostValue: Int,
    boostEnabled: Boolean,
    musicActive: Boolean
) {
    with(activity) {
        volumeBoost?.setValueUi(boostValue)
        volumeBoost?.setEnable(boostEnabled)
        volumeBoost?.updateDrawables()

        refreshMarqueeSweep(musicActive)

        // When music is not active, both layouts keep their current visibility.
        if (musicActive) {
            resetLayout?.visibility = View.GONE
            playLayout?.visibility = View.VISIBLE
        }
        playButton?.setImageResource(if (musicActive) R.drawable.eq_btn_pause else R.drawable.eq_btn_play)

        // A failed start is only logged, and binding is still tried.
        try {
            startService(IntentHelper.create(this, EQService::class.java))
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        serviceToken = ServiceUtils.bindToService(this, serviceConnection)
        // The screen cannot work without a service binding, so the steps below are skipped.
        if (serviceToken == null) {
            finish()
            return
        }

        updatePlayerButtons(musicActive)

        addBannerAd()

        updatePermissionPanel(true)
    }
}
