/*
 * Keeps one instance of each music-app broadcast receiver and registers or unregisters them
 * against a Context in three pairs of calls: registerAll/unregisterAll,
 * registerExtra/unregisterExtra and registerSelf/unregisterSelf, each also handling a
 * caller-supplied musicReceiver. The receivers array and actionArrays are matched by position, so
 * receivers[i] listens for the actions in actionArrays[i]; the last EQ_PACKAGE_NAMES.size slots
 * form the EQ block that the Extra calls touch. Per-receiver registration happens only on API 26
 * and up, and each register or unregister call catches and prints its own exception so one failure
 * does not stop the rest.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

import com.fenvaro.baseeffect.receiver.AndroidMusicReceiver
import com.fenvaro.baseeffect.receiver.BaseMusicReceiver
import com.fenvaro.baseeffect.receiver.SpotifyMusicReceiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer11Receiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer12Receiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer15Receiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer16Receiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer1Receiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer2Receiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer5ProReceiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer5Receiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer7Receiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer8ProReceiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer8Receiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer9NewReceiver
import com.fenvaro.baseeffect.receiver.fenvaro.MusicPlayer9Receiver
import com.fenvaro.baseeffect.receiver.other.AmazonMusicReceiver
import com.fenvaro.baseeffect.receiver.other.LgMusicReceiver
import com.fenvaro.baseeffect.receiver.other.MusicPlayerReceiver
import com.fenvaro.baseeffect.receiver.other.MyTouch4GMusicReceiver
import com.fenvaro.baseeffect.receiver.other.RdioMusicReceiver
import com.fenvaro.baseeffect.receiver.other.SEMCMusicReceiver
import com.fenvaro.baseeffect.receiver.other.SamsungMusicReceiver
import com.fenvaro.baseeffect.receiver.other.ScrobbleDroidMusicReceiver
import com.fenvaro.baseeffect.receiver.other.WalkmanReceiver
import com.fenvaro.baseeffect.receiver.unique.BanQuSamsungReceiver
import com.fenvaro.baseeffect.receiver.unique.HonorMusicReceiver
import com.fenvaro.baseeffect.receiver.unique.HtcMusicReceiver
import com.fenvaro.baseeffect.receiver.unique.JrtstudioMusicReceiver
import com.fenvaro.baseeffect.receiver.unique.MIUIMusicReceiver
import com.fenvaro.baseeffect.receiver.unique.MusixmatchReceiver
import com.fenvaro.baseeffect.receiver.unique.PlayerProReceiver

/**
 * 音乐广播接收器注册集中管理器。
 */
class MusicReceiverRegistry {

