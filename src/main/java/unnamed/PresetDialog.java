package unnamed;

import android.content.Context;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kx.com.app.equalizer.R;

/**
 * A preset name dialog: a title, a message, a name field and two buttons. The positive button
 * hands the trimmed, non-empty name to the listener's onRename; what the negative button does is
 * up to the subclass. The listener answers through the Callback: true closes the dialog, false
 * shows the failure message and leaves it open.
 */
public class PresetDialog extends Dialog {

    /** Told what the user chose; both do nothing unless overridden. */
    public static class Listener {
        public void onDelete(Callback callBack) {
        }

        public void onRename(String newName, Callback callBack) {
        }
    }

    /** Called once with the outcome of the listener's work, on the main thread. */
    public interface Callback {
        void finish(boolean success);
    }

    protected final TextView titleView;
    protected final TextView messageView;
    protected final EditText nameEdit;
    protected final Button positiveButton;
    protected final Button negativeButton;
    private Listener listener;

    protected final Callback callback = new Callback() {
        @Override
        public void finish(boolean success) {
            if (success) {
                dismiss();
            } else {
                messageView.setText(R.string.preset_failed);
            }
        }
    };

    public PresetDialog(Context context, int title, int message, int positive, int negative, String name) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.preset_dialog);
        titleView = findViewById(R.id.preset_dialog_title);
        messageView = findViewById(R.id.preset_dialog_message);
        nameEdit = findViewById(R.id.preset_dialog_name);
        positiveButton = findViewById(R.id.preset_dialog_positive);
        negativeButton = findViewById(R.id.preset_dialog_negative);
        titleView.setText(title);
        messageView.setText(message);
        positiveButton.setText(positive);
        negativeButton.setText(negative);
        nameEdit.setText(name);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = nameEdit.getText().toString().trim();
                if (listener != null && !newName.isEmpty()) {
                    listener.onRename(newName, callback);
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegative(listener);
            }
        });
    }

    /** Closes the dialog; ConfirmDialog deletes instead. */
    protected void onNegative(Listener listener) {
        dismiss();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ShapeBuilder.applyCurrent(titleView, messageView, positiveButton, negativeButton);
    }
}
