package app;

import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

/** The app's name for the data binding adapters of a text view's text (TextViewBindingAdapter). */
public final class AccessibilityProviderKt {

    private AccessibilityProviderKt() {
    }

    /** Writes the text unless the view already shows the same. */
    public static void setText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    /** Calls the listener after each edit of the view's text, in place of the one attached before. */
    public static void setTextWatcher(TextView view, InverseBindingListener textAttrChanged) {
        TextViewBindingAdapter.setTextWatcher(view, null, null, null, textAttrChanged);
    }
}
