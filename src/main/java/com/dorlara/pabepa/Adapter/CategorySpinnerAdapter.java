/*
 * Binds a list of Category objects into RecyclerView rows and picks one of two row layouts from
 * the showSubcategories flag given at construction. onCreateViewHolder inflates the category
 * layout when the flag is false and the subcategory layout otherwise. The view holder reads the
 * same flag, so it looks up the icon view only in the category layout. onBindViewHolder sets each
 * row's title and, in category mode, sets an icon from PublicIcon for items whose parent code is
 * 0.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Constant.PublicIcon;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.R;

import java.util.List;

public class CategorySpinnerAdapter extends RecyclerView.Adapter<CategorySpinnerAdapter.CatesViewHolder> {
    private Context context;
    private List<Category> cates;
    /**
     * parentCode, categoryCode and active are shared adapter fields. Every bind overwrites them
     * with the current item's values, so they only hold the most recently bound row's data.
     */
    int parentCode;
    Boolean showSubcategories = true;
    int categoryCode;
    Boolean active;
    View itemView;
    PublicIcon publicIcon;

    /**
     * This is a non-static inner class, so it reads the adapter's showSubcategories. logo stays
     * null in subcategory mode, and onBindViewHolder touches it only when that flag is false.
     */
    public class CatesViewHolder extends RecyclerView.ViewHolder {
        private TextView Title;
        private ImageView logo;

        public CatesViewHolder(View itemView) {
            super(itemView);
            Title = itemView.findViewById(R.id.tvcategorytitle);
            if (!showSubcategories)
                logo = itemView.findViewById(R.id.ivcategoryicon);
        }
    }
    public CategorySpinnerAdapter(Context context, List<Category> cates,Boolean showSubcategories)
    {
        this.context = context;
        this.cates=cates;
        this.showSubcategories=showSubcategories;
        publicIcon = new PublicIcon();
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if(cates!=null)
            return cates.size();
        else
            return 0;

    }

    @Override
    public void onBindViewHolder(@NonNull final CatesViewHolder holder, final int position) {
        holder.Title.setText(cates.get(position).getTitle());
        parentCode = cates.get(position).getParentCode();
        categoryCode = cates.get(position).getCategoryCode();
        active = cates.get(position).isActive();
        // Category mode with a top-level item (parent code 0): the switch has only a default
        // branch, so every category code gets its drawable from
        // PublicIcon.chooseParentPicWithDrawable.
        if(!showSubcategories){
            if(parentCode == 0){

                for (int i =1 ; i<cates.size();i++){
                    switch (categoryCode){
                        default:
                            holder.logo.setImageResource(publicIcon.chooseParentPicWithDrawable(categoryCode));

                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public CatesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout choice must match the holder constructor, which expects ivcategoryicon only
        // in the category layout.
        if(!showSubcategories)
            itemView = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_spinner_category, parent, false);
        else
            itemView = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_spinner_subcategory, parent, false);
        return new CatesViewHolder(itemView);
    }
}
