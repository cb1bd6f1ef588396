/*
 * A confirmation dialog built from the dialog_exit layout. The caller sets the message and both
 * buttons with string resource ids and a typeface, then shows it.
 */
package midatix.github.com.base_libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import mobi.alriro.quicksquarenew.R;

/**
 * Asks whether to leave a screen and lose its work. Each button closes the dialog, then runs the
 * listener given for it.
 */
public class ExitDialog extends Dialog {

    /**
     * The layout is set here, so the findViewById calls in the setters find the message and the
     * buttons once the dialog exists.
     */
    public ExitDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_exit);
    }

    public void setMessage(int text, Typeface typeface) {
        TextView message = findViewById(R.id.exit_message);
        message.setText(text);
        message.setTypeface(typeface);
    }

    public void setPositiveButton(int text, Typeface typeface, View.OnClickListener listener) {
        setButton(R.id.exit_ok, text, typeface, listener);
    }

    public void setNegativeButton(int text, Typeface typeface, View.OnClickListener listener) {
        setButton(R.id.exit_cancel, text, typeface, listener);
    }

    /**
     * The listener is called on every click, so it must not be null.
     */
    private void setButton(int id, int text, Typeface typeface, final View.OnClickListener listener) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setTypeface(typeface);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the dialog is already gone if the
                // listener closes the screen.
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
