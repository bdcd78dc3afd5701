/*
 * Lists every function in the shared Functions singleton and offers a button that opens the add
 * screen. The adapter wraps the singleton's list, and onResume invalidates it so that edits and
 * deletions made elsewhere show when the screen comes back.
 */
package bralelor.grapher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import bralelor.grapher.adapters.FunctionAdapter;
import bralelor.grapher.global.Functions;

public class FunctionListActivity extends MainActivity {

    private ListView list;
    private ImageButton mAddBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_list);
        initAddBtn();
        initList();
        // Keeps the soft keyboard hidden while the list is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initAddBtn() {
        mAddBtn = findViewById(R.id.btn_addgraph);
        mAddBtn.setOnClickListener(openAddGraphActivity());
    }

    private void initList() {
        list = findViewById(R.id.function_list);
        list.setAdapter(new FunctionAdapter(this, R.layout.function, Functions.INSTANCE.getFunctions()));
    }

    private View.OnClickListener openAddGraphActivity() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FunctionListActivity.this, AddGraphActivity.class);
                startActivity(intent);
                // Finishing here removes the list from the back stack, so leaving the add screen
                // goes back past it.
                finish();
            }
        };
    }

    @Override
    protected void onResume() {
        // list is always set by onCreate before onResume runs.
        FunctionAdapter adapter = (FunctionAdapter) list.getAdapter();
        adapter.notifyDataSetInvalidated();
        super.onResume();
    }
}
