package cn.m4399.ea.support.app;

import android.content.DialogInterface;

/**
 * What a dialog of the SDK is made from.
 */
public class DialogOptions {

    /**
     * Collects the options; each setter returns the builder so calls can be chained. Ids left at
     * 0 are not used.
     */
    public static class Builder {
        /**
         * Package-private, so the dialogs of this package read the fields directly.
         */
        String title;
        int positiveText;
        DialogInterface.OnClickListener positiveListener;
        int layout;
        int width;
        int style;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param textResId The button's text.
         */
        public Builder positive(int textResId, DialogInterface.OnClickListener listener) {
            // A null listener leaves the button only closing the dialog.
            this.positiveText = textResId;
            this.positiveListener = listener;
            return this;
        }

        public Builder layout(int layoutResId) {
            this.layout = layoutResId;
            return this;
        }

        /**
         * @param dimenResId The dialog's width, as a dimension resource.
         */
        public Builder width(int dimenResId) {
            // This is a resource id, not pixels; BaseDialog turns it into a pixel size, and 0
            // keeps the window's own width.
            this.width = dimenResId;
            return this;
        }

        /**
         * Left at 0, BaseDialog falls back to the default dialog theme.
         */
        public Builder style(int styleResId) {
            this.style = styleResId;
            return this;
        }
    }
}
