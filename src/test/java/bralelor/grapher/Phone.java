package bralelor.grapher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import bralelor.grapher.global.Functions;

/**
 * What a person does on the phone, for the tests: start the app, touch, type, look.
 */
class Phone {

    /** Stores the given function strings as the app does, then starts the main screen. */
    static GraphicsActivity start(String... stored) {
        Functions.INSTANCE.init(new ArrayList<>());
        prefs().edit().putStringSet("FUNCTIONS", new HashSet<>(Arrays.asList(stored))).commit();
        return Robolectric.buildActivity(GraphicsActivity.class).setup().get();
    }

    /** The list of thumbnails on the main screen, laid out. */
    static ListView thumbnails(GraphicsActivity activity) {
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.thumbnail)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 300, 300);
        return list;
    }

    static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FUNCTIONS", Context.MODE_PRIVATE);
    }

    /** Builds the activity that from asked to start last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("not started: " + type.getSimpleName());
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether a pixel within 2 px of (x, y) has about the given colour. */
    static boolean near(Bitmap bitmap, int x, int y, int color) {
        for (int i = x - 2; i <= x + 2; i++) {
            for (int j = y - 2; j <= y + 2; j++) {
                int c = bitmap.getPixel(i, j);
                if (Math.abs(Color.red(c) - Color.red(color)) < 60
                        && Math.abs(Color.green(c) - Color.green(color)) < 60
                        && Math.abs(Color.blue(c) - Color.blue(color)) < 60) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts that drawing the view writes. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the key with the given code on the on-screen keyboard. */
    static void press(Activity activity, int keyboardId, int code) {
        KeyboardView view = activity.findViewById(keyboardId);
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = view.getPaddingLeft() + key.x + key.width / 2f;
                float y = view.getPaddingTop() + key.y + key.height / 2f;
                touch(view, MotionEvent.ACTION_DOWN, x, y);
                touch(view, MotionEvent.ACTION_UP, x, y);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }
}
