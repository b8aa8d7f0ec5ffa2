/*
 * Shows a quiz question in a dialog, collects an answer and an address, and sends both to a Quiz
 * endpoint on a background thread. A private shared-preferences file, keyed by question id,
 * records whether an answer was saved, so ShouldShowQuiz returns false once SetQuiz has stored
 * true for that id. ShowQuizUI passes the id and question as arguments. onCreateDialog reads them
 * and creates the handler and progress dialog before onCreateView binds the views. showLoading,
 * hideLoading and the submit flow depend on that order.
 */
package com.master.deuce.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.master.deuce.R;
import com.master.deuce.Utils.Constants;
import com.master.deuce.endpoints.Quiz;
import com.master.deuce.exception.EventException;

import java.io.IOException;

public class QuizDialog extends DialogFragment {

    private static final String QUESTION_ID_EXTRA = "question_id";
    private static final String QUESTION_EXTRA = "question";
    private static final String QUIZ_PREF = "quiz";

    private String question;
    private String questionId;
    EditText answer;
    EditText address;
    TextView questionTextView;
    Button submit;

    ProgressDialog mProgressDialog;
    private Handler mHandler;

    /**
     * An id that was never stored reads as false, so a new question is shown; only a stored true
     * suppresses it.
     */
    public static boolean ShouldShowQuiz(Context context, String questionId) {
        return !context.getSharedPreferences(QUIZ_PREF, Context.MODE_PRIVATE).getBoolean(questionId, false);
    }

    /**
     * apply() updates the in-memory value at once and writes it to disk asynchronously, so the
     * next ShouldShowQuiz call already sees it.
     */
    public static void SetQuiz(Context context, String questionId, boolean answerSubmitted) {
        SharedPreferences.Editor editor = context.getSharedPreferences(QUIZ_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(questionId, answerSubmitted);
        editor.apply();
    }


    public static void ShowQuizUI(FragmentManager fm, String questionId, String question) {
        QuizDialog quizDialog = new QuizDialog();
        Bundle arguments = new Bundle();
        arguments.putString(QUESTION_ID_EXTRA, questionId);
        arguments.putString(QUESTION_EXTRA, question);
        quizDialog.setArguments(arguments);
        quizDialog.show(fm, "dialog");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View quiz = inflater.inflate(R.layout.quiz_puzzle, container, false);

        questionTextView = quiz.findViewById(R.id.question_);
        // question comes from the arguments in onCreateDialog, which a DialogFragment runs before
        // onCreateView.
        questionTextView.setText(question);

        answer = quiz.findViewById(R.id.answer_);
        address = quiz.findViewById(R.id.address_);
        submit = quiz.findViewById(R.id.submit_q);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. Otherwise a toast asks for the answer and nothing
                // is sent.
                if(answer.getText().toString().isEmpty() || address.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), "Please submit answer", Toast.LENGTH_LONG).show();
                } else {
                    showLoading();
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // The network call runs off the main thread. saved stays false if the
                            // endpoint throws, so a failed request is treated like an unsaved
                            // answer.
                            Quiz quizEndPoint = new Quiz(Constants.EVENT_QUIZ_ANSWER);
                            boolean saved = false;
                            try {
                                saved = quizEndPoint.submitAnswer(questionId, answer.getText().toString(), address.getText().toString());
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (EventException e) {
                                e.printStackTrace();
                            }

                            // getActivity() is null once the fragment is detached, and then the
                            // result is not recorded even if it was saved.
                            if(getActivity() != null && saved){
                                SetQuiz(getActivity().getApplicationContext(), questionId, true);
                            }

                            // Both of these post to the main-thread handler. The dialog is
                            // dismissed whether or not the save succeeded, also after the state
                            // was saved; a dialog detached meanwhile is left alone.
                            hideLoading();

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        dismissAllowingStateLoss();
                                    }
                                }
                            });

                        }
                    });

                    thread.start();
                }
            }
        });

        return quiz;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getArguments() != null) {
            question = getArguments().getString(QUESTION_EXTRA);
            questionId = getArguments().getString(QUESTION_ID_EXTRA);
        }

        // Created on the main thread, so runnables posted from the worker thread run on the main
        // looper.
        mHandler = new Handler();
        // The progress dialog cannot be cancelled, so the user cannot close it while the request
        // is pending; only hideLoading or onDestroy closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getResources().getString(R.string.initializing_wait));
        }

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog's window goes with the activity that it was made for.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Posts instead of showing directly, so it can be called from any thread. The isShowing check
     * makes repeated calls harmless.
     */
    public void showLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    /**
     * Posted to the same handler, so it runs after any earlier showLoading post.
     */
    public void hideLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }
}
