package unnamed;

import java.util.Arrays;

/**
 * One equalizer preset: its id (a saved preset's row id, 0 for the device's built-in ones), its
 * name and one level per band in dB.
 */
public class PresetItem {
    private int id;
    private String name = "";
    private int[] levels = new int[0];

    public PresetItem() {
    }

    public PresetItem(int id, String name, int[] levels) {
        this.id = id;
        this.name = name;
        this.levels = levels;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPresetName() {
        return name;
    }

    public String displayName() {
        return name;
    }

    /** A band the preset has no level for reads as 0 dB. */
    public int getBandLevel(int band) {
        return band < levels.length ? levels[band] : 0;
    }

    public int bandLevel(int band) {
        return getBandLevel(band);
    }

    public int[] bandLevels() {
        return levels.clone();
    }

    public void setBandLevel(int band, int level) {
        if (band >= levels.length) {
            levels = Arrays.copyOf(levels, band + 1);
        }
        levels[band] = level;
    }
}
