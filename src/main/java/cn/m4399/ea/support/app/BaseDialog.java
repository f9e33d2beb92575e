package cn.m4399.ea.support.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A dialog made from {@link DialogOptions}: its style, its layout and its width. Subclasses bind
 * the layout's views in initView, which runs once the layout is set.
 */
public abstract class BaseDialog extends Dialog {

    private final DialogOptions.Builder options;

    public BaseDialog(Context context, DialogOptions.Builder options) {
        // A style of 0 gives the default dialog theme.
        super(context, options.style);
        this.options = options;
        // The SDK's dialogs close only through their own buttons.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options must name a layout; setContentView with 0 throws.
        setContentView(options.layout);
        // A width of 0 keeps the window's own width; otherwise the dimension is turned into pixels
        // and the height wraps the content.
        if (options.width != 0) {
            getWindow().setLayout(getContext().getResources().getDimensionPixelSize(options.width),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs last, so the views of the layout exist when subclasses look them up.
        initView();
    }

    protected abstract void initView();
}
