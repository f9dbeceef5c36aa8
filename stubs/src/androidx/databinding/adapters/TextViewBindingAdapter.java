/*
 * Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters, not served here).
 */
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewBindingAdapter {
    private TextViewBindingAdapter() {
    }

    /**
     * android:text. The text is left alone when it already shows the same characters (and, for styled text,
     * the same spans), so that rebinding keeps the cursor and selection of an edited field; null counts as
     * empty.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence current = view.getText();
        if (text == current || (text == null && current.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(current)) {
                return;
            }
        } else if (text != null && !(current instanceof Spanned) && text.toString().contentEquals(current)) {
            return;
        }
        view.setText(text);
    }
}
