package com.dorlara.pabepa.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Adapter.ScoreAdapter;
import com.dorlara.pabepa.Datamodel.AppTopScore;
import com.dorlara.pabepa.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of top scores in a RecyclerView.
 */
public class MonthScoreFragment extends Fragment {


    RecyclerView recyclerView;
    ScoreAdapter adapter;
    List<AppTopScore> scores = new ArrayList<>();
    List<AppTopScore> otherScores = new ArrayList<>();
    int scoreType;
    TextView noDataText;

    /**
     * Used when the system recreates the fragment. scores and scoreType are then read back from
     * the arguments the first fragment stored; otherScores stays an empty list.
     */
    public MonthScoreFragment(){

    }


    /**
     * The lists are stored as given, not copied, so later changes by the caller show up here.
     */
    @SuppressLint("ValidFragment")
    public MonthScoreFragment(int type, List<AppTopScore> scores, List<AppTopScore> oScores){
        this.scoreType = type;
        this.scores = scores;
        this.otherScores = oScores;
        Bundle arguments = new Bundle();
        arguments.putInt("scoreType", type);
        arguments.putString("scores", new Gson().toJson(scores));
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_month_score, container, false);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_monthscore);
        noDataText = (TextView)rootView.findViewById(R.id.tvnodata);
        // A fragment the system recreated starts with the empty default list; its arguments hold
        // what the first one was given.
        if (getArguments() != null && scores.isEmpty()) {
            scoreType = getArguments().getInt("scoreType");
            scores = new Gson().fromJson(getArguments().getString("scores"), new TypeToken<List<AppTopScore>>() {}.getType());
        }

// use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
// specify an adapter
        adapter = new ScoreAdapter(getActivity(),scores, 1);
        recyclerView.setAdapter(adapter);

        return  rootView;
    }
}
