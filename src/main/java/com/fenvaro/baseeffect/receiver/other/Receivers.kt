/*
 * More receivers, all behaving exactly as BaseMusicReceiver except the Sony pair.
 * SEMCMusicReceiver reads other extra keys and first infers the play state from the action's
 * ending. WalkmanReceiver inherits all of that unchanged.
 */
package com.fenvaro.baseeffect.receiver.other

import android.content.Intent
import com.fenvaro.baseeffect.receiver.BaseMusicReceiver

class AmazonMusicReceiver : BaseMusicReceiver()

class LgMusicReceiver : BaseMusicReceiver()

class MusicPlayerReceiver : BaseMusicReceiver()

class MyTouch4GMusicReceiver : BaseMusicReceiver()

class RdioMusicReceiver : BaseMusicReceiver()

class SamsungMusicReceiver : BaseMusicReceiver()

class ScrobbleDroidMusicReceiver : BaseMusicReceiver()

/** Sony's players name the song in TRACK_NAME/ARTIST_NAME and tell play and pause by action. */
open class SEMCMusicReceiver : BaseMusicReceiver() {
    override val trackKey = "TRACK_NAME"
    override val artistKey = "ARTIST_NAME"

    override fun isPlaying(action: String, intent: Intent): Boolean? = when {
        // Endings are checked before the playing extra, so an action ending in _PAUSE reports
        // false even if it carries playing=true.
        action.endsWith("_PLAY") || action.endsWith("_STARTED") -> true
        action.endsWith("_PAUSE") || action.endsWith("_PAUSED") -> false
        else -> super.isPlaying(action, intent)
    }
}

class WalkmanReceiver : SEMCMusicReceiver()
