/*
 * Every action is the package name plus ".action" and a fixed suffix, so the strings differ from
 * one app package to another. One shared instance holds the prefix. Several getters return the
 * same string under different names, so code that sends under one name and receives under another
 * still matches.
 */
package unnamed

import android.content.Context

/**
 * The app's broadcast and start-command actions, one string each, built on the package name. The
 * service, its notification, the widgets and the screen all take them from here; EqActions is the
 * same class.
 */
class ActionNames private constructor(private val prefix: String) {

    fun getToggleAction(): String = "$prefix.TOGGLE"

    fun getStopAction(): String = "$prefix.STOP"

    /**
     * Returns the same string as getStopAction.
     */
    fun stopAction(): String = getStopAction()

    fun getPreviousAction(): String = "$prefix.PREVIOUS"

    fun getNextAction(): String = "$prefix.NEXT"

    fun getVolumeDownAction(): String = "$prefix.VOLUME_DOWN"

    fun getVolumeUpAction(): String = "$prefix.VOLUME_UP"

    fun getBassDownAction(): String = "$prefix.BASS_DOWN"

    fun getBassUpAction(): String = "$prefix.BASS_UP"

    fun getWidgetLevelAction0(): String = "$prefix.WIDGET_LEVEL_0"

    fun getWidgetLevelAction1(): String = "$prefix.WIDGET_LEVEL_1"

    fun getWidgetLevelAction2(): String = "$prefix.WIDGET_LEVEL_2"

    fun getWidgetLevelAction3(): String = "$prefix.WIDGET_LEVEL_3"

    fun getWidgetVolumeAction(): String = "$prefix.WIDGET_VOLUME"

    fun getVolumeChangedAction(): String = "$prefix.VOLUME_CHANGED"

    /**
     * finishAction returns this same DESTROY string.
     */
    fun getDestroyAction(): String = "$prefix.DESTROY"

    /** The equalizer's on/off state changed; receivers read the state back from the service. */
    fun getStatus(): String = "$prefix.STATUS"

    /**
     * getStatusAction, getStatusBroadcastAction and eqSwitchAction all return the STATUS string,
     * so a receiver registered under one name gets broadcasts sent under another.
     */
    fun getStatusAction(): String = getStatus()

    fun getStatusBroadcastAction(): String = getStatus()

    fun eqSwitchAction(): String = getStatus()

    /** A preset was applied; the extra "eq_position" is its index in the preset list. */
    fun presetSelectedAction(): String = "$prefix.PRESET_SELECTED"

    fun bassChangedAction(): String = "$prefix.BASS_CHANGED"

    fun virtualizerChangedAction(): String = "$prefix.VIRTUALIZER_CHANGED"

    /** The service is going away: an open screen closes with it. */
    fun finishAction(): String = getDestroyAction()

    fun loudnessOffAction(): String = "$prefix.LOUDNESS_OFF"

    /** The saved presets changed. */
    fun presetsChangedAction(): String = "$prefix.PRESETS_CHANGED"

    companion object {
        @Volatile
        private var instance: ActionNames? = null

        /**
         * Built on first use and then reused; for package kx.com.app.equalizer the toggle action
         * reads kx.com.app.equalizer.action.TOGGLE.
         */
        @JvmStatic
        fun getInstance(context: Context): ActionNames =
            instance ?: ActionNames(context.packageName + ".action").also { instance = it }
    }
}

typealias EqActions = ActionNames
