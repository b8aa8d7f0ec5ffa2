/*
 * Robolectric tests drive the login from MainActivity's drawer through LoginActivity to the shared
 * test backend. openLogin takes the request MainActivity started for a result and builds
 * LoginActivity from its intent. fill types the name and email. submit clicks login, waits for
 * LoginActivity to finish, hands its result back to MainActivity and idles the main looper so the
 * drawer can update. openLogin only peeks at the request and submit consumes it, so openLogin must
 * come first.
 */
package com.master.deuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.master.deuce.endpoints.UserLogin;
import com.master.deuce.ui.LoginActivity;
import com.master.deuce.ui.MainActivity;
import com.master.deuce.user.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void loginCreatesTheUserAtTheBackendAndShowsTheNameInTheDrawer() throws Exception {
        MainActivity main = launchMain().get();
        LoginActivity login = openLogin(main);
        fill(login, "Abebe", "abebe@example.com");
        login.findViewById(R.id.login_gender_m).performClick();
        submit(main, login);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Welcome, Abebe", ShadowToast.getTextOfLatestToast());
        assertEquals("Abebe", ((TextView) main.findViewById(R.id.profile_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.login_container).getVisibility());

        // Reading the user back from the backend proves that the name and the chosen gender left
        // the app, not just that the drawer changed.
        User atBackend = new UserLogin().login("abebe@example.com");
        assertEquals("Abebe", atBackend.getName());
        assertEquals('m', atBackend.getGender());
    }

    @Test
    public void anUnreachableBackendGivesTheFailureToast() throws Exception {
        MainActivity main = launchMain().get();
        LoginActivity login = openLogin(main);
        fill(login, "Sara", "sara@example.com");
        BackendServer backend = BackendServer.shared();
        // Restarting in finally, on the same port, keeps the shared server reachable for later
        // tests even when submit throws.
        backend.stop();
        try {
            submit(main, login);
        } finally {
            backend.start(backend.port());
        }
        // A cancelled result leaves the drawer's login entry visible, so the user can try again.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertEquals("\u12a4\u132d, unable to login :(", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_container).getVisibility());
    }

    @Test
    public void anEmptyFieldShowsAToastAndSendsNothing() throws Exception {
        // LoginActivity is built alone because this case never finishes or returns a result to
        // MainActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, "", "nameless@example.com");
        login.findViewById(R.id.login_button).performClick();
        // settle runs pending work until some toast exists, since the check may post it instead of
        // showing it at once.
        SystemHost.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter your name and email", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A null lookup shows that no user was created for this email.
        assertNull(new UserLogin().login("nameless@example.com"));
    }

    private static LoginActivity openLogin(MainActivity main) {
        clickInDrawer(main, R.id.login_container);
        // Peeking leaves the request queued so that submit can take it later.
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        return Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
    }

    private static void fill(LoginActivity login, String name, String email) {
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
    }

    /** Logs in and hands LoginActivity's result back to MainActivity, as the system would. */
    private static void submit(MainActivity main, final LoginActivity login) throws Exception {
        login.findViewById(R.id.login_button).performClick();
        // Both the success and the failure path end in finish, so this wait holds in both tests.
        SystemHost.settle(login::isFinishing);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric does not route results between activities by itself, so the result is passed
        // on by hand.
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Idling runs the UI updates MainActivity posts from its result handling.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
