/*
 * Robolectric tests that drive the graph editor as a user would: open it from the main screen's
 * button, choose a kind in the spinner, type on the on-screen keyboard, pick a colour in a dialog
 * and save. Each test begins with Phone.start, which empties the shared function list and rewrites
 * the stored "FUNCTIONS" set. The tests then check Functions.INSTANCE, that stored set, the latest
 * toast and whether the editor is finishing. The helpers run in order: openEditor, then pick, then
 * focus before any key press.
 */
package bralelor.grapher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import bralelor.grapher.components.ColorView;
import bralelor.grapher.components.GraphEdit;
import bralelor.grapher.global.Functions;
import bralelor.grapher.model.Function;
import bralelor.grapher.model.ParametricFunction;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddGraphActivityTest {

    /**
     * Throws AssertionError when the button did not ask to start the editor.
     */
    private static AddGraphActivity openEditor(GraphicsActivity main) {
        main.findViewById(R.id.fab).performClick();
        return Phone.follow(main, AddGraphActivity.class);
    }

    /**
     * Keys type into the window's current focus, so the field is focused before any Phone.press.
     */
    private static GraphEdit focus(AddGraphActivity editor, int id) {
        GraphEdit edit = editor.findViewById(id);
        shadowOf(editor).setCurrentFocus(edit);
        return edit;
    }

    private static void pick(AddGraphActivity editor, int kind) {
        ((Spinner) editor.findViewById(R.id.function_type_spinner)).setSelection(kind);
        // A spinner posts its selection callback to the main looper; idling runs it, so the editor
        // has swapped its input views before the next findViewById.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(AddGraphActivity editor) {
        editor.findViewById(R.id.btnAddPhoto).performClick();
    }

    @Test
    public void typedFunctionIsAddedInThePickedColourStoredAndShown() {
        GraphicsActivity main = Phone.start();
        AddGraphActivity editor = openEditor(main);
        pick(editor, Function.PARAMETRIC);
        assertNotNull(editor.findViewById(R.id.graphEdit2));
        pick(editor, Function.TABLE);
        assertNotNull(editor.findViewById(R.id.tableView));
        pick(editor, Function.SIMPLE);
        GraphEdit edit = focus(editor, R.id.graphEdit);

        // The assertion below fixes what this sequence of key codes must type, so changing the
        // keyboard's codes breaks the test.
        for (int code : new int[]{21, 30, 16, 12, 2, 10, 40}) {
            Phone.press(editor, R.id.keyboard1, code);
        }
        assertEquals("sin(x)*2", edit.getText().toString());

        ColorView colour = editor.findViewById(R.id.colorView);
        Phone.touch(colour, MotionEvent.ACTION_DOWN, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View picker = dialog.findViewById(R.id.picker);
        // Any point inside the picker selects some colour; the test reads that colour back instead
        // of assuming one.
        Phone.touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, picker.getHeight() / 2f);
        int picked = ((com.flask.colorpicker.ColorPickerView) picker).getSelectedColor();
        // The positive button hands the picked colour to the colour view; idling runs whatever
        // that click posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked, colour.getColor());

        save(editor);

        // A saved function closes the editor.
        assertTrue(editor.isFinishing());
        Function added = Functions.INSTANCE.getFunctions().get(0);
        assertEquals("sin(x)*2", added.getBody());
        assertEquals(picked, added.getColor());
        // The stored form is body~colour~kind, and a simple function is stored with kind 0.
        assertEquals(Set.of("sin(x)*2~" + picked + "~0"), Phone.prefs().getStringSet("FUNCTIONS", null));
        // The main screen's thumbnail list already shows the new function.
        assertEquals(1, Phone.thumbnails(main).getAdapter().getCount());
    }

    /**
     * A refused save shows the given message, keeps the editor open and adds nothing to the shared
     * list.
     */
    private static void assertStaysWith(AddGraphActivity editor, int message) {
        save(editor);
        assertEquals(editor.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertTrue(Functions.INSTANCE.getFunctions().isEmpty());
    }

    @Test
    public void emptyUnparsableOrHalfFilledInputIsRefusedAndTheEditorStays() {
        AddGraphActivity editor = openEditor(Phone.start());
        GraphEdit edit = focus(editor, R.id.graphEdit);
        assertStaysWith(editor, R.string.activity_add_graph_empty_function);

        edit.setText("sin(");
        // "sin(" is not empty but does not parse, so it gets a different message from the empty
        // case.
        assertStaysWith(editor, R.string.activity_add_graph_wrong_function);

        pick(editor, Function.TABLE);
        TableLayout table = editor.findViewById(R.id.tableView);
        ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(0)).setText("1");
        // A table row with an x but no y counts as wrong input, not as a blank row to skip.
        assertStaysWith(editor, R.string.activity_add_graph_wrong_function);
    }

    @Test
    public void theHundredthFunctionIsTheLast() {
        // Stores "0~0~0" through "99~0~0", which fills the list to 100.
        String[] stored = new String[100];
        for (int i = 0; i < stored.length; i++) {
            stored[i] = i + "~0~0";
        }
        AddGraphActivity editor = openEditor(Phone.start(stored));
        focus(editor, R.id.graphEdit).setText("x");

        save(editor);

        // With 100 functions present, saving shows the too-many message, leaves the count at 100
        // and still closes the editor.
        assertEquals(editor.getString(R.string.activity_add_graph_too_much_functions),
                ShadowToast.getTextOfLatestToast());
        assertEquals(100, Functions.INSTANCE.getFunctions().size());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void tappedThumbnailIsEditedInPlace() {
        GraphicsActivity main = Phone.start("x,x~1~1");
        // Added only in memory, not to the stored set; the final stored set shows that saving
        // rewrites the whole list.
        Functions.INSTANCE.addFunction(Function.fromJson("2~2~0"));
        // Tapping thumbnail 0 opens the editor on the parametric function.
        Phone.thumbnails(main).performItemClick(null, 0, 0);
        AddGraphActivity editor = Phone.follow(main, AddGraphActivity.class);

        assertEquals("x", ((TextView) editor.findViewById(R.id.graphEdit)).getText().toString());
        GraphEdit x = editor.findViewById(R.id.graphEdit2);
        assertEquals("x", x.getText().toString());
        // The editor loads the function's colour, 1, from "x,x~1~1".
        assertEquals(1, ((ColorView) editor.findViewById(R.id.colorView)).getColor());
        x.setText("cos(x)");
        save(editor);

        assertTrue(editor.isFinishing());
        ParametricFunction edited = (ParametricFunction) Functions.INSTANCE.getFunctions().get(0);
        // Text in graphEdit2 becomes getX and is stored after the comma, as "x,cos(x)~1~1" shows.
        assertEquals("cos(x)", edited.getX());
        assertEquals(1, edited.getColor());
        // The function keeps index 0, and the one after it stays at index 1.
        assertEquals("2", Functions.INSTANCE.getFunctions().get(1).getBody());
        assertEquals(Set.of("x,cos(x)~1~1", "2~2~0"), Phone.prefs().getStringSet("FUNCTIONS", null));
    }

    @Test
    public void deleteKeyRemovesTheCharacterBeforeTheCursorAndNothingAtTheStart() {
        AddGraphActivity editor = openEditor(Phone.start());
        GraphEdit edit = focus(editor, R.id.graphEdit);
        edit.setText("x+1");

        // With the cursor between "+" and "1", delete removes "+" and moves the cursor back to 1.
        edit.setSelection(2);
        Phone.press(editor, R.id.keyboard1, 40);
        assertEquals("x1", edit.getText().toString());
        assertEquals(1, edit.getSelectionStart());

        // At position 0 there is nothing before the cursor, so delete leaves the text as it is.
        edit.setSelection(0);
        Phone.press(editor, R.id.keyboard1, 40);
        assertEquals("x1", edit.getText().toString());
    }

    @Test
    public void tableRowsBecomePointsBlankRowsSkippedOnlyDigitsTaken() {
        AddGraphActivity editor = openEditor(Phone.start());
        pick(editor, Function.TABLE);
        TableLayout table = editor.findViewById(R.id.tableView);
        // Two added rows plus the first give data rows at children 1 to 3; the tests skip child 0.
        editor.findViewById(R.id.addRowButton).performClick();
        editor.findViewById(R.id.addRowButton).performClick();
        String[] cells = {"1", "2", "", "", "3", "4"};
        for (int i = 0; i < cells.length; i++) {
            ((TextView) ((TableRow) table.getChildAt(1 + i / 2)).getChildAt(i % 2)).setText(cells[i]);
        }

        save(editor);
        // The blank row is skipped, and points are joined as x,y with ";" between them.
        assertEquals("1,2;3,4", Functions.INSTANCE.getFunctions().get(0).getBody());

        editor = openEditor(Phone.start());
        pick(editor, Function.TABLE);
        table = editor.findViewById(R.id.tableView);
        ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(0)).setText("-1");
        ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(1)).setText("1.5");
        // A minus sign or a decimal point makes a cell count as wrong, since only digits are
        // taken.
        assertStaysWith(editor, R.string.activity_add_graph_wrong_function);

        // a comma typed inside a cell would shift the stored points
        ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(0)).setText("1,2");
        ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(1)).setText("3");
        assertStaysWith(editor, R.string.activity_add_graph_wrong_function);
    }
}
