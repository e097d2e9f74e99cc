package app.ui.callbacks;

import android.support.v7.app.AppCompatActivity;

/**
 * Empty subclass of AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
