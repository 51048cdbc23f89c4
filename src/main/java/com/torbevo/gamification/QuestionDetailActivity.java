/*
 * Shows one game question and answers it by QR scan. setUp reads the question, game id, score and
 * title from the launching intent, and the scan button starts the ZXing scanner. onActivityResult
 * then checks the scanned text and sends it to the presenter. The outcome does not come back as a
 * return value but through GameUpdateModel's listener callback updateGameStatus; this activity
 * registers in setUp and removes itself in onDestroy. updateGameStatus refreshes the score and,
 * when counter is zero, shows a right or wrong dialog that either finishes the screen or leads on
 * to the completion dialog.
 */
package com.torbevo.gamification;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.data.GameData;
import com.torbevo.data.QuestionData;
import com.mtssxdbc.R;

import java.util.List;

public class QuestionDetailActivity extends BaseActivity<GamePresenter> implements
        View.OnClickListener, GameContract.View,GameUpdateModel.GameUpdateModelInterface{
    private QuestionData questionData;
    private TextView game_name,game_score,scan_Btn,question;
    private IntentIntegrator qrScan;
    private Toolbar toolbar;
    private String gameId,gameScore;
    private RelativeLayout game_score_layout;
    private int gamePosition;

    /**
     * Sent along with each answer and replaced by the counter from each updateGameStatus call;
     * result dialogs appear only while it is zero.
     */
    private int counter = 0;
    
    

    @Override
    public void initViews() {
        game_name=(TextView) findViewById(R.id.game_name);
        game_score=(TextView) findViewById(R.id.game_score);
        question=(TextView)findViewById(R.id.question);
        scan_Btn=(TextView)findViewById(R.id.scan_Btn);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        game_score_layout = (RelativeLayout) findViewById(R.id.game_score_layout);

        // No capture activity is set, so this integrator uses the library's default capture
        // screen.
        qrScan = new IntentIntegrator(this);

    }

    @Override
    public void listenerHandler(
            @NonNull
                    boolean listenerInitialize) {
        // The base handler runs first, then the scan button gets this activity as its click
        // listener.
        super.listenerHandler(listenerInitialize);
        scan_Btn.setOnClickListener(this);
    }



    @Override
    public void setUp() {
        // The ques extra must be present, because its question text is read a few lines below and
        // a missing extra fails there.
        questionData = (QuestionData) getIntent().getSerializableExtra("ques");
        gameId= getIntent().getStringExtra("game_id");
        gameScore=getIntent().getStringExtra("game_score");
        gamePosition = getIntent().getIntExtra("game_question_position",0);
        game_name.setText(getIntent().getStringExtra("game_title"));
        question.setText(questionData.question);
        // The score is shown as received from the intent until updateGameStatus replaces it.
        game_score.setText(getLocale("SCORE")+ " : "+gameScore);
        scan_Btn.setText(getLocale("SCAN_QR_CODE_TO_ANSWER"));

        // From here on this activity receives game updates until onDestroy removes it.
        GameUpdateModel.getInstance().addListener(this);
        setToolbar(getLocale("QUESTION"), true);

    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public void setThemeColors() {

        // Adds the scan button, toolbar and score bar to viewsColorList.
        viewsColorList.add(scan_Btn);
        viewsColorList.add(toolbar);
        viewsColorList.add(game_score_layout);
    }

    @Override
    public GamePresenter setPresenter() {
        return new GamePresenter(this);
    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.scan_Btn:
                qrScan.initiateScan();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The result code is not checked. A scan that returns no contents, as when it is
        // cancelled, is simply ignored.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {

            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

            //check result validity
            if (result != null && result.getContents() != null) {

                try {
                    String content = result.getContents();

                    if (Utility.hasNetwork(this)) {

                        //case to check valid SCAN RESULT
                        if(Utility.isValidQRFormat(content))
                        {
                            // The current counter goes with the answer, and the reply arrives
                            // later through updateGameStatus.
                            getPresenter().sendGameQRData(this, gameId, questionData.questionId, content, counter);
                        }else
                        {
                            failureAlert();
                        }

                    } else {
                        // Without network only a toast is shown and the screen stays open for
                        // another try.
                        showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    public void updateGameStatus(final String score,

                                 final int counter, final String questionId,
                                 final String gameId,final boolean gameComplete ,final String  points,final String game_title) {

        Log.d("QDA::updateGameStatus", "Score :-" + score +
                " Count :- " + counter +
                " QID :- " + questionId +
                " GameId :- " + gameId +
                " GameCompleted :- " + gameComplete );
        this.counter = counter;

        // parseInt normalises the score, e.g. 007 becomes 7; a non-numeric score throws
        // NumberFormatException here.
        Integer score_val =   Integer.parseInt(score);
        gameScore = ""+score_val;
        game_score.setText(getLocale("SCORE")+ " : "+gameScore);


        if(this.counter == 0)
        {
            // Points of 0 mean a wrong answer. Any other value is reported as earned, e.g. 10
            // gives a message ending in 10 points.
            if(points.equalsIgnoreCase("0"))
            {
                String message = getLocale("WRONG_ANSWER")+points+" points ";
                // On OK, a completed game moves on to the completion dialog; otherwise this
                // activity finishes.
                CustomDialog.OnClick onOkClick = () -> {
                    if (gameComplete)
                        completeDialog(game_title,score);
                    else
                        finish();

                };
                CustomDialog.getDialog(this, onOkClick)
                        .singledBtnDialog(true)
                        .show(message);
            }else
            {
                String message = getLocale("YOU_HAVE_SUCCESSFULLY_ANSWERED_THE_QUESTION_NO")+points+" points ";
                CustomDialog.OnClick onOkClick = () -> {
                    if (gameComplete)
                        completeDialog(game_title,score);
                    else
                        finish();

                };
                CustomDialog.getDialog(this, onOkClick)
                        .singledBtnDialog(true)
                        .show(message);
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops GameUpdateModel from calling back into this destroyed
        // activity.
        GameUpdateModel.getInstance().removeListener(this);
    }

    @Override
    public void qrSent(String status) {

    }

    public void failureAlert()
    {
        // The alert cannot be cancelled, so the user must press OK; the screen stays open for
        // another scan.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getLocale("WRONG_QR_FORMAT"))
                .setPositiveButton(getLocale("OK"), (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }


    public void completeDialog(String game_title,String score)
    {
        // Joins the congrats text and game title with the score and the POINTS text; pressing OK
        // finishes this activity.
        String title = getLocale("CONGRATS_MSG")+game_title;
        title = title+" & "+getLocale("SCORE")+ " : "+score+ getLocale("POINTS");
        CustomDialog.OnClick onOkClick = () -> {
            finish();
        };
        CustomDialog.getDialog(this, onOkClick)
                .singledBtnDialog(true)
                .show(title);
    }

    @Override
    public void showList(List<GameData> stringList) {

    }
}
