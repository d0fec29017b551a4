/*
 * Configures PresetDialog with the edit title, the edit message and the rename and delete texts
 * for the preset name. The negative button reports a deletion with the inherited callback, and
 * does nothing when no listener is set.
 */
package unnamed;

import android.content.Context;

import kx.com.app.equalizer.R;

/** Renames the saved preset called name (positive button) or deletes it (negative button). */
public class ConfirmDialog extends PresetDialog {
    public ConfirmDialog(Context context, String name) {
        super(context, R.string.preset_edit_title, R.string.preset_edit_message, R.string.preset_rename,
                R.string.preset_delete, name);
    }

    @Override
    protected void onNegative(Listener listener) {
        if (listener != null) {
            listener.onDelete(callback);
        }
    }
}
