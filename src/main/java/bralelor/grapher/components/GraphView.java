/*
 * Interactive plotting surface that draws the functions held by Functions.INSTANCE through a
 * Graph, using a screen-space origin and a pixel size per unit. Each touch event goes to three
 * detectors: one zooms around the pinch focus, one records the finger position and pans on scroll,
 * and one doubles the zoom around a double tap. The listeners change the shared origin, unit size
 * and touch flag, and onDraw renders from those values after each event.
 */
package bralelor.grapher.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Date;

import bralelor.grapher.GraphicsActivity;
import bralelor.grapher.global.Functions;
import bralelor.grapher.model.Graph;
import bralelor.grapher.model.Point;

public class GraphView extends View implements View.OnTouchListener {
    private Graph graph;
    /**
     * Screen position of the graph origin in pixels; it is null until the first onDraw, which
     * centers it.
     */
    private Point point;
    private GraphicsActivity activity;
    /**
     * Pixels per graph unit; 40 means one unit spans 40 pixels.
     */
    private double unitInterval = 40;
    private Point currentFingerPoint = new Point(10, 10);
    /**
     * Set by a finger going down or by pinching and cleared by scrolling; while set, onDraw also
     * has the graph show the coordinates under currentFingerPoint.
     */
    private boolean isTouched = false;
    GestureDetector gl;
    GestureDetector dt;
    ScaleGestureDetector sd;

    public GraphView(Context context) {
        super(context);
        init(context);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.setBackgroundColor(Color.WHITE);
        this.setOnTouchListener(this);
        graph = new Graph(context);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        sd = new ScaleGestureDetector(context, new ScaleListener());
        gl = new GestureDetector(context, new GListener());
        dt = new GestureDetector(context, new DoubleTapListener());
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (point == null) {
            point = new Point(canvas.getWidth() / 2, canvas.getHeight() / 2);
        }
        graph.drawPlane(Functions.INSTANCE.getFunctions(), (int) point.x, (int) point.y,
                unitInterval, canvas);
        if (isTouched)
            graph.drawFingerCoordinates(currentFingerPoint, point, unitInterval, activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        sd.onTouchEvent(event);
        gl.onTouchEvent(event);
        dt.onTouchEvent(event);
        // Returning true claims the whole gesture, so later move and up events keep arriving here.
        invalidate();
        return true;
    }

    public void showPiGrid(boolean showPiGrid) {
        graph.showPiGrid(showPiGrid);
        invalidate();
    }

    public void save(Activity activity) {
        // The bitmap takes the size reported by graph, and draw paints the background and the plot
        // into it before it is added to the device's image store.
        Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas toDrawTo = new Canvas(bitmap);
        draw(toDrawTo);
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Graph-" + new Date().toString(), "Graph");
    }

    public void setActivity(Activity activity) {
        // The cast throws ClassCastException for any activity that is not a GraphicsActivity.
        this.activity = (GraphicsActivity) activity;
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        float lastFocusX;
        float lastFocusY;
        double unitIntervalsX;
        double unitIntervalsY;
        double diffX;
        double diffY;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            isTouched = true;
            Point p = new Point(detector.getFocusX(), detector.getFocusY());
            double startLength = detector.getCurrentSpan();
            double startUnitInterval = unitInterval;
            diffX = point.x - p.x;
            diffY = point.y - p.y;

            // Measures the origin's offset from the pinch focus in units so that, after the
            // rescale, the origin is put back the same number of units away and the point under
            // the fingers stays fixed.
            unitIntervalsX = diffX / unitInterval;
            unitIntervalsY = diffY / unitInterval;

            double commonLengthMove = detector.getPreviousSpan() - detector.getCurrentSpan();
            // This multiplies the unit size by (2 * current - previous) / current; spans going
            // from 200 to 220 pixels turn 40 into about 43.6, so spreading the fingers zooms in.
            unitInterval /= (startLength / (startLength - commonLengthMove));
            System.out.println(unitInterval);
            point.x = p.x + unitIntervalsX * unitInterval;
            point.y = p.y + unitIntervalsY * unitInterval;
            invalidate();
            return true;
        }
    }

    class GListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            currentFingerPoint.x = e.getX();
            currentFingerPoint.y = e.getY();
            isTouched = true;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            isTouched = false;
            if (point != null) {
                // The scroll distance is the previous position minus the current one, so
                // subtracting it moves the origin along with the finger.
                point.x = point.x - distanceX;
                point.y = point.y - distanceY;
            }
            invalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        double riznx, rizny, unitIntervalX, unitIntervalY;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            Log.d("Double Tap", "Tapped at: (" + x + "," + y + ")");
            // Zooms in twofold around the tap: with the origin at x 500, a tap at 300 and 40
            // pixels per unit, the offset is 5 units, so the origin moves to 300 + 5 * 80 = 700.
            riznx = point.x - x;
            rizny = point.y - y;
            unitIntervalX = riznx / unitInterval;
            unitIntervalY = rizny / unitInterval;
            unitInterval *= 2;
            point.x = x + unitIntervalX * unitInterval;
            point.y = y + unitIntervalY * unitInterval;
            invalidate();
            return true;
        }
    }

}
