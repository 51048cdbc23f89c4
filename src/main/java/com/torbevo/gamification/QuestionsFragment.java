/*
 * Lists a game's questions from the GameData passed in the fragment's bundle, along with the game
 * title, its score and an optional description. Tapping a question opens QuestionDetailActivity,
 * unless the game is complete or the question is already answered, in which case a dialog is shown
 * instead. The fragment also listens to GameUpdateModel: when an answer is recorded, it updates
 * the score, marks the matching question done and ends the activity once the game is complete. The
 * completion flags are the string 1.
 */
package com.torbevo.gamification;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.data.GameData;
import com.torbevo.data.QuestionData;
import com.mtssxdbc.R;

public class QuestionsFragment extends BaseFragment<Void> implements GameUpdateModel.GameUpdateModelInterface {
    private RecyclerView recyclerView;
    private GameQuestionsAdapter adapter;
    private LinearLayout containerCompany,descriptionLay;
    private TextView gameDescription,descriptionTxt;
    private TextView game_name,game_score;
    /**
     * Set in setUp from the bundle and changed in place by updateGameStatus; the click listener
     * reads it, so it must be set before any tap.
     */
    private GameData gameData = null;
    private boolean finishActivity =  false;

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(game_score_layout);

    }

    private RelativeLayout game_score_layout;


    /**
     * Game completion is checked first, so once the game is complete every tap shows the
     * completion dialog, even on unanswered questions.
     */
    private final BaseRecyclerAdapter.OnClick<QuestionData> listener = (data, position) -> {

        if(gameData.gameComplete.equals("1"))
        {
            showGameCompletedDialog();
        }
        else if(!data.queComplete.equals("1")) {


            Bundle bundle = new Bundle();

            bundle.putSerializable("ques", data);
            bundle.putString("game_id", gameData.gameId);
            bundle.putString("game_title", gameData.title);
            bundle.putString("game_score", gameData.totalScore);
            // The position is passed 1-based, e.g. the first row sends 1.
            bundle.putInt("game_question_position", position + 1);

            goToNextScreen(QuestionDetailActivity.class, bundle);
        }
        else {

            String title = getLocale("YOU_HAVE_ALREADY_ANSWERED_THIS_QUESTION");
            CustomDialog.getDialog(getActivity())
                    .singledBtnDialog(true)
                    .show(title);

        }

    };

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        containerCompany = (LinearLayout) view.findViewById(R.id.containerCompany);

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        game_score_layout=(RelativeLayout) view.findViewById(R.id.game_score_layout);
        game_name=(TextView) view.findViewById(R.id.game_name);
        game_score=(TextView) view.findViewById(R.id.game_score);

        descriptionLay = (LinearLayout) view.findViewById(R.id.description);
        descriptionTxt = (TextView) view.findViewById(R.id.descriptionTxt);
        gameDescription = (TextView) view.findViewById(R.id.gameDescription);

    }

    @Override
    public void setUp() {
        Bundle bundle1 = getArguments();
        game_score_layout.setVisibility(View.VISIBLE);
        // gameData must be stored under key game, because its fields are read straight away.
        gameData = (GameData) getBundle().getSerializable("game");
        game_name.setText(gameData.title);
        game_score.setText(getLocale("SCORE")+ " : "+gameData.totalScore);
        gameDescription.setText(getLocale("GAME_DESCRIPTION"));
        // The description block is shown only for a description that is non-null and not empty per
        // Utility.isTextEmpty; otherwise its visibility is left as the layout sets it.
        if(!(gameData.description==null) && !Utility.isTextEmpty(gameData.description)) {
            descriptionLay.setVisibility(View.VISIBLE);
            descriptionTxt.setText(gameData.description);
        }

        adapter = new GameQuestionsAdapter(getActivity());
        adapter.addAll(gameData.questionsList);
        recyclerView.setAdapter(adapter);

        adapter.setOnClickListener(listener);

        // Opening a game that is already complete shows the completion dialog at once.
        if(gameData.gameComplete.equals("1"))
        {
          showGameCompletedDialog();
        }
        GameUpdateModel.getInstance().addListener(this);
        // isGameSingle picks the second setToolbar argument: false for a single game, true
        // otherwise.
        if(bundle1.getBoolean("isGameSingle")){
            setToolbar(gameData.title, false);

        }else {
            setToolbar(gameData.title, true);
        }

    }

    @Override
    public void updateGameStatus(final String score, final int counter, final String questionId,
                                 final String gameId, boolean gameComplete , String points, final String game_title) {

        // parseInt normalises the score string and throws on non-numeric input.
        int score_val = Integer.parseInt(score);

        gameData.totalScore = ""+score_val;
        game_score.setText(getLocale("SCORE")+ " : "+gameData.totalScore);

        if(gameComplete)
        {
            gameData.gameComplete = "1";
        }
        // When counter is zero or more, the first question with a matching id is marked 1 and the
        // list is redrawn. A negative counter or an unknown id leaves the list unchanged.
        if (counter >= 0) {

            for(int i=0;i<gameData.questionsList.size();i++)
            {
                if(gameData.questionsList.get(i).questionId.equals(questionId))
                {
                    gameData.questionsList.get(i).queComplete = "1";
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // Completion ends the hosting activity only after the flag and the list have been updated.
        if(gameComplete)
        {
            finishActivity();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deregistering stops updates from reaching this fragment after it is destroyed.
        GameUpdateModel.getInstance().removeListener(this);
    }

    /**
     * Shows the completion message with the final score taken from gameData.
     */
    private void showGameCompletedDialog(){
        String title = getLocale("GAME_COMPLETED_SUCCESSFULLY")+"\n";
        title = title+getLocale("YOUR_FINAL_SCORE")+" : "+gameData.totalScore;
        CustomDialog.getDialog(getActivity())
                .singledBtnDialog(true)
                .show(title);
    }

    @Override
    public Void setPresenter() {
        return null;
    }
}
