/*
 * Values flow one way: each setter stores the number first and then pushes it to its effect only
 * if that effect exists, so a value set before the matching setup method is still applied when
 * setup creates the effect. Each setup method makes a new effect on session 0 and copies the
 * stored values into it. releaseEffects drops the effect objects but keeps the values, so the
 * setup methods can rebuild the effects later. Platform failures are caught and printed; the
 * stored value stays as set.
 */
package unnamed;

import android.content.Context;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;

/**
 * The audio effects on the global output (session 0): equalizer, bass boost, virtualizer, preset
 * reverb and, in its own object, a loudness enhancer. Values are kept here in the app's units (band
 * levels in dB, strengths 0..1000, reverb preset 0..6) and applied to each effect that exists, so
 * they survive an effect's release and are read back as set.
 */
public class AudioEffectController {
    /**
     * One slot per band, sized by EqualizerConfig.bandCount(); levels are whole dB, not millibels.
     */
    private final int[] bandLevels = new int[EqualizerConfig.bandCount()];
    private int bassStrength;
    private int virtualizerStrength;
    private int reverbPreset;
    private boolean eqEnabled;
    /**
     * One switch for bass boost, virtualizer and reverb; eqEnabled governs only the equalizer.
     */
    private boolean effectEnabled;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb reverb;
    /**
     * Created once with the controller; releaseEffects leaves it alone, since it has its own
     * release.
     */
    private final Loudness loudness = new Loudness();

    /** With restore set, the values saved by the last run (EqualizerBridge) are the starting ones. */
    public AudioEffectController(Context context, boolean restore) {
        // Without restore every band, strength and preset starts at 0 and both switches start off.
        if (restore) {
            // Copies exactly bandLevels.length values into the existing array, so the array that
            // getBandLevels returns stays the same object.
            System.arraycopy(EqualizerBridge.bandLevels(context, bandLevels.length), 0, bandLevels, 0, bandLevels.length);
            bassStrength = EqualizerBridge.bassStrength(context);
            virtualizerStrength = EqualizerBridge.virtualizerStrength(context);
            reverbPreset = EqualizerBridge.reverbPreset(context);
        }
    }

