/*
 * Tests of Graph.drawPlane that draw into Canvas subclasses recording calls instead of pixels.
 * Text calls are read back as axis labels, and line calls are read back as paint colours for each
 * theme. One more check builds the LIGHT theme under a Turkish default locale.
 */
package bralelor.grapher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import bralelor.grapher.model.Graph;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The axis labels drawPlane writes on an 800 px square, whose grid aims at 100 px a line. */
    private List<Integer> labels(double scale) {
        List<Integer> labels = new ArrayList<>();
        // The origin is at (400, 400), the centre of the square; scale is pixels per unit, and the
        // empty list means only axes, grid and labels are drawn.
        new Graph(context).drawPlane(new ArrayList<>(), 400, 400, scale,
                new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)) {
                    @Override
                    public void drawText(String text, float x, float y, Paint paint) {
                        // Every label must be an integer, or parseInt throws and the test fails.
                        labels.add(Integer.parseInt(text));
                    }
                });
        return labels;
    }

    @Test
    public void axisLabelsStepByOneAtLargeScalesAndByFivesAtSmallOnes() {
        List<Integer> large = labels(100);
        // At 100 px a unit each grid line is one unit, and 400 px from the centre to an edge
        // leaves room for labels up to ±3.
        assertTrue(large.containsAll(List.of(-3, -1, 0, 1, 2, 3)));

        // 100 px / 12 px a unit gives 8 units a line, rounded down to 5
        List<Integer> small = labels(12);
        assertTrue(small.containsAll(List.of(-5, 5, 10, 30)));
        // Every label at the small scale is a multiple of 5, not only the ones listed.
        for (int label : small) {
            assertEquals(0, label % 5);
        }
    }

    @Test
    public void everyThemeDrawsItsLinesInItsOwnColours() {
        for (Graph.Theme theme : Graph.Theme.values()) {
            List<Integer> colours = new ArrayList<>();
            // drawPlane must report success for each theme as well.
            assertTrue(new Graph(context, theme).drawPlane(new ArrayList<>(), 100, 100, 10,
                    new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
                        @Override
                        public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
                            colours.add(paint.getColor());
                        }
                    }));
            for (String part : new String[]{"_xy_color", "_line_color"}) {
                // getIdentifier gives 0 for a missing resource and getColor then throws, so each
                // theme needs both an _xy_color and a _line_color.
                assertTrue(colours.contains(context.getColor(context.getResources().getIdentifier(
                        theme.name().toLowerCase() + part, "color", context.getPackageName()))));
            }
        }

        // a Turkish default locale lowercases LIGHT to a dotless "lıght"
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            // Passes if the constructor does not throw while the Turkish locale is the default.
            new Graph(context, Graph.Theme.LIGHT);
        } finally {
            // The default locale is restored in finally so that a failure here cannot change the
            // locale for later tests.
            Locale.setDefault(locale);
        }
    }
}
