package result;

import androidx.activity.result.ActivityResultCallback;

/** The app's name for the Activity Result API's ActivityResultCallback of any result. */
public interface ResultCallback extends ActivityResultCallback<Object> {
}
