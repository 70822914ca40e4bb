/*
 * Lists categories in two row kinds and reports taps to callbacks instead of starting screens
 * itself. getItemViewType sends entries whose isCategory() is true to a plain title row, whose tap
 * passes its codes and title to onCategoryClick; every other entry gets a parent row with an icon.
 * Tapping a parent collects its children from subCates, optionally after an extra entry with
 * category code 0. The collected list goes to onMainCategoryClick, except that when exactly one
 * entry was collected, only the parent's own codes go to onCategoryClick. getFilter searches
 * allCategory by title and swaps the displayed list.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.R;

import java.util.ArrayList;
import java.util.List;

public class CategorySearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int CATEGORY = 0, PARENT = 1;
    private List<Category> Cates;
    private List<Category> catesFilterList;
    /**
     * The list an empty query restores; both constructors replace this initial empty list with the
     * list they are given.
     */
    private List<Category> baseCategoryList = new ArrayList<>();
    private List<Category> subCates;
    /**
     * The list a non-empty query searches; with the second constructor it can hold entries absent
     * from the displayed list, so a query can show categories the unfiltered view did not.
     */
    private List<Category> allCategory;
    private List<Category> selectCate;

    Boolean isSubLevel;
    Context context;
    /**
     * When true, the list built for a tapped parent starts with an extra entry whose category code
     * is 0 and whose parent code is the tapped parent's category code.
     */
    boolean includeAllOption;
    PublicIcon publicIcons;


    onMainCategoryClick mainCategoryClickListener;
    onCategoryClick categoryClickListener;

    /**
     * This constructor leaves context, publicIcons, subCates and mainCategoryClickListener unset.
     * So it fits only lists where every item reports isCategory().
     */
    public CategorySearch(onCategoryClick categoryClickListener, List<Category> categories) {
        this.Cates = categories;
        this.categoryClickListener = categoryClickListener;
        this.allCategory = categories;
        this.baseCategoryList = categories;
    }

    /**
     * Sets every field, including context and publicIcons, which parent rows need to draw their
     * icons.
     */
    public CategorySearch(Context context, Boolean isSubLevel, List<Category> categories, List<Category> allCategory, boolean includeAllOption, onMainCategoryClick mainCategoryClickListener, List<Category> subCates, onCategoryClick categoryClickListener) {
        this.Cates = categories;
        this.context = context;
        this.isSubLevel = isSubLevel;
        this.subCates = subCates;
        this.mainCategoryClickListener = mainCategoryClickListener;
        this.allCategory = allCategory;
        this.baseCategoryList = categories;
        this.categoryClickListener = categoryClickListener;
        this.includeAllOption = includeAllOption;
        publicIcons = new PublicIcon();


    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Case-insensitive substring match on the title in the default locale: "sup" keeps
                // "Supermarket". An empty query restores baseCategoryList.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    catesFilterList = baseCategoryList;
                } else {
                    List<Category> filteredList = new ArrayList<>();
                    for (Category eachCategory : allCategory) {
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
                // The cast requires the published list to be an ArrayList, and that includes the
                // base list, which an empty query publishes unchanged.
                Cates = (ArrayList<Category>) results.values;
                notifyDataSetChanged();


            }
        };
    }

    @Override
    public int getItemCount() {
        if (Cates != null) {
            return Cates.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // isCategory() alone decides the type: true gives CATEGORY (0) and false gives PARENT (1).
        if (Cates.get(position).isCategory()) {
            return CATEGORY;
        }

        if (!Cates.get(position).isCategory()) {
            return PARENT;
        }
        return CATEGORY;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Switching on the holder's own type keeps each cast matched to the holder that
        // onCreateViewHolder made for that type.
        switch (holder.getItemViewType()) {
            case CATEGORY:
                configureCategoryViewHolder((CategoryViewHolder) holder, position);
                break;
            case PARENT:
                configureParentViewHolder((ParentViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType produces only CATEGORY and PARENT; any other value would return this
        // null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());


        switch (viewType) {
            case CATEGORY:
                // Category rows use their own layout; parent rows use recyclerview_item_parent,
                // the same layout CategoryAdapter inflates.
                View subcategoryRootViewGroup = inflater.inflate(R.layout.recyclerview_item_category, parent, false);
                viewHolder = new CategoryViewHolder(subcategoryRootViewGroup);
                break;
            case PARENT:
                View parentRootViewGroup = inflater.inflate(R.layout.recyclerview_item_parent, parent, false);
                viewHolder = new ParentViewHolder(parentRootViewGroup);
                break;
        }
        return viewHolder;
    }


    private void configureCategoryViewHolder(final CategoryViewHolder holder, final int position) {

        final Category category = Cates.get(position);

        holder.title.setText(category.getTitle());
        holder.subcategoryRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads Cates at click time using the bound position; after a filter publish, the
                // rebind supplies the new position.
                categoryClickListener.OnClciked(Cates.get(position).getCategoryCode(), Cates.get(position).getTitle(), Cates.get(position).getParentCode());

            }
        });


    }

    private void configureParentViewHolder(final ParentViewHolder holder, final int position) {

        final Category category = Cates.get(position);
        holder.title.setText(category.getTitle());
        holder.categoryCode = category.getCategoryCode();
        holder.parentCode = category.getParentCode();
        // The icon depends only on the category code.
        holder.CategoryLogo.setImageDrawable(context.getResources().getDrawable(publicIcons.chooseParentPicWithDrawable(holder.categoryCode)));

        holder.categoryRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh list, so earlier taps leave nothing behind.
                selectCate = new ArrayList<>();
                if (includeAllOption) {
                    Category category = new Category();
                    category.setParentCode(Cates.get(position).getCategoryCode());
                    category.setCategoryCode(0);
                    category.setTitle("همه");
                    selectCate.add(category);
                }

                // subCates must be non-null here; entries whose parent code equals the tapped
                // category code are copied with their codes, picture and title.
                for (int i = 0; i < subCates.size(); i++) {

                    if ((subCates.get(i).getParentCode()) == (Cates.get(position).getCategoryCode())) {
                        Category category = new Category();
                        category.setCategoryCode(subCates.get(i).getCategoryCode());
                        category.setParentCode(subCates.get(i).getParentCode());
                        category.setPicture(subCates.get(i).getPicture());
                        category.setTitle(subCates.get(i).getTitle());
                        selectCate.add(category);
                    }
                }
                // Worked cases: with the extra entry and two children, the list has 3 entries and
                // goes to onMainCategoryClick. With the extra entry and no children it has 1, so
                // onCategoryClick gets the parent's own codes. Without the extra entry, one child
                // also gives 1, so the parent's codes are reported, not the child's. No children
                // then gives an empty list to onMainCategoryClick.
                if (selectCate.size() != 1) {  //for any count other than one item
                    mainCategoryClickListener.OnClciked(selectCate, Cates.get(position).getCategoryCode(), Cates.get(position).getTitle(), Cates.get(position).getParentCode());

                } else {  //for only one Item
                    categoryClickListener.OnClciked(Cates.get(position).getCategoryCode(), Cates.get(position).getTitle(), Cates.get(position).getParentCode());

                }
            }
        });
    }


    /**
     * Receives the collected child list together with the tapped parent's category code, title and
     * parent code.
     */
    public interface onMainCategoryClick {
        void OnClciked(List<Category> Cates, int categoryCode, String title, int parentCode);
    }

    /**
     * Receives one entry's category code, title and parent code; parent rows also use it when
     * exactly one entry was collected.
     */
    public interface onCategoryClick {
        void OnClciked(int categoryCode, String title, int parentCode);
    }

    /**
     * Title row for entries whose isCategory() is true; being static, it holds no reference to the
     * adapter.
     */
    private static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private LinearLayout subcategoryRoot;


        private CategoryViewHolder(View itemView) {
            super(itemView);
            subcategoryRoot = itemView.findViewById(R.id.SubCategoryRootViewGroup);
            title = itemView.findViewById(R.id.tvcategoryname);

        }
    }

    private static class ParentViewHolder extends RecyclerView.ViewHolder {

        private ImageView CategoryLogo;
        private TextView title;
        private LinearLayout categoryRoot;

        /**
         * Copies of the bound entry's codes; the icon lookup reads categoryCode from here.
         */
        int categoryCode, parentCode;


        private ParentViewHolder(View itemView) {
            super(itemView);

            CategoryLogo = itemView.findViewById(R.id.ivcategoryitemlogo);
            categoryRoot = itemView.findViewById(R.id.CategoryRootViewGroup);
            title = itemView.findViewById(R.id.tvcategoryname);

        }
    }


}
