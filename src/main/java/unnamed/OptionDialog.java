package unnamed;

import android.content.Context;

import kx.com.app.equalizer.R;

/** Asks for the name under which the current levels are saved as a new preset. */
public class OptionDialog extends PresetDialog {
    public OptionDialog(Context context) {
        super(context, R.string.preset_save_title, R.string.preset_save_message, R.string.preset_save,
                android.R.string.cancel, "");
    }

    /** The save listener's form of PresetDialog.Callback. */
    public interface Callback extends PresetDialog.Callback {
    }

    /** A PresetDialog.Listener whose onRename gets an OptionDialog.Callback. */
    public static class Listener extends PresetDialog.Listener {
        @Override
        public final void onRename(String newName, final PresetDialog.Callback callBack) {
            onRename(newName, new Callback() {
                @Override
                public void finish(boolean success) {
                    callBack.finish(success);
                }
            });
        }

        public void onRename(String newName, Callback callBack) {
        }
    }
}
