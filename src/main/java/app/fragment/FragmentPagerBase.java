package app.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** The app's name for AndroidX's FragmentPagerAdapter. */
public abstract class FragmentPagerBase extends FragmentPagerAdapter {

    public FragmentPagerBase(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
}
