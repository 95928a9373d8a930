/*
 * Runs SplashActivity under Robolectric and captures the agreement activity it starts for a
 * result. The agreement is answered by a button click, and its result code is fed back to the
 * splash. Declining is checked by the toast and by the splash finishing. Accepting needs the stub
 * server for the token; the test then builds the started MainActivity and checks its first
 * fragment and tab titles.
 */
package ru.seldaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.seldaza.activities.MainActivity;
import ru.seldaza.activities.SplashActivity;
import ru.seldaza.authorization.UserAgreement;
import ru.seldaza.fragments.Otdel_Act_map;

/**
 * The first start shows the agreement; declining closes the app, accepting gets a token
 * and opens the branch chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * Returns the finished agreement. It expects the splash to have started the agreement for a
     * result as its next launch.
     */
    private Activity answerAgreement(SplashActivity splash, int buttonId) {
        Intent intent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(UserAgreement.class.getName(), intent.getComponent().getClassName());
        UserAgreement agreement = Robolectric.buildActivity(UserAgreement.class, intent).setup().get();
        agreement.findViewById(buttonId).performClick();
        assertTrue(agreement.isFinishing());
        // Activities built separately do not pass results to each other here, so the agreement's
        // result code is handed to the splash by hand.
        shadowOf(splash).receiveResult(intent, shadowOf(agreement).getResultCode(), null);
        return agreement;
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerAgreement(splash, R.id.agreement_decline);
        assertEquals(splash.getString(R.string.agreement_error), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void acceptingOpensTheBranchChooser() {
        LabTestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerAgreement(splash, R.id.agreement_accept);
        // The token request goes over the network, so the looper is driven until the splash
        // finishes before its next started activity is read.
        LabTestSupport.waitUntil(() -> splash.isFinishing());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        LabTestSupport.waitUntil(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Otdel_Act_map);
        // Tab titles may be shown in capitals, depending on the tab text style, so both title
        // pairs are accepted in either form.
        assertTrue(LabTestSupport.texts(activity).containsAll(java.util.Arrays.asList("НА КАРТЕ", "СПИСКОМ"))
                || LabTestSupport.texts(activity).containsAll(java.util.Arrays.asList("На карте", "Списком")));
    }
}
