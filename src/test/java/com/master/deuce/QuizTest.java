/*
 * Robolectric tests cover the quiz dialog fragment that MainActivity shows at launch under the tag
 * "dialog". quiz idles the main looper before the lookup, so that pending fragment transactions
 * are committed. answer fills both fields, submits them and waits until the fragment is gone. Each
 * test relaunches MainActivity to check whether the backend's record of an answer keeps the quiz
 * from coming back.
 */
package com.master.deuce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import com.master.deuce.ui.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class QuizTest extends AppTest {

    @Test
    public void theQuizShowsAtStartUntilItsAnswerReachesTheBackend() throws Exception {
        MainActivity main = launchMain().get();
        View quiz = quiz(main).getView();

        quiz.findViewById(R.id.submit_q).performClick();
        // Submitting empty fields gives a toast and keeps the dialog.
        assertEquals("Please submit answer", ShadowToast.getTextOfLatestToast());
        assertNotNull("an empty field keeps the quiz open", quiz(main));

        List<String[]> answers = BackendServer.shared().quizAnswers();
        answer(main, "Example Venue", "abebe@example.com");
        List<String[]> now = BackendServer.shared().quizAnswers();
        assertEquals(answers.size() + 1, now.size());
        // The backend's newest entry ends with the answer and the address just typed.
        assertArrayEquals(new String[]{"1", "Example Venue", "abebe@example.com"}, now.get(now.size() - 1));

        // Once the backend holds the answer, a new launch shows no quiz.
        assertNull(quiz(launchMain().get()));
    }

    @Test
    public void anAnswerThatReturnsWhileTheAppIsAwayClosesTheQuiz() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        final MainActivity main = controller.get();
        View quiz = quiz(main).getView();
        ((EditText) quiz.findViewById(R.id.answer_)).setText("Example Venue");
        ((EditText) quiz.findViewById(R.id.address_)).setText("abebe@example.com");
        quiz.findViewById(R.id.submit_q).performClick();
        // The activity is paused, stopped and has saved its state before the answer returns, so
        // the dialog must still close in that state.
        controller.pause().stop().saveInstanceState(new Bundle());
        SystemHost.settle(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertNull(quiz(launchMain().get()));
    }

    @Test
    public void aRefusedAnswerShowsTheQuizAgainNextTime() throws Exception {
        MainActivity main = launchMain().get();
        // An address of only spaces is refused, so the quiz must come back on the next launch.
        answer(main, "Example Venue", "  ");
        assertNotNull(quiz(launchMain().get()));
    }

    private static DialogFragment quiz(MainActivity main) {
        // Without idling, a dialog that was just shown or dismissed might not yet be in the
        // fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** Submits the answer and waits until the dialog has closed. */
    private static void answer(final MainActivity main, String answer, String address) throws Exception {
        View quiz = quiz(main).getView();
        ((EditText) quiz.findViewById(R.id.answer_)).setText(answer);
        ((EditText) quiz.findViewById(R.id.address_)).setText(address);
        quiz.findViewById(R.id.submit_q).performClick();
        SystemHost.settle(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }
}
