/*
 * Abstract binding for one MaterialTextView whose string is kept in mText and supplied through the
 * subclass's setText; it observes no local fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;

import com.google.android.material.textview.MaterialTextView;

public abstract class TextBindingBase extends ViewBindingHolder {

    public String mText;
    public final MaterialTextView textView;


    public TextBindingBase(DataBindingComponent bindingComponent, View root, MaterialTextView textView) {
        super(bindingComponent, root, 0);
        this.textView = textView;
    }

    public abstract void setText(String text);
}
