/*
 * Binds each function to a row showing its type name, body and color, plus a remove button.
 * Tapping the body opens AddGraphActivity with the row position as the index. The remove button
 * deletes through the Functions singleton and then invalidates the adapter. Row views are reused
 * through a holder kept in the view tag.
 */
package bralelor.grapher.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import bralelor.grapher.AddGraphActivity;
import bralelor.grapher.FunctionListActivity;
import bralelor.grapher.R;
import bralelor.grapher.components.ColorView;
import bralelor.grapher.global.Functions;
import bralelor.grapher.model.Function;

public class FunctionAdapter extends ArrayAdapter<Function> {

    /**
     * The same list instance is handed to the superclass, so changes made through the singleton's
     * list are seen here.
     */
    private List<Function> functions;
    private FunctionListActivity context;
    private int textViewResourceId;

    public FunctionAdapter(FunctionListActivity context, int textViewResourceId, List<Function> values) {
        super(context, textViewResourceId, values);
        this.functions = values;
        this.context = context;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        FunctionHolder holder;

        // A new row is inflated and its child views are cached in a holder; recycled rows reuse
        // that holder.
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(textViewResourceId, parent, false);
            holder = new FunctionHolder();
            holder.colorView = rowView.findViewById(R.id.colorView2);
            holder.editText = rowView.findViewById(R.id.editText2);
            holder.button = rowView.findViewById(R.id.minus);
            holder.functionTypeText = rowView.findViewById(R.id.functionType);
            rowView.setTag(holder);
        }
        else{
            holder = (FunctionHolder) convertView.getTag();
        }
        final Function currentFunction = functions.get(position);
        // A fresh listener is created on every bind, so a recycled row always carries its current
        // position.
        final FunctionClickListener listener = new FunctionClickListener(position);
        holder.editText.setText(currentFunction.getBody());
        holder.editText.setOnClickListener(listener);
        // getTypeName is used as an index into the function_types array, so type 0 shows the first
        // entry.
        holder.functionTypeText.setText(
                context.getResources().getStringArray(R.array.function_types)
                        [currentFunction.getTypeName()]
        );
        System.out.println(currentFunction.getColor());
        holder.colorView.setColor(currentFunction.getColor());
        holder.colorView.setEnabled(false);
        holder.colorView.setOnClickListener(listener);
        // A color change writes straight into the Function object, without going through the
        // singleton.
        holder.colorView.setOnColorChangedListener(currentFunction::setColor);
        holder.button.setOnClickListener(v -> {
            // The position is checked against the current list size, because the row may have been
            // bound before the list shrank.
            if (position < Functions.INSTANCE.getFunctions().size()) {
                Functions.INSTANCE.removeFunctionById(position);
                // Invalidating makes the list rebind every row, so positions captured in the
                // listeners are refreshed.
                notifyDataSetInvalidated();
            }
        });
        return rowView;
    }

    private static class FunctionHolder {
        public TextView editText;
        public ColorView colorView;
        public ImageButton button;
        public TextView functionTypeText;
    }

    private class FunctionClickListener implements View.OnClickListener {

        /**
         * The position is fixed when the row is bound; it is passed as the FUNC_ID extra.
         */
        private int position;

        public FunctionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, AddGraphActivity.class);
            intent.putExtra(AddGraphActivity.FUNC_ID, position);
            context.startActivity(intent);
        }
    }
}