    companion object {
        // 音乐播放广播 Actions
        val AMAZON_ACTIONS = arrayOf(
            "com.amazon.mp3.playstatechanged",
            "com.amazon.mp3.metachanged",
            "com.amazon.mp3.playbackcomplete"
        )
        /**
         * Slot 1, for androidReceiver; registerExtra also builds a separate filter from this array
         * for androidReceiver, which lies outside the EQ block.
         */
        val ANDROID_ACTIONS = arrayOf(
            "com.android.music.playstatechanged",
            "com.android.music.metachanged",
            "com.android.music.playbackcomplete"
        )
        val HTC_ACTIONS = arrayOf(
            "com.htc.music.metachanged",
            "com.htc.music.playbackcomplete",
            "com.htc.music.playstatechanged"
        )
        /**
         * Slot 3, paired with jrtstudioReceiver; all nine actions go into one IntentFilter.
         */
        val JRTSTUDIO_ACTIONS = arrayOf(
            "com.jrtstudio.AnotherMusicPlayer.playstatechanged",
            "com.jrtstudio.AnotherMusicPlayer.metachanged",
            "com.jrtstudio.AnotherMusicPlayer.playbackcomplete",
            "music.musicplayer.metachanged",
            "music.musicplayer.playstatechanged",
            "music.musicplayer.playbackcomplete",
            "com.jrtstudio.music.metachanged",
            "com.jrtstudio.music.playstatechanged",
            "com.jrtstudio.music.playbackcomplete"
        )
        val LG_ACTIONS = arrayOf(
            "com.lge.music.metachanged",
            "com.lge.music.playstatechanged",
            "com.lge.music.endofplayback"
        )
        val MIUI_ACTIONS = arrayOf(
            "com.miui.player.metachanged",
            "com.miui.player.playstatechanged",
            "com.miui.player.playbackcomplete"
        )
        /**
         * Slot 6, paired with musicPlayerReceiver.
         */
        val MUSIC_PLAYER_ACTIONS = arrayOf(
            "media.music.musicplayer.action.STATUS_CHANGED",
            "media.music.musicplayer.action.music_changed"
        )
        val MUSIXMATCH_ACTIONS = arrayOf(
            "com.musixmatch.android.lyrify.playstatechanged",
            "com.musixmatch.android.lyrify.metachanged",
            "com.musixmatch.android.lyrify.playbackcomplete"
        )
        /**
         * Slot 8, which lines up with myTouch4GReceiver in receivers, so that receiver is the one
         * registered for these actions.
         */
        val REAL_ACTIONS = arrayOf(
            "com.real.IMP.metachanged",
            "com.real.IMP.playbackcomplete",
            "com.real.IMP.playstatechanged"
        )
        /**
         * Slot 9, paired with playerProReceiver.
         */
        val PLAYERPRO_ACTIONS = arrayOf(
            "com.tbig.playerprotrial.metachanged",
            "com.tbig.playerprotrial.playstatechanged",
            "com.tbig.playerprotrial.playbackcomplete"
        )
        val RDIO_ACTIONS = arrayOf(
            "com.rdio.android.playstatechanged",
            "com.rdio.android.metachanged"
        )
        val SAMSUNG_ACTIONS = arrayOf(
            "com.samsung.sec.android.MusicPlayer.metachanged",
            "com.samsung.sec.android.MusicPlayer.playbackcomplete",
            "com.samsung.sec.android.MusicPlayer.playstatechanged",
            "com.samsung.music.metachanged",
            "com.samsung.music.playbackcomplete",
            "com.samsung.music.playstatechanged",
            "com.samsung.sec.metachanged",
            "com.samsung.sec.playbackcomplete",
            "com.samsung.sec.playstatechanged",
            "com.samsung.sec.android.metachanged",
            "com.samsung.sec.android.playstatechanged",
            "com.samsung.MusicPlayer.metachanged",
            "com.samsung.MusicPlayer.playbackcomplete",
            "com.samsung.MusicPlayer.playstatechanged"
        )
        /**
         * Slot 12, paired with scrobbleDroidReceiver.
         */
        val SCROBBLE_ACTIONS = arrayOf(
            "net.sampleuser.android.scrobbler.action.MUSIC_STATUS"
        )
        val SEMC_ACTIONS = arrayOf(
            "com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PLAY",
            "com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PAUSE",
            "com.sonyericsson.music.metachanged",
            "com.sonyericsson.music.playbackcomplete",
            "com.sonyericsson.music.playstatechanged"
        )
        val SPOTIFY_ACTIONS = arrayOf(
            "com.spotify.mobile.android.metadatachanged",
            "com.spotify.mobile.android.playbackstatechanged",
            "com.spotify.mobile.android.playbackcomplete",
            "com.spotify.music.metadatachanged",
            "com.spotify.music.playbackstatechanged",
            "com.spotify.music.playbackcomplete"
        )
        /**
         * Slot 15, which lines up with walkmanReceiver.
         */
        val SONY_TRACK_ACTIONS = arrayOf(
            "com.sonyericsson.music.TRACK_COMPLETED",
            "com.sonyericsson.music.playbackcontrol.ACTION_SKIPPED",
            "com.sonyericsson.music.playbackcontrol.ACTION_PAUSED",
            "com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED"
        )
        /**
         * Slot 16, lined up with honorReceiver.
         */
        val MEDIACENTER_ACTIONS = arrayOf(
            "com.android.mediacenter.playstatechanged",
            "com.andriod.mediacenter.PLAY_MUSIC"
        )
        /**
         * Slot 17, the last entry before the EQ block, paired with banQuSamsungReceiver.
         */
        val BANQU_ACTIONS = arrayOf(
            "com.banqu.music.metachanged",
            "com.banqu.music.notify.play_state"
        )

        // EQ 广播 Actions
        val VISUALIZER_EQ_ACTIONS = arrayOf(
            "music.player.material.design.visualizer.equalizer.bass.boost.action.TOGGLE_PLAY_ACTION_EQ"
        )
        /**
         * The EQ arrays run from VISUALIZER_EQ_ACTIONS at slot 18 to VIDEOPLAYER_EQ_ACTIONS at
         * slot 30, in the same order as EQ_PACKAGE_NAMES; this one is slot 19, for
         * musicPlayer8Receiver.
         */
        val KX_EQ_ACTIONS = arrayOf(
            "kx.music.equalizer.player.action.TOGGLE_PLAY_ACTION_EQ",
            "kx.music.equalizer.player.action.STOP_ACTION_EQ"
        )
        val KX_PRO_EQ_ACTIONS = arrayOf(
            "kx.music.equalizer.player.pro.action.TOGGLE_PLAY_ACTION_EQ",
            "kx.music.equalizer.player.pro.action.STOP_ACTION_EQ"
        )
        val BASSBOOST_EQ_ACTIONS = arrayOf(
            "equalizer.music.player.bassboost.action.TOGGLE_PLAY_ACTION_EQ",
            "equalizer.music.player.bassboost.action.STOP_ACTION_EQ"
        )
        val NIMBLESOFT_EQ_ACTIONS = arrayOf(
            "com.nimblesoft.equalizerplayer.action.TOGGLE_PLAY_ACTION_EQ",
            "com.nimblesoft.equalizerplayer.action.STOP_ACTION_EQ"
        )
        val PODMUSIC_EQ_ACTIONS = arrayOf(
            "podmusic.player.equalizer.bassbooster.action.TOGGLE_PLAY_ACTION_EQ"
        )
        val BASS_BOOST_EQ_ACTIONS = arrayOf(
            "music.player.equalizer.bass.boost.action.TOGGLE_PLAY_ACTION_EQ",
            "music.player.equalizer.bass.boost.action.STOP_ACTION_EQ"
        )
        val MP3PLAYER_EQ_ACTIONS = arrayOf(
            "musicplayer.eq.mp3player.action.TOGGLE_PLAY_ACTION_EQ",
            "musicplayer.eq.mp3player.action.STOP_ACTION_EQ"
        )
        val AUDIOPLAYER_EQ_ACTIONS = arrayOf(
            "audioplayer.musicplayer.bassboost.action.TOGGLE_PLAY_ACTION_EQ",
            "audioplayer.musicplayer.bassboost.action.STOP_ACTION_EQ"
        )
        val MULTIPLAYBACK_EQ_ACTIONS = arrayOf(
            "multiPlayback.musicplayer.action.TOGGLE_PLAY_ACTION_EQ",
            "multiPlayback.musicplayer.action.STOP_ACTION_EQ"
        )
        val AUDIO_EQ_ACTIONS = arrayOf(
            "musicplayer.audio.action.TOGGLE_PLAY_ACTION_EQ",
            "musicplayer.audio.action.STOP_ACTION_EQ"
        )
        val THEME_EQ_ACTIONS = arrayOf(
            "musicplayer.theme.bass.equalizer.action.TOGGLE_PLAY_ACTION_EQ",
            "musicplayer.theme.bass.equalizer.action.STOP_ACTION_EQ"
        )
        /**
         * Slot 30, the last one, paired with musicPlayer16Receiver.
         */
        val VIDEOPLAYER_EQ_ACTIONS = arrayOf(
            "media.musicplayer.audioplayer.videoplayer.action.TOGGLE_PLAY_ACTION_EQ",
            "media.musicplayer.audioplayer.videoplayer.action.STOP_ACTION_EQ"
        )

        // EQ 包名列表
        val EQ_PACKAGE_NAMES = arrayOf(
            "music.player.material.design.visualizer.equalizer.bass.boost",
            "kx.music.equalizer.player",
            "kx.music.equalizer.player.pro",
            "equalizer.music.player.bassboost",
            "com.nimblesoft.equalizerplayer",
            "podmusic.player.equalizer.bassbooster",
            "music.player.equalizer.bass.boost",
            "musicplayer.eq.mp3player",
            "audioplayer.musicplayer.bassboost",
            "multiPlayback.musicplayer",
            "musicplayer.audio",
            "musicplayer.theme.bass.equalizer",
            "media.musicplayer.audioplayer.videoplayer"
        )

        /**
         * Hands back the companion array itself, so a caller writing into it changes what
         * isEqPackage matches; its length, 13, is also what the Extra methods subtract to find the
         * EQ block.
         */
        fun getEqPackageNames(): Array<String> = EQ_PACKAGE_NAMES

        /**
         * 判断包名是否属于 EQ 包名列表
         */
        fun isEqPackage(packageName: String?): Boolean {
            // Linear scan with case-sensitive String equality; a null packageName equals none of
            // the non-null entries, so it yields false, as does an unknown name.
            for (i in getEqPackageNames().indices) {
                if (getEqPackageNames()[i] == packageName) {
                    return true
                }
            }
            return false
        }
    }

