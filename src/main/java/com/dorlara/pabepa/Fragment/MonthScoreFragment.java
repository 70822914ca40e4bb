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
     * With this constructor the lists stay empty ArrayLists and scoreType is 0.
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_month_score, container, false);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_monthscore);
        noDataText = (TextView)rootView.findViewById(R.id.tvnodata);

// use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
// specify an adapter
        adapter = new ScoreAdapter(getActivity(),scores, 1);
        recyclerView.setAdapter(adapter);

        return  rootView;
    }
}
