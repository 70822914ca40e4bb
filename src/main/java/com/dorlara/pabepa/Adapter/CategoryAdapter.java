/*
 * Shows categories as RecyclerView rows with an icon and title, filters them by title, and turns a
 * row tap into navigation. A query replaces the displayed list through getFilter, and
 * onBindViewHolder reads that displayed list both for the row and for its click. Tapping a
 * top-level entry (parent code 0) gathers its children from subCates and opens
 * CategoryItemActivity with them, or NearestPlaceMapActivity when it has none. Tapping any other
 * entry opens NearestPlaceMapActivity with that entry's own codes.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.CategoryItemActivity;
import com.dorlara.pabepa.Activity.NearestPlaceMapActivity;
import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements Filterable {

    private Context context;
    private List<Category> cates;
    private List<Category> catesFilterList;
    private List<Category> catesBaseList;
    private List<Category> subCates;
    private List<Category> selectCate;
    private List<Category> allcate;
    PublicIcon publicIcons;
    /**
     * When false, rows show the parent icon for the category code; when true, they show the icon
     * chosen from both the parent and category code.
     */
    Boolean showChildIcons = false;
    /**
     * Holds whichever row view was inflated last; each onCreateViewHolder overwrites it.
     */
    View parentItemView;


    /**
     * cates, catesFilterList, catesBaseList (what an empty query restores) and allcate (what a
     * query searches) start out as the same list object.
     */
    public CategoryAdapter(Context context, List<Category> categoryList, Boolean showChildIcons) {
        this.context = context;
        cates = categoryList;
        this.showChildIcons = showChildIcons;
        catesFilterList = categoryList;
        catesBaseList = categoryList;
        allcate = categoryList;
        publicIcons = new PublicIcon();

    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A non-empty query keeps entries from allcate whose title contains it, ignoring
                // case in the default locale: "caf" keeps "Cafe" and drops "Tea". An empty query
                // restores catesBaseList.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    catesFilterList = catesBaseList;
                } else {
                    List<Category> filteredList = new ArrayList<>();
                    for (Category eachCategory : allcate) {
                        if (eachCategory.getTitle().toLowerCase().contains(charString.toLowerCase()))
                            filteredList.add(eachCategory);
                    }

                    catesFilterList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = catesFilterList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast needs the published list to be an ArrayList, so the list given to the
                // constructor must be one, because an empty query publishes it unchanged.
                cates = (ArrayList<Category>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if (cates != null) {
            return cates.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every row uses the parent layout, whatever the entry's level.
        parentItemView = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_parent, parent, false);
        return new CategoryViewHolder(parentItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, final int position) {
        Category currentItem = cates.get(position);
        holder.title.setText(currentItem.getTitle());

        if (!showChildIcons) {
            // Both branches map codes to a drawable resource through PublicIcon; only the
            // child-icon branch loads it through Glide.
            holder.logo.setImageDrawable(context.getResources().getDrawable(publicIcons.chooseParentPicWithDrawable(cates.get(position).getCategoryCode())));
        } else {
            Glide.with(context).load(publicIcons.chooseCategoryPicWithDrawable(currentItem.getParentCode(), currentItem.getCategoryCode())).into(holder.logo);

        }


        // The listener uses the position from this bind; each filter publish calls
        // notifyDataSetChanged, so rows are bound again with new positions after a query.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int parentCode = cates.get(position).getParentCode();
                if (parentCode == 0) {
                    selectCate = new ArrayList<>();
                    // While subCates is null, a tap on a top-level entry does nothing, because
                    // there is no list to collect children from.
                    if (subCates == null) {
                        return;
                    }
                    for (int i = 0; i < subCates.size(); i++) {
                        // A child belongs to the tapped entry when its parent code equals that
                        // entry's category code; each match is copied with only its codes and
                        // title.
                        if (subCates.get(i).getParentCode() == cates.get(position).getCategoryCode()) {
                            Category category = new Category();
                            category.setCategoryCode(subCates.get(i).getCategoryCode());
                            category.setParentCode(subCates.get(i).getParentCode());
                            category.setTitle(subCates.get(i).getTitle());
                            selectCate.add(category);
                        }
                    }
                    Intent intent;
                    // With at least one child the list screen opens; with none, the tapped
                    // category goes straight to the map.
                    if (selectCate.size() != 0) {
                        intent = new Intent(context, CategoryItemActivity.class);
                        intent.putExtra("catelist", (ArrayList<Category>) selectCate);
                        intent.putExtra("title", cates.get(position).getTitle());
                        intent.putExtra("catecode", cates.get(position).getCategoryCode());
                    } else {

                        intent = new Intent(context, NearestPlaceMapActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putInt("catePosition", catesBaseList.get(position).getCategoryCode());
                        bundle.putInt("parentPosition", catesBaseList.get(position).getParentCode());
                        intent.putExtras(bundle);
                    }
                    context.startActivity(intent);
                } else {
                    // An entry that already has a parent skips the child lookup.
                    Intent intent = new Intent(context, NearestPlaceMapActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("catePosition", cates.get(position).getCategoryCode());
                    bundle.putInt("parentPosition", cates.get(position).getParentCode());

                    intent.putExtras(bundle);

                    context.startActivity(intent);
                }

            }
        });

    }

    /**
     * Holds the logo, title and clickable root, looked up once per inflated row.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView logo;
        private TextView title;
        private LinearLayout root;


        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.ivcategoryitemlogo);
            title = itemView.findViewById(R.id.tvcategoryname);
            root = itemView.findViewById(R.id.CategoryRootViewGroup);

        }
    }
}