    // 广播接收器实例
    val amazonReceiver = AmazonMusicReceiver()
    /**
     * Each property is also placed into receivers below, so the array slot and the property refer
     * to the same object until the slot is cleared.
     */
    val androidReceiver = AndroidMusicReceiver()
    val htcReceiver = HtcMusicReceiver()
    val jrtstudioReceiver = JrtstudioMusicReceiver()
    val lgReceiver = LgMusicReceiver()
    val miuiReceiver = MIUIMusicReceiver()
    val musicPlayerReceiver = MusicPlayerReceiver()
    val musixmatchReceiver = MusixmatchReceiver()
    val myTouch4GReceiver = MyTouch4GMusicReceiver()
    val playerProReceiver = PlayerProReceiver()
    val rdioReceiver = RdioMusicReceiver()
    val samsungReceiver = SamsungMusicReceiver()
    val scrobbleDroidReceiver = ScrobbleDroidMusicReceiver()
    val semcReceiver = SEMCMusicReceiver()
    val spotifyReceiver = SpotifyMusicReceiver()
    val walkmanReceiver = WalkmanReceiver()
    val honorReceiver = HonorMusicReceiver()
    val banQuSamsungReceiver = BanQuSamsungReceiver()
    val musicPlayer2Receiver = MusicPlayer2Receiver()
    val musicPlayer8Receiver = MusicPlayer8Receiver()
    val musicPlayer8ProReceiver = MusicPlayer8ProReceiver()
    val musicPlayer5Receiver = MusicPlayer5Receiver()
    val musicPlayer5ProReceiver = MusicPlayer5ProReceiver()
    val musicPlayer7Receiver = MusicPlayer7Receiver()
    val musicPlayer9Receiver = MusicPlayer9Receiver()
    val musicPlayer9NewReceiver = MusicPlayer9NewReceiver()
    val musicPlayer11Receiver = MusicPlayer11Receiver()
    val musicPlayer1Receiver = MusicPlayer1Receiver()
    val musicPlayer12Receiver = MusicPlayer12Receiver()
    val musicPlayer15Receiver = MusicPlayer15Receiver()
    val musicPlayer16Receiver = MusicPlayer16Receiver()

