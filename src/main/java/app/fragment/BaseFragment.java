package app.fragment;

import androidx.fragment.app.Fragment;

/** The app's name for AndroidX's Fragment, the base of its tab pages. */
public class BaseFragment extends Fragment {
}
