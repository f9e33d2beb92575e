package cn.m4399.ea.support.app;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with one button, from the options' title and positive button.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context, DialogOptions.Builder options) {
        super(context);
        // The SDK's dialogs close only through their own buttons.
        setCancelable(false);
        setTitle(options.title);
        // positiveText must be a real string id, as getString throws for 0. The options' layout,
        // width and style are ignored here.
        setButton(BUTTON_POSITIVE, context.getString(options.positiveText), options.positiveListener);
    }
}
