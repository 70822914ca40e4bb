/*
 * Shows a list of top scores given at construction. The constructor also stores scoreType and the
 * scores in the arguments, the scores as JSON made by Gson. onCreateView reads them back when the
 * fragment holds no scores, as after the system recreates it with the no-argument constructor.
 */
package com.dorlara.pabepa.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class WholeScoreFragment extends Fragment {

    RecyclerView scoreList;
    ScoreAdapter scoreAdapter;
    List<AppTopScore> scores = new ArrayList<>();
    int scoreType;

    /**
     * Used when the system recreates the fragment. scores and scoreType are then read back from
     * the arguments the first fragment stored.
     */
    public WholeScoreFragment () {

    }

    @SuppressLint("ValidFragment")
    public WholeScoreFragment(int scoreType,List<AppTopScore> scores) {

        this.scoreType = scoreType;
        this.scores = scores;
        Bundle arguments = new Bundle();
        arguments.putInt("scoreType", scoreType);
        // Gson turns the list into one string so it fits in the Bundle.
        arguments.putString("scores", new Gson().toJson(scores));
        setArguments(arguments);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_whole_score,container,false);
        // A fragment the system recreated starts with the empty default list; its arguments hold
        // what the first one was given.
        if (getArguments() != null && scores.isEmpty()) {
            // Also taken when an empty list was passed in; the stored JSON is then an empty array,
            // and the result is empty again.
            scoreType = getArguments().getInt("scoreType");
            scores = new Gson().fromJson(getArguments().getString("scores"), new TypeToken<List<AppTopScore>>() {}.getType());
        }

        scoreList = view.findViewById(R.id.recycler_monthscore);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        scoreList.setLayoutManager(linearLayoutManager);
        // The adapter always gets 2 as its third argument.
        scoreAdapter = new ScoreAdapter(getContext(), scores, 2);
        scoreList.setAdapter(scoreAdapter);

        return view;

    }

}
