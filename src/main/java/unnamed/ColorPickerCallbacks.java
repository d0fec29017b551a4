/*
 * Holds only the Listener interface. The private constructor keeps the class from being
 * instantiated.
 */
package unnamed;

/** What ColorPickerDialog reports. */
public final class ColorPickerCallbacks {
    private ColorPickerCallbacks() {
    }

    public interface Listener {
        void onDelete();

        /** name is the colour as "#AARRGGBB". */
        void onColorSelected(int color, String name);
    }
}
