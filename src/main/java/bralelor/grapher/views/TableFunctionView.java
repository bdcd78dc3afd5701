/*
 * Edits a table function as rows of two cells in a TableLayout, each row with its own delete
 * button. populate fills rows from an existing body, which holds "x,y" pairs separated by ';', or
 * adds one blank row, and wires the add-row button. getUpdatedFunction walks the data rows, which
 * sit between a first and a last non-data child of the table, joins filled rows back into that
 * format and validates it.
 */
package bralelor.grapher.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import bralelor.grapher.R;
import bralelor.grapher.components.GraphEdit;
import bralelor.grapher.model.Function;
import bralelor.grapher.model.TableFunction;

public class TableFunctionView implements FunctionView<TableFunction> {

    private TableLayout table;
    /**
     * Kept from populate so addRow, which also runs later from click listeners, can create views.
     */
    private Context context;

    @Override
    public void populate(RelativeLayout layout, TableFunction function) {
        layout.removeAllViews();
        context = layout.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(layout.getContext());
        View view = layoutInflater.inflate(R.layout.table_function, null);
        table = view.findViewById(R.id.tableView);
        ImageButton button = view.findViewById(R.id.addRowButton);
        if (function != null) {
            populateFromFunction(function);
        } else {
            addRow();
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRow();
            }
        });
        layout.addView(view);
    }

    private void populateFromFunction(Function function) {
        String[] points = function.getBody().split(";");
        for (String point: points) {
           // The part before the first comma fills the first cell and the part after it the
           // second, so "3,4" gives cells "3" and "4".
           addRow(point.split(",")[0], point.split(",")[1]);
        }
    }

    private void addRow() {
        addRow("", "");
    }

    private void addRow(String value1, String value2) {
        TableRow row = new TableRow(context);
        GraphEdit graphEdit1 = new GraphEdit(context);
        GraphEdit graphEdit2 = new GraphEdit(context);
        ImageButton deleteButton = new ImageButton(context);
        deleteButton.setImageResource(R.drawable.baseline_clear_24);
        deleteButton.setBackgroundColor(Color.TRANSPARENT);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener holds its own row, so a click removes that row even after other
                // rows were added or deleted.
                table.removeView(row);
            }
        });
        graphEdit1.setText(value1);
        graphEdit2.setText(value2);
        row.addView(graphEdit1);
        row.addView(graphEdit2);
        row.addView(deleteButton);
        // insert before the last child of the table
        table.addView(row, table.getChildCount() - 1);
        // Widths are set only after addView, because a view built in code has no layout params
        // until a parent gives it some.
        setLayoutWidth(context, graphEdit1, 40);
        setLayoutWidth(context, graphEdit2, 40);
    }

    private static void setLayoutWidth(Context context, GraphEdit graphEdit, int widthInDp) {
        ViewGroup.LayoutParams layoutParams = graphEdit.getLayoutParams();
        layoutParams.width = dpToPx(context, widthInDp);
        graphEdit.setLayoutParams(layoutParams);
    }

    private static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 40 dp at density 2.0 gives 80 px, and at 1.5 gives 60 px; the rounding
        // covers densities that leave a fraction.
        return Math.round(dp * density);
    }

    @Override
    public TableFunction getUpdatedFunction() throws InvalidFunctionException {
        TableFunction result = new TableFunction();
        String formatValue = "";
        // the first and the last children of the table are not data rows
        for (int i = 1; i < table.getChildCount() - 1; i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            TextView value1 = (TextView) row.getChildAt(0);
            TextView value2 = (TextView) row.getChildAt(1);
            // A row with both cells filled appends "a,b;", so cells 3 and 4 add "3,4;". A row with
            // exactly one filled cell is rejected, and fully blank rows are skipped.
            if (!value1.getText().toString().isEmpty()
                && !value2.getText().toString().isEmpty()) {
                formatValue += value1.getText().toString().concat(",").concat(value2.getText().toString()).concat(";");
            } else if (!(value1.getText().toString().isEmpty() && value2.getText().toString().isEmpty())) {
                throw new InvalidFunctionException();
            }
        }
        // Only "x,y;" pairs of digits pass, so "-1", "1.5" or a ',' typed in a cell is rejected,
        // and so is an empty result when no row was filled.
        if (!formatValue.matches("([0-9]+,[0-9]+;)+")) {
            throw new InvalidFunctionException();
        }
        // Drops the trailing ';', so "1,2;3,4;" becomes "1,2;3,4", the form populateFromFunction
        // splits. The match above ensures at least one pair, so the string is never empty here.
        formatValue = formatValue.substring(0, formatValue.length() - 1);
        result.setBody(formatValue);
        return result;
    }

    @Override
    public Boolean isEmpty() {
        // A table made only of blank rows is caught in getUpdatedFunction instead, because it
        // leaves the joined text empty and that fails the pattern check.
        return false;
    }
}
