/*
 * Main screen: it loads the saved functions into the shared Functions singleton, then shows them
 * as thumbnails and on the graph. Each init step registers a change listener on that singleton,
 * for saving, refreshing the thumbnails and redrawing the graph. The menu opens the function list,
 * the store page or a screenshot save, and a context menu on a thumbnail deletes that function.
 */
package bralelor.grapher;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.List;

import bralelor.grapher.components.GraphView;
import bralelor.grapher.components.Thumbnail;
import bralelor.grapher.global.Functions;
import bralelor.grapher.model.Function;

public class GraphicsActivity extends MainActivity {

    private GraphView graphView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphics);
        // Must run first, so the thumbnails and graph set up next read the loaded list rather than
        // an empty one.
        initFunctionStore();
        initThumbnails();
        GraphView graph = initGraph();
        initAddBtn();
        initAds();
        initPiGridCheckBox(graph);
    }

    private void initPiGridCheckBox(final GraphView graph) {
        final CheckBox box = findViewById(R.id.drawPiGridCheckBox);
        // Reads the checkbox state on each click and passes it to the graph.
        box.setOnClickListener(view -> graph.showPiGrid(box.isChecked()));
    }

    private void initFunctionStore() {
        List<Function> functions = FunctionStore.fetch(this);
        Functions.INSTANCE.init(functions);
        // Every change to the list is written back to SharedPreferences.
        Functions.INSTANCE.setOnChangeListener(value -> FunctionStore.store(this, value));
    }

    public void initAds() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void initAddBtn() {
        FloatingActionButton btn = findViewById(R.id.fab);
        btn.setOnClickListener(openAddGraphActivity());
    }

    private View.OnClickListener openAddGraphActivity() {
        return view -> startActivity(new Intent(GraphicsActivity.this, AddGraphActivity.class));
    }

    private void initThumbnails() {
        final Thumbnail thumbnails = findViewById(R.id.thumbnail);
        // A long press on a thumbnail inflates the function menu; the chosen item is handled in
        // onContextItemSelected.
        thumbnails.setOnCreateContextMenuListener((menu, view, menuInfo) ->
                getMenuInflater().inflate(R.menu.function, menu)
        );
        thumbnails.setFunctions(Functions.INSTANCE.getFunctions());
        Functions.INSTANCE.setOnChangeListener(
                value -> thumbnails.setFunctions(value)
        );
    }

    public GraphView initGraph() {
        graphView = findViewById(R.id.graphView1);
        graphView.setActivity(GraphicsActivity.this);
        // Any change to the function list triggers a redraw of the graph.
        Functions.INSTANCE.setOnChangeListener(value -> graphView.invalidate());
        return graphView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_graphics, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The ids are checked with separate ifs; super is still called for every item.
        if (id == R.id.action_function_list) {
            Intent intent = new Intent(this, FunctionListActivity.class);
            startActivity(intent);
        }
        if (id == R.id.action_feedback) {
            openPlayStore();
        }
        if (id == R.id.action_save_screenshot) {
            saveScreenshot();
        }

        return super.onOptionsItemSelected(item);
    }

    private void saveScreenshot() {
        // The screenshot is saved and the toast shown only in onGranted; a denial does nothing
        // here.
        Permissions.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                graphView.save(GraphicsActivity.this);
                Toast.makeText(getApplicationContext(), R.string.picture_saved,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // The menu info is cast to AdapterContextMenuInfo, and its position is the index of
            // the long-pressed thumbnail in the list.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            Functions.INSTANCE.removeFunctionById(info.position);
        }
        return super.onContextItemSelected(item);
    }


    private void openPlayStore() {
        final String packageName = getPackageName();
        try {
            // The market: URI needs a store app; when no activity handles it,
            // ActivityNotFoundException falls back to the web page for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
