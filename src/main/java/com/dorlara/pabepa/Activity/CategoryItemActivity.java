/*
 * Shows a single-column list of categories passed in through the launching Intent, and opens a
 * nearby-place map for the tapped one. onCreate reads the list, title and code extras and sets the
 * toolbar title. It then calls initRecyclerView, which must come after the extras are read because
 * the adapter and the click handler both use the categories field. The back arrow closes the
 * activity, and so does the system back key.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Adapter.CategoryAdapter;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.Helper.RecyclerTouchListener;
import com.dorlara.pabepa.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemActivity extends AppCompatActivity {
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Comes only from the "catelist" extra in onCreate. The adapter reads it, and the click
     * handler uses it to look up the tapped item by row position.
     */
    List<Category> categories;
    int categoryCode;
    /**
     * Passed unchanged to CategoryAdapter; nothing in this activity sets it to false.
     */
    Boolean filterEnabled = true;
    ImageView backButton;
    TextView titleView;
    String title;

    /**
     * Index of the most recently tapped row, overwritten on each tap.
     */
    int selectedPosition;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context sends layout inflation through ViewPump, so the Calligraphy
        // interceptor installed in onCreate can apply the app font.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_categoryitems);
        context =this;

        // Installs a process-wide ViewPump whose Calligraphy interceptor uses R.string.app_font as
        // the default font and R.attr.fontPath as the attribute for a per-view font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        recyclerView = findViewById(R.id.categoryitemrecylerview);
        titleView =findViewById(R.id.tvcategorytitletoolbar);
        backButton = findViewById(R.id.backincategory);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryItemActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            categories = new ArrayList<>();
            categories = intent.getParcelableArrayListExtra("catelist");
            title = intent.getStringExtra("title");
            // A missing "catecode" extra yields 0.
            categoryCode = intent.getIntExtra("catecode", 0);
        }

        titleView.setText(title);
        initRecyclerView();

    }
    private void initRecyclerView() {
        CategoryAdapter adapter = new CategoryAdapter(CategoryItemActivity.this, categories, filterEnabled);
        // One span in a vertical GridLayoutManager lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                selectedPosition = position;

                Intent intent = new Intent(CategoryItemActivity.this, NearestPlaceMapActivity.class);
                Bundle bundle = new Bundle();
                // Both values are codes taken from the tapped Category, not row indexes. For
                // example, a row with category code 12 under parent 3 sends 12 as "catePosition"
                // and 3 as "parentPosition".
                bundle.putInt("catePosition", categories.get(position).getCategoryCode());
                bundle.putInt("parentPosition",categories.get(position).getParentCode());
                intent.putExtras(bundle);
                startActivity(intent);

            }

            // Long presses are received but trigger nothing.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

}
