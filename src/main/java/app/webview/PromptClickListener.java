/*
 * OK handler for a JavaScript prompt dialog, returning the text typed into the dialog's EditText
 * to the page.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class PromptClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final JsPromptResult jsPromptResult;
    public final EditText editText;

    public PromptClickListener(JsPromptResult jsPromptResult, EditText editText, int mode) {
        this.mode = mode;
        this.jsPromptResult = jsPromptResult;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is read when the button is pressed, so any edits made up to that moment are
        // what the page receives.
        jsPromptResult.confirm(editText.getText().toString());
    }
}
