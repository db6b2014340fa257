package base;

import androidx.appcompat.app.AppCompatActivity;

/** The app's name for AppCompat's AppCompatActivity, the base of its screens. */
public class AppActivity extends AppCompatActivity {
}
