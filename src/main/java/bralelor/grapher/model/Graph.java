/*
 * Draws the coordinate plane onto a canvas. It draws grid lines with integer labels, optional π
 * tick marks, the axes, and then each function through its own `draw`. The origin's pixel position
 * (`coorX`, `coorY`) and the scale in pixels per unit are passed in on every frame. `drawPlane`
 * stores the canvas and its size in fields that `drawFingerCoordinates` reuses, so it has to run
 * first. Paints are rebuilt from theme colors, looked up by resource name, whenever `setTheme`
 * runs. Static helpers convert between pixels and coordinates.
 */
package bralelor.grapher.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import bralelor.grapher.R;

public class Graph {
    private double mininterval = 120;
    public enum Theme { LIGHT, GRAY, DARK }

    private Paint generalPaint, graphPaint, backgroundPaint, numberPaint,
            linePaint, xyPaint, pointerPaint, numberLinePaint, piPaint, piLinePaint;

    private boolean showPiGrid = false;
    private Theme theme = Theme.LIGHT;
    private Context context;
    private Canvas canvas;
    /**
     * Label text size in pixels, used to place x labels just below the axis.
     */
    private final int numberSize;

    private DecimalFormat twoDForm = new DecimalFormat("#.##");

    private int width;
    private int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
    public Graph(Context context) {
        this(context, Theme.LIGHT);
    }

    public Graph(Context context, Theme theme) {
        this.context = context;
        // `setTheme` builds every paint through `context` resources, so `context` must be assigned
        // first.
        this.setTheme(theme == null ? Theme.LIGHT : theme);
        this.generalPaint = new Paint();
        numberSize = context.getResources().getDimensionPixelSize(R.dimen.numbers_size);
    }


