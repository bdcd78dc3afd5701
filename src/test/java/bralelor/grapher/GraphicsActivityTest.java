/*
 * Tests of the main screen: stored functions are listed and plotted, each kind is drawn in its
 * colour, touches show coordinates, drags pan, double taps and pinches zoom, a checkbox adds π
 * labels, long press deletes, saving a picture needs a permission, and feedback opens the store.
 * Pixel checks read a drawn bitmap with Phone.near, which looks 2 px around the point. Positions
 * follow from the default 40 px a unit with y pointing up: y = 2 sits 80 px above the centre.
 */
package bralelor.grapher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import bralelor.grapher.components.GraphView;
import bralelor.grapher.global.Functions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsActivityTest {
    private static final int RED = Color.RED;

    private static String row(ListView list, int position) {
        // Reads a laid-out child, so the list must come from Phone.thumbnails, which lays it out.
        return ((TextView) list.getChildAt(position).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void storedFunctionsComeBackListedAndPlotted() {
        GraphicsActivity activity = Phone.start("2~" + RED + "~0", "tg(x)~" + Color.BLUE + "~0");

        ListView list = Phone.thumbnails(activity);
        assertEquals(2, list.getAdapter().getCount());
        // "tg(x)" is shown as "tan(x)"; the stored set has no order, so either row may hold it.
        assertTrue(row(list, 0).equals("tan(x)") || row(list, 1).equals("tan(x)"));
        GraphView graph = activity.findViewById(R.id.graphView1);
        Bitmap picture = Phone.draw(graph);
        // Any point on y = 2 works; x − 100 is 2.5 units left of the origin.
        assertTrue(Phone.near(picture, graph.getWidth() / 2 - 100, graph.getHeight() / 2 - 80, RED));
    }

    @Test
    public void eachKindIsPlottedInItsColour() {
        GraphicsActivity activity = Phone.start("2~" + RED + "~0", "3,x~" + Color.BLUE + "~1",
                "1~" + Color.GREEN + "~2", "0,0;4,4~" + Color.MAGENTA + "~3");
        GraphView graph = activity.findViewById(R.id.graphView1);
        int x = graph.getWidth() / 2;
        int y = graph.getHeight() / 2;

        Bitmap picture = Phone.draw(graph);

        assertTrue(Phone.near(picture, x - 100, y - 80, RED));
        // the parametric curve is y = 3, x = t: (2, 3) lies on it, (3, 2) would if its axes were swapped
        assertTrue(Phone.near(picture, x + 80, y - 120, Color.BLUE));
        assertFalse(Phone.near(picture, x + 120, y - 80, Color.BLUE));
        // The polar curve r = 1 passes (0, 1), 40 px above the centre.
        assertTrue(Phone.near(picture, x, y - 40, Color.GREEN));
        // The table's segment from (0, 0) to (4, 4) passes (1, 1).
        assertTrue(Phone.near(picture, x + 40, y - 40, Color.MAGENTA));
    }

    /**
     * Builds one event with a pointer for each (x, y) pair, ids from 0, and passes the action
     * unchanged, so a pointer-down event must carry its index bits from the caller.
     */
    private static void gesture(GraphView graph, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
        // Advancing the looper 100 ms runs the callbacks that the gesture handling posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void touchShowsCoordinatesDragPansDoubleTapAndPinchZoomAboutTheFingers() {
        // y = 2 in red, and a table from (0, 0) to (0, 4) in magenta that shows where x = 0 is
        GraphicsActivity activity = Phone.start("2~" + RED + "~0", "0,0;0,4~" + Color.MAGENTA + "~3");
        GraphView graph = activity.findViewById(R.id.graphView1);
        int x = graph.getWidth() / 2;
        int y = graph.getHeight() / 2;
        Phone.draw(graph);

        // (x + 40, y − 80) is the point (1, 2), which the readout writes as "1, 2".
        gesture(graph, MotionEvent.ACTION_DOWN, x + 40, y - 80);
        assertTrue(Phone.texts(graph).contains("1, 2"));
        gesture(graph, MotionEvent.ACTION_UP, x + 40, y - 80);
        // Waits one second so this tap and the next touch are not taken as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        gesture(graph, MotionEvent.ACTION_DOWN, 100, 100);
        gesture(graph, MotionEvent.ACTION_MOVE, 150, 130);
        gesture(graph, MotionEvent.ACTION_UP, 150, 130);
        // The drag moved the plane by (50, 30) px, so the origin's pixel moves by the same amount.
        x += 50;
        y += 30;
        Bitmap picture = Phone.draw(graph);
        // The table's vertical segment at x = 0 reaches 2.5 units, 100 px above the new origin,
        // and y = 2 still reaches the left edge.
        assertTrue(Phone.near(picture, x, y - 100, Color.MAGENTA));
        assertTrue(Phone.near(picture, 5, y - 80, RED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // a double tap on (0, 2) doubles the scale and keeps that point under the finger
        for (int tap = 0; tap < 2; tap++) {
            gesture(graph, MotionEvent.ACTION_DOWN, x, y - 80);
            gesture(graph, MotionEvent.ACTION_UP, x, y - 80);
        }
        picture = Phone.draw(graph);
        // After the double tap the scale is 80 px a unit and (0, 2) stays at y − 80, so the origin
        // moves to y + 80; the segment covers y + 60 but nothing below the origin at y + 100.
        assertTrue(Phone.near(picture, 5, y - 80, RED));
        assertTrue(Phone.near(picture, x, y + 60, Color.MAGENTA));
        assertFalse(Phone.near(picture, x, y + 100, Color.MAGENTA));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // fingers spread about (0, 2) from 200 to 300 to 400 px apart: the scale grows by 1.25
        gesture(graph, MotionEvent.ACTION_DOWN, x - 100, y - 80);
        // ACTION_POINTER_DOWN with pointer index 1 in the index bits: the second finger goes down.
        gesture(graph, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x - 100, y - 80, x + 100, y - 80);
        gesture(graph, MotionEvent.ACTION_MOVE, x - 150, y - 80, x + 150, y - 80);
        gesture(graph, MotionEvent.ACTION_MOVE, x - 200, y - 80, x + 200, y - 80);
        picture = Phone.draw(graph);
        assertTrue(Phone.near(picture, 5, y - 80, RED));
        // At 100 px a unit with (0, 2) kept at y − 80, the origin is at y + 120, so the segment
        // reaches y + 110 but not y + 130.
        assertTrue(Phone.near(picture, x, y + 110, Color.MAGENTA));
        assertFalse(Phone.near(picture, x, y + 130, Color.MAGENTA));
    }

    private static boolean anyPi(GraphView graph) {
        for (String text : Phone.texts(graph)) {
            // π labels are the drawn texts that end in "π".
            if (text.endsWith("π")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void piCheckboxAddsAndRemovesPiLabels() {
        GraphicsActivity activity = Phone.start();
        GraphView graph = activity.findViewById(R.id.graphView1);
        assertFalse(anyPi(graph));

        // Each click toggles the box and changes what the next draw writes.
        activity.findViewById(R.id.drawPiGridCheckBox).performClick();
        assertTrue(anyPi(graph));

        activity.findViewById(R.id.drawPiGridCheckBox).performClick();
        assertFalse(anyPi(graph));
    }

    @Test
    public void longPressDeleteRemovesThatFunctionAndStoresTheRest() {
        GraphicsActivity activity = Phone.start("sin(x)~0~0", "cos(x)~0~0");
        ListView list = Phone.thumbnails(activity);
        String kept = row(list, 0);

        // The long press opens the context menu for row 1, whose first item deletes that row.
        list.showContextMenuForChild(list.getChildAt(1));
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);

        assertEquals(1, Functions.INSTANCE.getFunctions().size());
        assertEquals(kept, Functions.INSTANCE.getFunctions().get(0).getBody());
        assertEquals(1, Phone.thumbnails(activity).getAdapter().getCount());
        // The stored set is rewritten with only the remaining function.
        assertEquals(java.util.Set.of(kept + "~0~0"), Phone.prefs().getStringSet("FUNCTIONS", null));
    }

    @Test
    public void savePictureNeedsTheWritePermission() {
        GraphicsActivity activity = Phone.start("sin(x)~0~0");
        Phone.draw(activity.getWindow().getDecorView());

        shadowOf(activity).clickMenuItem(R.id.action_save_screenshot);
        // Without the permission, saving shows no toast and inserts nothing.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(activity.getContentResolver()).getInsertStatements().size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.action_save_screenshot);
        assertEquals(activity.getString(R.string.picture_saved), ShadowToast.getTextOfLatestToast());
        // With the permission, saving inserts one entry through the content resolver and confirms
        // with a toast.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void feedbackOpensTheStoreOrElseItsWebPage() {
        GraphicsActivity activity = Phone.start();

        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        // By default the market: link is started.
        assertEquals(Uri.parse("market://details?id=bralelor.grapher"),
                shadowOf(activity).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=bralelor.grapher");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // market: link fails and the app falls back to the web page that the fake browser
        // resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }
}
