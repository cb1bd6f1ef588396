/*
 * Dialog that shows an editable line of hashtags and copies it to the clipboard. The text is kept
 * in preferences "tags_xml" under "copy_message_2": a built-in default is stored on first use, and
 * the edited text is saved back on each copy. The preference, clipboard and onTagsCopied steps
 * need the dialog to have been built with a ShareActivity context.
 */
package mobi.alriro.common.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import midatix.github.com.base_libs.Utils.PreferenceUtils;
import mobi.alriro.quicksquarenew.R;
import mobi.alriro.quicksquarenew.share.ShareActivity;

public class ShareTagsDialog extends Dialog {

    private View copyBut;
    private ShareActivity shareActivity;
    private EditText copyMessage;
    /**
     * The default tags, used until a saved value exists.
     */
    private String copyMessageString="#fotocollager #happy #sun #smile #like4like #family #amazing #photooftheday #piccollage #layout";

    public ShareTagsDialog(Context context, int themeResId) {
        super(context, themeResId);
        // With any other context, shareActivity stays null, so the text is neither loaded nor
        // saved and the copy button only dismisses the dialog.
        if (context instanceof ShareActivity) {
            shareActivity = (ShareActivity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_share_tags);
        copyBut = findViewById(R.id.copy_button);
        copyMessage = findViewById(R.id.copy_message);

        if(shareActivity !=null){
            // A null result means nothing has been saved yet, so the default is written and later
            // openings read it back.
            String copy_message_2 = PreferenceUtils.getString(shareActivity, "tags_xml", "copy_message_2");
            if(copy_message_2!=null){
                copyMessageString = copy_message_2;
            }else{
                PreferenceUtils.putString(shareActivity,"tags_xml","copy_message_2",copyMessageString);
            }
        }
        copyMessage.setText(copyMessageString);
        // Puts the cursor after the last character so the user can append tags.
        copyMessage.setSelection(copyMessageString.length());
        copyBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (shareActivity != null) {
                        PreferenceUtils.putString(shareActivity, "tags_xml", "copy_message_2", copyMessage.getText().toString());
                        // Above API 11 the clipboard is set through ClipData, labelled
                        // "share_ins". Older versions use the text-only ClipboardManager.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) (shareActivity.getSystemService(Context.CLIPBOARD_SERVICE));
                            ClipData clipData = ClipData.newPlainText("share_ins", copyMessage.getText().toString());
                            clipboardManager.setPrimaryClip(clipData);
                        } else {
                            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) (shareActivity.getSystemService(Context.CLIPBOARD_SERVICE));
                            clipboardManager.setText(copyMessage.getText().toString());
                        }
                        // The activity is told only after the text has been saved and copied.
                        shareActivity.onTagsCopied();
                    }

                    // If anything above throws, the exception is printed and this dismiss is
                    // skipped, so the dialog stays open.
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
