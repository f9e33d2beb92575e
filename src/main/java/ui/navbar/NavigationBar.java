/*
 * Wraps a navigation bar layout found inside a given view, looking up its children by resource
 * name through ResourceUtils on each call. Every setter returns this so calls can be chained;
 * setCloseListener makes the close button visible and hideCloseButton removes it from layout.
 */
package ui.navbar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ResourceUtils;

public class NavigationBar {
    public final RelativeLayout barLayout;

    public NavigationBar(View view) {
        // The bar must exist inside the passed view; the other methods search only within it.
        this.barLayout = view.findViewById(ResourceUtils.getIdResId("m4399ea_support_navigation_bar"));
    }

    public NavigationBar setReturnListener(View.OnClickListener onClickListener) {
        this.barLayout.findViewById(ResourceUtils.getIdResId("m4399ea_support_nav_return")).setOnClickListener(onClickListener);
        return this;
    }

    public NavigationBar setCloseListener(View.OnClickListener onClickListener) {
        View closeButton = this.barLayout.findViewById(ResourceUtils.getIdResId("m4399ea_support_nav_close"));
        // The close button is shown only once a listener is set.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(onClickListener);
        return this;
    }

    public NavigationBar hideCloseButton() {
        View closeButton = this.barLayout.findViewById(ResourceUtils.getIdResId("m4399ea_support_nav_close"));
        if (closeButton != null) {
            // GONE, so the hidden button takes no layout space. A missing button is tolerated
            // here, unlike in setCloseListener.
            closeButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * An Integer is used as a string resource ID and a String as literal text; any other type,
     * including null, leaves the title unchanged.
     */
    public NavigationBar setTitle(Object obj) {
        TextView textView = this.barLayout.findViewById(ResourceUtils.getIdResId("m4399ea_support_nav_title"));
        if (obj instanceof Integer) {
            // intValue selects setText(int), which loads the string resource rather than showing
            // the number.
            textView.setText(((Integer) obj).intValue());
        } else if (obj instanceof String) {
            textView.setText(String.valueOf(obj));
        }
        return this;
    }
}
