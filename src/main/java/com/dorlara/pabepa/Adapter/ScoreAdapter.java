/*
 * Shows a ranked list of AppTopScore entries in a RecyclerView, one row per entry with a rank,
 * title, points and a picture. onCreateViewHolder inflates a row and ScoreViewHolder caches its
 * views. onBindViewHolder fills them from the entry at that position and picks the picture source
 * from the entry's picture string. Tapping a row starts ActiveUserDetailActivity with the entry's
 * picture, title and user name as extras.
 */
package com.dorlara.pabepa.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.ActiveUserDetailActivity;
import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.Datamodel.AppTopScore;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ScoreViewHolder> {

    private Context context;
    List<AppTopScore> scores;
    int displayMode = 0;

    public ScoreAdapter(Context context, List<AppTopScore> scores, int displayMode) {
        this.context = context;
        this.scores = scores;
        this.displayMode = displayMode;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing on
        // size().
        if (scores != null) {
            return scores.size();
        } else
            return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull ScoreViewHolder holder, int position) {

        holder.UserTitle.setText(scores.get(position).getUserTitle());
        holder.UserScore.setText(String.valueOf(scores.get(position).getUserPoint()));

        RequestOptions options;
        options = new RequestOptions();
        options.placeholder(R.drawable.userplaceholderpic);
        options.error(R.drawable.userplaceholderpic);

        // Picture strings take three forms: an empty one gives the placeholder drawable, one
        // containing a dot is a file name under the site's profile-pic folder, and anything else
        // is read as a built-in icon code.
        if (scores.get(position).getPicture().equals("")) {
            holder.UserLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.userplaceholderpic));

        } else {
            if (scores.get(position).getPicture().contains(".")) {
                String url = context.getResources().getString(R.string.siteUrl) + "/userimages/profile-pic/";
                url = url + scores.get(position).getPicture();
                Glide.with(context).load(url).apply(options).into(holder.UserLogo);
            } else {
                PrivateIcon iconHelper = new PrivateIcon();
                // For an icon code, the part before the first underscore is parsed as an int, e.g.
                // "12_x" gives 12. A non-numeric part makes Integer.valueOf throw
                // NumberFormatException, and a "test" part loads nothing, leaving the view's
                // current image.
                String[] splitArray = scores.get(position).getPicture().split("_");
                if (!splitArray[0].equals("test")) {
                    int picCode = Integer.valueOf(splitArray[0]);
                    Glide.with(context).load(iconHelper.getDefaultIcon(picCode)).apply(options).into(holder.UserLogo);
                }

            }
        }

        // Rank is the adapter position plus one, so the first list entry shows 1; the order comes
        // only from the list as passed in.
        holder.UserNumber.setText(String.valueOf(position + 1));

        holder.itemrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the entry through the position captured at bind time, and the
                // detail screen receives it under the keys pic, name and mo.
                Intent intent = new Intent(context, ActiveUserDetailActivity.class);
                intent.putExtra("pic", scores.get(position).getPicture());
                intent.putExtra("name", scores.get(position).getUserTitle());
                intent.putExtra("mo", scores.get(position).getUserName());
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_score, parent, false);
        return new ScoreViewHolder(view);
    }

    public class ScoreViewHolder extends RecyclerView.ViewHolder {


        private TextView UserTitle, UserScore, UserNumber;
        private ImageView UserLogo;
        public RelativeLayout itemrow;

        public ScoreViewHolder(View itemView) {
            super(itemView);

            UserLogo = itemView.findViewById(R.id.userpic);
            UserTitle = itemView.findViewById(R.id.usertitle);
            UserScore = itemView.findViewById(R.id.userscore);
            itemrow = itemView.findViewById(R.id.itemrow);
            UserNumber = itemView.findViewById(R.id.number);
        }
    }
}
