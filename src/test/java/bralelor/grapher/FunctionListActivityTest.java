/*
 * Tests of the function list screen, opened from the main menu. Each row shows one function's
 * body, kind name and colour. Its minus button deletes that function and rewrites the stored set,
 * tapping its text opens the editor on that function, and the plus button opens an empty editor
 * and closes the list.
 */
package bralelor.grapher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Set;

import bralelor.grapher.components.ColorView;
import bralelor.grapher.global.Functions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunctionListActivityTest {

    private static FunctionListActivity openList(GraphicsActivity main) {
        // Robolectric's shadow performs the menu click; follow then builds the activity that the
        // click started.
        shadowOf(main).clickMenuItem(R.id.action_function_list);
        return Phone.follow(main, FunctionListActivity.class);
    }

    private static View row(FunctionListActivity list, int position) {
        ListView rows = list.findViewById(R.id.function_list);
        // Asks the adapter for a new row view instead of reading a laid-out child, so the rows
        // exist without a layout pass.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensARowForEachFunctionWithItsTextKindAndColour() {
        // "1~5~2" is body 1, colour 5 and kind 2, which the row names "Polar".
        FunctionListActivity list = openList(Phone.start("1~5~2"));

        ListView rows = list.findViewById(R.id.function_list);
        assertEquals(1, rows.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("1", text(row, R.id.editText2));
        assertEquals("Polar", text(row, R.id.functionType));
        assertEquals(5, ((ColorView) row.findViewById(R.id.colorView2)).getColor());
    }

    @Test
    public void minusDeletesThatRowsFunctionAndStoresTheRest() {
        FunctionListActivity list = openList(Phone.start("x~0~0", "2*x~0~0"));
        // The stored set is a HashSet, so the shared list's order may not match start's arguments;
        // the kept body is read from index 0 because row 1 gets deleted.
        String kept = Functions.INSTANCE.getFunctions().get(0).getBody();

        row(list, 1).findViewById(R.id.minus).performClick();

        assertEquals(1, ((ListView) list.findViewById(R.id.function_list)).getAdapter().getCount());
        // Only the remaining function is stored, in the same body~colour~kind form.
        assertEquals(Set.of(kept + "~0~0"), Phone.prefs().getStringSet("FUNCTIONS", null));
    }

    @Test
    public void tappedRowOpensTheEditorOnThatFunction() {
        FunctionListActivity list = openList(Phone.start("x~0~0", "2*x~0~0"));

        row(list, 1).findViewById(R.id.editText2).performClick();

        AddGraphActivity editor = Phone.follow(list, AddGraphActivity.class);
        // The editor opens on the function at the tapped row's index.
        assertEquals(Functions.INSTANCE.getFunctions().get(1).getBody(),
                ((TextView) editor.findViewById(R.id.graphEdit)).getText().toString());
    }

    @Test
    public void plusOpensTheEditorAndClosesTheList() {
        // Builds the list screen directly, after only emptying the shared list, without starting
        // the main screen or touching the stored set.
        Functions.INSTANCE.init(new java.util.ArrayList<>());
        FunctionListActivity list = Robolectric.buildActivity(FunctionListActivity.class).setup().get();

        list.findViewById(R.id.btn_addgraph).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddGraphActivity.class.getName(), next.getComponent().getClassName());
        // Opening the editor from plus also finishes the list.
        assertTrue(list.isFinishing());
    }
}