    /**
     * Nullable so the unregister methods can clear a slot after unregistering it; the 31 entries
     * must stay in the same order as actionArrays, and the last 13 are the EQ block. A cleared
     * slot is not refilled anywhere in this class, while the named properties keep their
     * instances.
     */
    val receivers = arrayOf<BaseMusicReceiver?>(
        amazonReceiver, androidReceiver, htcReceiver, jrtstudioReceiver,
        lgReceiver, miuiReceiver, musicPlayerReceiver, musixmatchReceiver,
        myTouch4GReceiver, playerProReceiver, rdioReceiver, samsungReceiver,
        scrobbleDroidReceiver, semcReceiver, spotifyReceiver, walkmanReceiver,
        honorReceiver, banQuSamsungReceiver, musicPlayer2Receiver, musicPlayer8Receiver,
        musicPlayer8ProReceiver, musicPlayer5Receiver, musicPlayer5ProReceiver,
        musicPlayer7Receiver, musicPlayer9Receiver, musicPlayer9NewReceiver,
        musicPlayer11Receiver, musicPlayer1Receiver, musicPlayer12Receiver,
        musicPlayer15Receiver, musicPlayer16Receiver
    )

    /**
     * Typed Array<Any>, so each use casts back to Array<String>; every element is a String array,
     * so the casts hold. Its 31 slots mirror receivers one for one: a new receiver needs its array
     * at the same index, and a new EQ entry also needs a name in EQ_PACKAGE_NAMES or eqStartIndex
     * shifts.
     */
    val actionArrays = arrayOf<Any>(
        AMAZON_ACTIONS, ANDROID_ACTIONS, HTC_ACTIONS, JRTSTUDIO_ACTIONS,
        LG_ACTIONS, MIUI_ACTIONS, MUSIC_PLAYER_ACTIONS, MUSIXMATCH_ACTIONS,
        REAL_ACTIONS, PLAYERPRO_ACTIONS, RDIO_ACTIONS, SAMSUNG_ACTIONS,
        SCROBBLE_ACTIONS, SEMC_ACTIONS, SPOTIFY_ACTIONS, SONY_TRACK_ACTIONS,
        MEDIACENTER_ACTIONS, BANQU_ACTIONS, VISUALIZER_EQ_ACTIONS,
        KX_EQ_ACTIONS, KX_PRO_EQ_ACTIONS, BASSBOOST_EQ_ACTIONS,
        NIMBLESOFT_EQ_ACTIONS, PODMUSIC_EQ_ACTIONS, BASS_BOOST_EQ_ACTIONS,
        MP3PLAYER_EQ_ACTIONS, AUDIOPLAYER_EQ_ACTIONS, MULTIPLAYBACK_EQ_ACTIONS,
        AUDIO_EQ_ACTIONS, THEME_EQ_ACTIONS, VIDEOPLAYER_EQ_ACTIONS
    )

