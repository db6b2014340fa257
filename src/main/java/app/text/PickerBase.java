/*
 * Declares an abstract subclass of f_2 that adds no members of its own.
 */
package app.text;

import com.google.android.material.datepicker.f_2;

public abstract class PickerBase extends f_2 {
}
