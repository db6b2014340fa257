/*
 * Abstract row binding that holds two image views, four text views and the values last given to
 * its six setters, which subclasses implement to store a value and schedule a rebind. The
 * constructor stores its parameters under other names: leftIcon becomes firstImage, rightIcon
 * becomes secondImage, and label, description, caption and title become firstLabel to fourthLabel
 * in that order.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import binding.ViewBindingHolder;

import com.google.android.material.textview.MaterialTextView;

public abstract class ImageTextRowBindingBase extends ViewBindingHolder {

    /**
     * These six values are written to the views by the subclass's binding pass; setting them
     * directly marks nothing dirty.
     */
    public String mTitle;
    public Drawable mRightIcon;
    public Drawable mLeftIcon;
    public String mLabel;
    public String mDescription;
    public String mCaption;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final MaterialTextView firstLabel;
    public final MaterialTextView secondLabel;
    public final MaterialTextView thirdLabel;
    public final TextView fourthLabel;


    public ImageTextRowBindingBase(DataBindingComponent bindingComponent, View root, ImageView leftIcon, ImageView rightIcon, MaterialTextView label, MaterialTextView description, MaterialTextView caption, TextView title) {
        // A row observes no local fields, so it reserves none.
        super(bindingComponent, root, 0);
        this.firstImage = leftIcon;
        this.secondImage = rightIcon;
        this.firstLabel = label;
        this.secondLabel = description;
        this.thirdLabel = caption;
        this.fourthLabel = title;
    }

    public abstract void setLeftIcon(Drawable leftIcon);

    public abstract void setCaption(String caption);

    public abstract void setTitle(String title);

    public abstract void setDescription(String description);

    public abstract void setRightIcon(Drawable rightIcon);

    public abstract void setLabel(String label);
}
