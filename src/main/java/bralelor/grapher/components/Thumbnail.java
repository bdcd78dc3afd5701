/*
 * Wraps a ListView that shows functions through a ThumbnailAdapter. Tapping a row opens
 * AddGraphActivity with the row position as the function id, and context-menu listeners are routed
 * to the list.
 */
package bralelor.grapher.components;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import bralelor.grapher.AddGraphActivity;
import bralelor.grapher.R;
import bralelor.grapher.adapters.ThumbnailAdapter;
import bralelor.grapher.model.Function;

@SuppressWarnings("unused")
public class Thumbnail extends RelativeLayout {
    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * context here.
     */
    private ListView functionList = new ListView(getContext());

    public Thumbnail(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.addView(functionList);
        functionList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(context, AddGraphActivity.class);
            intent.putExtra(AddGraphActivity.FUNC_ID, position);
            context.startActivity(intent);
        });
    }

    public void setFunctions(List<Function> functions) {
        // Each call replaces the adapter, so the list shows only the latest functions passed in.
        ThumbnailAdapter adapter = new ThumbnailAdapter(getContext(), R.layout.thumbnail, functions);
        functionList.setAdapter(adapter);
        functionList.invalidate();
    }

    @Override
    public void setOnCreateContextMenuListener(OnCreateContextMenuListener l) {
        functionList.setOnCreateContextMenuListener(l);
    }
}
