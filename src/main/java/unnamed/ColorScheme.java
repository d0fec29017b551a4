/*
 * Holds five ARGB ints fixed at construction and read back through getters; nothing here checks or
 * derives them.
 */
package unnamed;

/**
 * The boost panel's five colours: card background, progress fill, disabled fill, track and text.
 */
public class ColorScheme {
    private final int backgroundColor;
    private final int progressColor;
    private final int disabledColor;
    private final int trackColor;
    private final int textColor;

    /**
     * All five are int and are taken in field order, so swapped arguments still compile.
     */
    public ColorScheme(int backgroundColor, int progressColor, int disabledColor, int trackColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
        this.disabledColor = disabledColor;
        this.trackColor = trackColor;
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getDisabledColor() {
        return disabledColor;
    }

    public int getTrackColor() {
        return trackColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