    public boolean drawPlane(List<Function> functions, int coorX, int coorY, double scale, Canvas canvas) {
        width = canvas.getWidth();
        height = canvas.getHeight();
        this.canvas = canvas;
        int numberInterval = 1;
        // Aims for label spacing of at least an eighth of the shorter side; the division is
        // integer division. With an 800×1200 canvas the target is 100 px. A scale of 30 gives
        // interval 3. A scale of 7 gives 14, which is rounded down to a multiple of 5, giving 10.
        // Scales of 100 or more keep interval 1.
        double preNumberInterval = Math.min(width, height) / 8;
        if (scale < preNumberInterval) {
            numberInterval = (int) Math.floor(preNumberInterval / scale);
            if (numberInterval >= 5 ) {
                numberInterval -= numberInterval % 5;
            }
        }

        try {
            // The axes are clamped to the canvas, so when the origin is off-screen they stick to
            // the nearest edge.
            int onscreenY = Math.max(0, Math.min(height, coorY));
            int onscreenX = Math.max(0, Math.min(width, coorX));

            drawGrid(coorX, coorY, numberInterval, scale, onscreenY, onscreenX);
            if (showPiGrid) {
                drawPiGrid(coorX, coorY, numberInterval, scale, onscreenY, onscreenX);
            }
            drawAxes(onscreenX, onscreenY);

            generalPaint.setColor(Color.rgb(00,
                    0x99,
                    0xFF));

            drawGraph(functions, coorX, coorY, scale);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void showPiGrid(boolean show) {
        showPiGrid = show;
    }

    private void drawAxes(int onscreenX, int onscreenY) {
        canvas.drawLine(0, onscreenY, width, onscreenY, xyPaint);
        canvas.drawLine(onscreenX, 0, onscreenX, height, xyPaint);
    }

    private void drawGrid(int coorX, int coorY, int numberInterval, double scale, int onscreenY, int onscreenX) {
        // `step` is the pixel distance between grid lines. The remainder gives the first line at
        // or left of the screen start. For example, coorX 250 and step 100 give startX 50; at
        // scale 100 the first label is (50−250)/100 = −2.
        double step = numberInterval * scale;
        double startX = coorX % step;
        double startY = coorY % step;

        double xCounter = (startX - coorX) / scale;
        // Keeps labels between 40 px above and 10 px below the axis, pushing them up when the axis
        // nears the bottom edge.
        int xoffset = Math.max(-40, Math.min(10, height - coorY - 30));
        Paint paint = numberPaint;
        // If the x axis was clamped, labels use the theme's "number_out_color" paint.
        if (onscreenY != coorY) {
            paint = numberLinePaint;
        }
        while (startX < width) {
            canvas.drawLine((float) startX, 0, (float) startX, height, linePaint);
            if (startX - coorX != 0) {
                canvas.drawText(Long.toString((long) xCounter), (float) startX,
                        onscreenY + numberSize  + xoffset, paint);
            } else {
                // The origin label is shifted 7 px right, off the vertical axis.
                canvas.drawText(Long.toString((long) xCounter), (float) (startX + 7),
                        onscreenY + numberSize   + xoffset, paint);
            }
            startX += step;
            xCounter += numberInterval;
        }

        // Y values count down as pixel y grows downward, so `yCounter` starts from `coorY` minus
        // the first line's position and decreases.
        double yCounter = (long) ((coorY - startY) / scale);
        paint = numberPaint;
        if (onscreenX != coorX)
            paint = numberLinePaint;
        int yoffset = Math.max(-40, Math.min(10, width - coorX - 20));
        while (startY < height) {
            canvas.drawLine(0, (float) startY, width, (float) startY, linePaint);
            // The origin row is skipped here because the x pass already labelled 0.
            if (coorY - startY != 0) {
                canvas.drawText(Long.toString((long) yCounter), onscreenX + yoffset, (float) startY, paint);
            }
            startY += step;
            yCounter -= numberInterval;
        }
    }

    private void drawPiGrid(int coorX, int coorY, int numberInterval, double scale, int onscreenY, int onscreenX) {
        // `piStep` is the pixel distance between multiples of π times the number interval.
        double piStep = Math.PI * numberInterval * scale;

        long startX = (int)(coorX % piStep);
        long startY = (int)(coorY % piStep);

        double xCounter = (startX - coorX) / (Math.PI*scale);
        System.out.println(xCounter);
        // Keeps π labels between 40 px above and 20 px below the axis, based on where the origin
        // sits vertically.
        int yoffset = Math.min(20, Math.max(-40, 0 - coorY));
        while (startX < width) {
            String label = Integer.toString((int) Math.round(xCounter)) + "π";
            // Rounded values near zero produce "0π"; that mark is skipped because the plain grid
            // already labels the origin.
            if (label.equals("0π")) {
                startX = (long) (startX + piStep);
                xCounter += numberInterval;
                continue;
            }
            if (startX - coorX != 0) {
                canvas.drawText(label, startX, onscreenY  + numberSize + yoffset, piPaint);

            } else {
                canvas.drawText(label, startX + 7, onscreenY  + numberSize + yoffset, piPaint);
            }
            // Draws a 20 px tick across the axis at each π multiple.
            canvas.drawLine(startX,onscreenY - 10, startX, onscreenY + 10, piLinePaint);
            startX = (long) (startX + piStep);
            xCounter += numberInterval;
        }
        double yCounter = (coorY - startY) / (Math.PI*scale);
        int xoffset = Math.min(20, Math.max(-60, 0 - coorX));
        while (startY < height) {
            String label = Integer.toString((int) Math.round(yCounter)) + "π";
            if (label.equals("0π")) {
                startY = (long) (startY + piStep);
                yCounter -= numberInterval;
                continue;
            }
            if (coorY - startY != 0) {
                canvas.drawText(label, onscreenX + xoffset, (float) startY, piPaint);
            }
            canvas.drawLine(onscreenX - 10, (float) startY, onscreenX + 10, (float) startY, piLinePaint);
            startY = (long) (startY + piStep);
            yCounter -= numberInterval;
        }
    }

    private void drawGraph(List<Function> functions, int coorX, int coorY, double scale) {
        for (Function function: functions) {
            function.draw(canvas, coorX, coorY, scale, graphPaint);
        }
    }

    /**
     * Uses the canvas from the last `drawPlane`. For example, finger (300, 200), origin (250, 250)
     * and scale 50 give the label "1, 1".
     */
    public void drawFingerCoordinates(Point finger, Point coor, double scale, Activity activity) {
        String xCoor = roundTwoDecimals(pxToCoorX((int) finger.x, coor.x,scale));
        String yCoor = roundTwoDecimals(pxToCoorY((int) finger.y, coor.y, scale));
        graphPaint.setColor(Color.DKGRAY);
        canvas.drawCircle((float) finger.x, (float) finger.y, 5, pointerPaint);
        canvas.drawText(xCoor + ", " + yCoor, (float) finger.x + 20, (float) finger.y - 10, pointerPaint);
    }

    private void initBackgroudPaint() {
        int backgoundColor = getColor("background_color");
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgoundColor);
    }

    private void initPointerPaint() {
        pointerPaint = new Paint();
        pointerPaint.setColor(0xFF33B5E5);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setTextSize(40);
    }

    private void initGraphPaint() {
        graphPaint = new Paint();
        graphPaint.setAntiAlias(true);
        graphPaint.setStrokeWidth(2);
        graphPaint.setColor(Color.BLACK);
        graphPaint.setDither(true);
        graphPaint.setStyle(Paint.Style.STROKE);
        graphPaint.setStrokeJoin(Paint.Join.ROUND);
        graphPaint.setStrokeCap(Paint.Cap.ROUND);
        graphPaint.setPathEffect(new CornerPathEffect(10) );
    }

    /**
     * Used for grid labels when the axis has been clamped to a screen edge.
     */
    private void initNumberOutPaint() {
        int numOutColor = getColor("number_out_color");
        numberLinePaint = new Paint();
        numberLinePaint.setColor(numOutColor);
        numberLinePaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.numbers_size));
        numberLinePaint.setStyle(Paint.Style.STROKE);
        numberLinePaint.setStrokeJoin(Paint.Join.ROUND);
        numberLinePaint.setStrokeCap(Paint.Cap.SQUARE);
        numberLinePaint.setStrokeWidth(1);
        numberLinePaint.setAntiAlias(true);
    }

    private void initNumberPaint() {
        int numColor = getColor("number_color");
        numberPaint = new Paint();
        numberPaint.setColor(numColor);
        numberPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.numbers_size));
        numberPaint.setStyle(Paint.Style.STROKE);
        numberPaint.setStrokeJoin(Paint.Join.ROUND);
        numberPaint.setStrokeCap(Paint.Cap.SQUARE);
        numberPaint.setStrokeWidth(1);
        numberPaint.setAntiAlias(true);
    }

    private void initPiPaint() {
        int numColor = getColor("number_color");
        piPaint = new Paint();
        piPaint.setColor(numColor);
        piPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.numbers_size));
        piPaint.setStyle(Paint.Style.FILL);
        piPaint.setStrokeJoin(Paint.Join.ROUND);
        piPaint.setStrokeCap(Paint.Cap.SQUARE);
        piPaint.setStrokeWidth(1);
        piPaint.setAntiAlias(true);
    }

    private void initPiLinePaint() {
        int xyColor = getColor("xy_color");
        piLinePaint = new Paint();
        piLinePaint.setColor(xyColor);
        piLinePaint.setStrokeWidth(3);
    }

    private void initLinePaint() {
        int lineColor = getColor("line_color");
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(1);

        int xyColor = getColor("xy_color");
        xyPaint = new Paint();
        xyPaint.setColor(xyColor);
        xyPaint.setStrokeWidth(1);
    }

    /**
     * Pixel to coordinate: (px − origin) / scale.
     */
    public static double pxToCoorX(int px, double offset, double scale) {
        return (px - offset) / scale;
    }

    /**
     * Screen y grows downward, so the subtraction is reversed. For example, py 300, origin 400 and
     * scale 50 give 2.
     */
    public static double pxToCoorY(int py, double offset, double scale) {
        return (offset - py) / scale;
    }

    /**
     * `point` holds the graph coordinate, and `x` and `y` are the origin's pixel position, as
     * callers pass them.
     */
    public static Point coorToPx(Point point, double x, double y, double scale) {
        return new Point(coorXToPx(point.x, x, scale), coorYToPx(point.y, y, scale));
    }

    /**
     * `r.x` is the angle in radians and `r.y` is the radius. For example, angle π/2 with radius 2
     * gives about (0, 2).
     */
    public static Point polarToDecard(Point r) {
        return new Point(r.y * Math.cos(r.x), r.y * Math.sin(r.x));
    }
    /**
     * The "#.##" pattern drops trailing zeros: 2.0 gives "2" and 1.234 gives "1.23". It uses the
     * default locale's decimal separator.
     */
    String roundTwoDecimals(double d) {
        return twoDForm.format(d);
    }
    public static int coorXToPx(double coor, double offset, double scale) {
        // Truncates toward zero. For example, coordinate 2 with origin 250 and scale 50 gives
        // pixel 350.
        return (int) (offset + coor * scale);
    }

    public static int coorYToPx(double coor, double offset, double scale) {
        return (int) (offset - coor * scale);
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
        updatePaints();
    }

    /**
     * Rebuilds every paint, so a theme change shows on the next `drawPlane`.
     */
    public void updatePaints() {
        initLinePaint();
        initNumberPaint();
        initNumberOutPaint();
        initGraphPaint();
        initBackgroudPaint();
        initPointerPaint();
        initPiPaint();
        initPiLinePaint();
    }

    private int getColor(String s) {
        // Builds a resource name such as "light_background_color" from the lower-cased theme and
        // the key. Each theme needs a color for every key used.
        int id = context.getResources().getIdentifier(theme.toString().toLowerCase(Locale.ROOT)
                + "_" + s, "color", context.getPackageName());
        return context.getResources().getColor(id);
    }
}
