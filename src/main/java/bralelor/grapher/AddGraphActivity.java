/*
 * Lets the user create a new function or edit an existing one. onCreate loads the function named
 * by the intent's index extra, builds the editor view for its type, wires the save button and adds
 * three keyboard tabs. When nothing is being edited, a type spinner rebuilds the editor on each
 * selection through populate. onClick reads the edited function from the current view and applies
 * the chosen color. It then replaces the original in the shared Functions list, or appends a new
 * one, and finishes. The function field is set as a side effect of getFunctionFromExtras and later
 * read by setupSpiner, populate and onClick.
 */
package bralelor.grapher;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import bralelor.grapher.components.ColorView;
import bralelor.grapher.global.Functions;
import bralelor.grapher.keyboard.KeyboardListener;
import bralelor.grapher.model.Function;
import bralelor.grapher.views.FunctionView;
import bralelor.grapher.views.ParametricFunctionView;
import bralelor.grapher.views.PolarFunctionView;
import bralelor.grapher.views.SimpleFunctionView;
import bralelor.grapher.views.TableFunctionView;

public class AddGraphActivity extends MainActivity implements View.OnClickListener {

    /**
     * Intent extra key whose int value is an index into Functions.INSTANCE.getFunctions() for the
     * function to edit.
     */
    public static String FUNC_ID = "function";
    private RelativeLayout layout;
    private ImageButton add;
    /**
     * The function being edited, or null when adding; null makes onClick append instead of replace
     * and keeps the color picker at its own value.
     */
    private Function function;
    private FunctionView currentView;
    /**
     * Starts as Function.SIMPLE so a new function opens the simple editor; replaced by the loaded
     * function's type when editing.
     */
    private int functionType = Function.SIMPLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_graph);
        layout = findViewById(R.id.func_layout);
        // Must run before populate, because populate reads both function and functionType that
        // this call sets.
        function = loadFunction();
        populate(functionType);
        initAddButton();
        TabHost host = initTabs();
        // Each keyboard becomes its own tab; the string id is the tab tag and the resource gives
        // the visible label.
        initKeyboard(host, R.layout.key, R.id.keyboard1, "Main functions", R.string.main_functions);
        initKeyboard(host, R.layout.key2, R.id.keyboard2, "Additional", R.string.additional);
        initKeyboard(host, R.layout.key3, R.id.keyboard3, "Constants", R.string.constants);
    }

    private Function loadFunction() {
        Function result = getFunctionFromExtras();
        if(result == null) {
            // setupSpiner tests the field that getFunctionFromExtras has just assigned, so the
            // spinner is only wired when no function was found.
            setupSpiner();
        } else {
            functionType = result.getTypeName();
        }
        return result;
    }

    private void setupSpiner() {
        if (function == null) {
            Spinner spinner = findViewById(R.id.function_type_spinner);
            ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.function_types, android.R.layout
                    .simple_list_item_1);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner position is passed straight on as the type code, so the entry
                    // order of R.array.function_types has to line up with Function.SIMPLE,
                    // PARAMETRIC, POLAR and TABLE.
                    populate(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    private Function getFunctionFromExtras() {
        if(getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is absent, so extras without FUNC_ID select
            // index 0.
            int func_id = getIntent().getExtras().getInt(FUNC_ID);
            // An index at or past the list size leaves function null, and the screen then acts as
            // an add screen.
            if(func_id < Functions.INSTANCE.getFunctions().size()) {
                function = Functions.INSTANCE.getFunctions().get(func_id);
            }
        }
        return function;
    }

    private TabHost initTabs() {
        TabHost host = findViewById(R.id.tabHost);
        // setup() has to be called on a TabHost found by id before any addTab call.
        host.setup();
        return host;
    }

    private void initAddButton() {
        add  = findViewById(R.id.btnAddPhoto);
        add.setOnClickListener(this);
    }

    private void initKeyboard(TabHost host, int layoutResoueceId, int keyboardId, String tabId,
                              int hintPropertyId) {
        Keyboard keyboard = new Keyboard(this, layoutResoueceId);
        KeyboardView keyboardView = findViewById(keyboardId);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(new KeyboardListener(this));
        keyboardView.setVisibility(View.VISIBLE);
        // The tab content is the keyboard view itself, looked up by the same id.
        host.addTab(host.newTabSpec(tabId)
                .setIndicator(getResources().getString(hintPropertyId))
                .setContent(keyboardId));
    }

    @Override
    public void onClick(View view) {
        // Rejects empty input before any parsing is attempted.
        if (currentView.isEmpty()) {
            showToast(R.string.activity_add_graph_empty_function);
            return;
        }
        try {
            // Any exception thrown while building or storing the function is caught below and
            // reported with the wrong-function toast.
            Function updatedFunction = currentView.getUpdatedFunction();
            updatedFunction.setColor(getSelectedColor());
            if (function != null) {
                Functions.INSTANCE.replaceFunction(function, updatedFunction);
            } else if(Functions.INSTANCE.getFunctions().size() < 100) {
                Functions.INSTANCE.addFunction(updatedFunction);
            } else {
                showToast(R.string.activity_add_graph_too_much_functions);
            }
            goToGraphicsActivity();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.activity_add_graph_wrong_function);
        }
    }

    private int getSelectedColor() {
        return ((ColorView)findViewById(R.id.colorView)).getColor();
    }

    private void setColor(int color) {
        ((ColorView)findViewById(R.id.colorView)).setColor(color);
    }

    private void showToast(Integer stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
    }

    public void populate(int funcType) {
        switch (funcType) {
            case Function.SIMPLE:
                currentView = new SimpleFunctionView();
                break;
            case Function.PARAMETRIC:
                currentView = new ParametricFunctionView();
                break;
            case Function.POLAR:
                currentView = new PolarFunctionView();
                break;
            case Function.TABLE:
                currentView = new TableFunctionView();
                break;
        }
        // Copies the edited function's color into the picker before the editor fills the layout.
        if (function != null) {
            setColor(function.getColor());
        }
        currentView.populate(layout, function);
    }

    /**
     * Finishing returns to whichever activity started this one.
     */
    private void goToGraphicsActivity() {
        finish();
    }
}