    /**
     * Returns 13, the size of the EQ block at the end of receivers and actionArrays.
     */
    fun getEqPackageCount(): Int = EQ_PACKAGE_NAMES.size

    /**
     * 注册所有自有广播接收器
     */
    fun registerAll(context: Context?, musicReceiver: BroadcastReceiver?) {
        // The caller's musicReceiver gets one filter with two actions: the context-dependent
        // action from BroadcastActions.receiverAction and a fixed equalizer status action.
        val intentFilter = IntentFilter()
        intentFilter.addAction(BroadcastActions.receiverAction(context))
        intentFilter.addAction("ask.com.kuxun.equalizer.eq.status")

        // A null musicReceiver or null context skips this registration without error; a thrown
        // exception is printed and the method carries on.
        musicReceiver?.let {
            try {
                context?.registerReceiver(it, intentFilter)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Below API 26 only musicReceiver is registered; from 26 up every slot is registered with
        // a fresh filter built from its matching action array, e.g. slot 0 gets amazonReceiver
        // with the three AMAZON_ACTIONS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (i in receivers.indices) {
                val filter = IntentFilter()
                for (actionIdx in (actionArrays[i] as Array<String>).indices) {
                    filter.addAction((actionArrays[i] as Array<String>)[actionIdx])
                }
                try {
                    // Each registration has its own try, so one failing slot does not keep the
                    // later slots from being registered.
                    context?.registerReceiver(receivers[i], filter)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 注册额外广播接收器（EQ 相关）
     */
    fun registerExtra(context: Context?, musicReceiver: BroadcastReceiver?) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BroadcastActions.receiverAction(context))
        intentFilter.addAction("ask.com.kuxun.equalizer.eq.status")

        musicReceiver?.let {
            try {
                context?.registerReceiver(it, intentFilter)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // EQ 广播接收器从索引 len - EQ_COUNT 开始注册
            val eqStartIndex = receivers.size - EQ_PACKAGE_NAMES.size
            for (i in eqStartIndex until receivers.size) {
                val filter = IntentFilter()
                for (actionIdx in (actionArrays[i] as Array<String>).indices) {
                    filter.addAction((actionArrays[i] as Array<String>)[actionIdx])
                }
                try {
                    context?.registerReceiver(receivers[i], filter)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Android 音乐广播单独注册到 androidReceiver
            val androidFilter = IntentFilter()
            // androidReceiver sits at slot 1, outside the EQ range, so it gets its own filter of
            // the three ANDROID_ACTIONS, the same set registerAll gives it.
            for (action in ANDROID_ACTIONS) {
                androidFilter.addAction(action)
            }
            try {
                context?.registerReceiver(androidReceiver, androidFilter)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 注册自身接收器
     */
    fun registerSelf(context: Context?, musicReceiver: BroadcastReceiver?) {
        // musicReceiver is registered for the three actions BroadcastActions derives from the
        // context; unlike the other register calls this one has no API check and touches no slot
        // in receivers.
        val intentFilter = IntentFilter()
        intentFilter.addAction(BroadcastActions.ownAction(context))
        intentFilter.addAction(BroadcastActions.ownSecondaryAction(context))
        intentFilter.addAction(BroadcastActions.ownTertiaryAction(context))

        musicReceiver?.let {
            try {
                context?.registerReceiver(it, intentFilter)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 解注册所有自有广播接收器
     */
    fun unregisterAll(context: Context?, musicReceiver: BroadcastReceiver?) {
        // Pair with registerAll using the same musicReceiver; unregistering a receiver that is not
        // registered throws IllegalArgumentException, which is caught and printed here.
        musicReceiver?.let {
            try {
                context?.unregisterReceiver(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Walks all 31 slots on API 26 and up, matching the check in registerAll, so below 26 no
        // slot is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (i in receivers.indices) {
                receivers[i]?.let {
                    try {
                        context?.unregisterReceiver(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The slot is cleared even when unregisterReceiver threw, so a second call
                    // skips it through the null check.
                    receivers[i] = null
                }
            }
        }
    }

    /**
     * 解注册额外广播接收器（EQ 相关）
     */
    fun unregisterExtra(context: Context?, musicReceiver: BroadcastReceiver?) {
        musicReceiver?.let {
            try {
                context?.unregisterReceiver(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same range as registerExtra: 31 - 13 = 18, so slots 18 to 30 are unregistered and
            // cleared, leaving slots 0 to 17 untouched.
            val eqStartIndex = receivers.size - EQ_PACKAGE_NAMES.size
            for (i in eqStartIndex until receivers.size) {
                receivers[i]?.let {
                    try {
                        context?.unregisterReceiver(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    receivers[i] = null
                }
            }

            // Android 音乐广播使用 androidReceiver
            try {
                // androidReceiver is unregistered through the property rather than slot 1, so that
                // slot stays set and a later unregisterAll tries it again; if it is no longer
                // registered there, the exception is caught.
                context?.unregisterReceiver(androidReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 解注册自身接收器
     */
    fun unregisterSelf(context: Context?, musicReceiver: BroadcastReceiver?) {
        // Undoes registerSelf; a null receiver or context makes it a no-op and a failure is only
        // printed.
        musicReceiver?.let {
            try {
                context?.unregisterReceiver(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
