package bralelor.grapher;

import android.app.Activity;

/**
 * Common base of the app's screens.
 */
public class MainActivity extends Activity {
}
