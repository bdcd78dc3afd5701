/*
 * Binds each function to a compact row showing its body text and color. Inflated row views are
 * reused through a holder stored as the view tag.
 */
package bralelor.grapher.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import bralelor.grapher.R;
import bralelor.grapher.components.ColorView;
import bralelor.grapher.model.Function;

public class ThumbnailAdapter extends ArrayAdapter<Function> {

    private List<Function> functions;
    private Context context;
    private int textViewResourceId;

    public ThumbnailAdapter(Context context, int textViewResourceId, List<Function> values) {
        super(context, textViewResourceId, values);
        this.functions = values;
        this.context = context;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        FunctionHolder holder;

        if (rowView == null) {
            // The inflater comes from the system service, so any Context works here.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(textViewResourceId, parent, false);
            holder = new FunctionHolder();
            holder.colorView = rowView.findViewById(R.id.color);
            holder.editText = rowView.findViewById(R.id.text);
            rowView.setTag(holder);
        }
        else{
            // A recycled row already carries its holder, so no new lookups are needed.
            holder = (FunctionHolder) convertView.getTag();
        }

        Function currentFunction = functions.get(position);
        holder.editText.setText(currentFunction.getBody());
        holder.colorView.setColor(currentFunction.getColor());
        // The color view is disabled here and only displays the function's color.
        holder.colorView.setEnabled(false);
        return rowView;
    }

    private static class FunctionHolder {
        TextView editText;
        ColorView colorView;
    }
}
