/*
 * Shows the categories passed in the launching intent as a one-column list, with the title in the
 * toolbar. Both the toolbar arrow and the back key close the screen.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Adapter.CategoryAdapter;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class CategoryItem extends AppCompatActivity {


    @BindView(R.id.categoryitemrecylerview)
    RecyclerView recyclerView;

    @BindView(R.id.backincategory)
    ImageView back;

    @BindView(R.id.tvcategorytitletoolbar)
    TextView title;

    List<Category> categories;

    String categoryTitle;

    int categoryCode;

    /**
     * Always true in this class and passed to CategoryAdapter as is.
     */
    Boolean selectable = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_categoryitems);
        // Must come before back.setOnClickListener, because the bound fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this);

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        Intent intent = getIntent();

        if (intent!= null)
        {

            categories = new ArrayList<>();
            // Replaces the list created just above. When "catelist" is absent this gives null, and
            // that null is what the adapter receives.
            categories = intent.getParcelableArrayListExtra("catelist");
            categoryTitle = intent.getStringExtra("title");
            categoryCode = intent.getIntExtra("catecode" ,0);
        }


        // With no "title" extra categoryTitle is null, and setText then shows an empty title.
        title.setText(categoryTitle);
        initRecyclerView();

    }


    private void initRecyclerView() {

        CategoryAdapter categoryAdapter = new CategoryAdapter(this, categories, selectable);
        // A grid with span count 1 places one item per row, scrolling vertically in normal order.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(categoryAdapter);

    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Wraps the context so the ViewPump font interceptor set up in onCreate applies to this
        // screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