    public static boolean isLoudnessSupported() {
        // LoudnessEnhancer first exists on API 19 (KITKAT).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public synchronized void setupEqualizer() {
        try {
            // Priority 0 on audio session 0 attaches the effect to the global output mix rather
            // than to one player.
            equalizer = new Equalizer(0, 0);
            for (int band = 0; band < bandLevels.length; band++) {
                applyBandLevel(band);
            }
            // Enabled last, so every band is already set when the effect starts processing.
            equalizer.setEnabled(eqEnabled);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public synchronized void setupBassBoost() {
        try {
            bassBoost = new BassBoost(0, 0);
            // Narrowed to short; the platform's bass boost strength range is 0..1000, matching the
            // stored units.
            bassBoost.setStrength((short) bassStrength);
            bassBoost.setEnabled(effectEnabled);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public synchronized void setupVirtualizer() {
        try {
            virtualizer = new Virtualizer(0, 0);
            virtualizer.setStrength((short) virtualizerStrength);
            virtualizer.setEnabled(effectEnabled);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public synchronized void setupReverb() {
        try {
            reverb = new PresetReverb(0, 0);
            reverb.setPreset((short) reverbPreset);
            reverb.setEnabled(effectEnabled);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** A player that drives the effects (slave mode) gets no room reverb of its own. */
    public synchronized void setReverbPresetValue(boolean slave) {
        // With slave false nothing changes, so a previously chosen preset stays.
        if (slave) {
            // PRESET_NONE also becomes the stored preset, so a later setupReverb keeps it.
            setReverbPreset(PresetReverb.PRESET_NONE);
        }
    }

    public Loudness getLoudness() {
        return loudness;
    }

    public synchronized void releaseEffects() {
        // Null entries are effects that were never set up or were already released.
        for (AudioEffect effect : new AudioEffect[] {equalizer, bassBoost, virtualizer, reverb}) {
            if (effect != null) {
                effect.release();
            }
        }
        // Cleared so the setters from now on only store values and no longer touch released
        // effects.
        equalizer = null;
        bassBoost = null;
        virtualizer = null;
        reverb = null;
    }

    public synchronized void resetEqualizer() {
        // Goes through setBandLevel so each 0 dB level is also written to a live equalizer.
        for (int band = 0; band < bandLevels.length; band++) {
            setBandLevel(band, 0);
        }
    }

    public synchronized void resetBassBoost() {
        setBassStrength(0);
    }

    public synchronized void setEqEnabled(boolean enabled) {
        eqEnabled = enabled;
        // Stored even with no equalizer; setupEqualizer applies it later.
        enable(equalizer, enabled);
    }

    /** Bass boost, virtualizer and reverb go on and off together. */
    public synchronized void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
        enable(bassBoost, enabled);
        enable(virtualizer, enabled);
        enable(reverb, enabled);
    }

    public synchronized boolean isEffectOpened() {
        // Reports the stored switch, not whether the effects exist.
        return effectEnabled;
    }

    public synchronized boolean isEnabled() {
        return eqEnabled;
    }

    /** The live levels: a band written here takes effect through setBandLevel. */
    public int[] getBandLevels() {
        return bandLevels;
    }

    public synchronized int getBassBoostStrength() {
        return bassStrength;
    }

    public synchronized int getVirtualizerStrength() {
        return virtualizerStrength;
    }

    public synchronized int getReverbPreset() {
        return reverbPreset;
    }

    public synchronized void setBassStrength(int strength) {
        bassStrength = strength;
        try {
            if (bassBoost != null) {
                bassBoost.setStrength((short) strength);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public synchronized void setVirtualizerStrength(int strength) {
        virtualizerStrength = strength;
        try {
            if (virtualizer != null) {
                virtualizer.setStrength((short) strength);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public synchronized void setReverbPreset(short preset) {
        reverbPreset = preset;
        try {
            if (reverb != null) {
                reverb.setPreset(preset);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public synchronized void setBandLevel(int band, int level) {
        // The band must be within bandLevels, or the array write throws before the equalizer is
        // touched.
        bandLevels[band] = level;
        applyBandLevel(band);
    }

    /** Applies one of the device's built-in presets and takes its levels as the current ones. */
    public synchronized void usePreset(short preset) {
        try {
            // With no equalizer nothing is stored, so a built-in preset only applies to a live
            // effect.
            if (equalizer != null) {
                equalizer.usePreset(preset);
                for (int band = 0; band < bandLevels.length; band++) {
                    // Millibels back to dB, rounded: -350 mB gives -3.5, which Math.round turns
                    // into -3.
                    bandLevels[band] = Math.round(equalizer.getBandLevel((short) band) / 100f);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Levels are in dB; the equalizer takes millibels within its range. */
    private void applyBandLevel(int band) {
        try {
            if (equalizer != null) {
                short[] range = equalizer.getBandLevelRange();
                // dB to millibels: 12 becomes 1200.
                int level = bandLevels[band] * 100;
                // Clamped only when the reported range is ordered; with range -1500..1500, a 20 dB
                // level (2000) is sent as 1500.
                if (range[0] < range[1]) {
                    level = Math.max(range[0], Math.min(range[1], level));
                }
                equalizer.setBandLevel((short) band, (short) level);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both switch setters; a null effect is skipped, so only the stored switch changes.
     */
    private static void enable(AudioEffect effect, boolean enabled) {
        try {
            if (effect != null) {
                effect.setEnabled(enabled);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * The loudness boost: a LoudnessEnhancer whose target gain (millibels) applies while it is
     * enabled. It starts on the global output and can move to a player's audio session.
     */
    public static class Loudness {
        private LoudnessEnhancer enhancer;
        private int targetGain;
        /**
         * The gain sent while disabled; targetGain replaces it once enabled.
         */
        private int initialGain;
        private boolean enabled;

        /** Creates the effect on the global output with initialGain, and targetGain once enabled. */
        public synchronized void init(boolean enabled, int targetGain, int initialGain) {
            this.targetGain = targetGain;
            this.initialGain = initialGain;
            attachSession(0, enabled);
        }

        /** Moves the effect to another audio session, keeping its gain. */
        public synchronized void attachSession(int sessionId, boolean enabled) {
            // The previous enhancer is released first, so a Loudness holds at most one.
            release();
            try {
                // If creation fails, enhancer stays null and apply then only stores the flag.
                enhancer = new LoudnessEnhancer(sessionId);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Reapplies the stored gains and switch to the new enhancer.
            setEnabledAsync(enabled);
        }

        public synchronized void release() {
            if (enhancer != null) {
                enhancer.release();
                enhancer = null;
            }
        }

        public synchronized boolean isReleased() {
            // Also true when the last attachSession failed to create the effect.
            return enhancer == null;
        }

        public synchronized boolean isEnabled() {
            return enabled;
        }

        public synchronized void setTargetGain(int gain) {
            // Stored even while disabled; it reaches the effect on the next enable.
            targetGain = gain;
            apply();
        }

        /** Called off the main thread: switching the effect may wait on the audio server. */
        public synchronized void setEnabledAsync(boolean enabled) {
            this.enabled = enabled;
            apply();
        }

        private void apply() {
            try {
                if (enhancer != null) {
                    // Example: targetGain 800 and initialGain 0 send 800 when enabled and 0 when
                    // disabled, before the switch changes.
                    enhancer.setTargetGain(enabled ? targetGain : initialGain);
                    enhancer.setEnabled(enabled);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
