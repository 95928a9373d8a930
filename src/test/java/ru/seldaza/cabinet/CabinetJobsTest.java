package ru.seldaza.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.seldaza.LabTestSupport.texts;
import static ru.seldaza.LabTestSupport.waitUntil;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.seldaza.LabTestSupport;
import ru.seldaza.R;
import ru.seldaza.activities.MainActivity;

/**
 * Jobs 11-14: the basket order, patients, orders and results, run from MainActivity by taps.
 */
@RunWith(RobolectricTestRunner.class)
public class CabinetJobsTest {

    private static MainActivity signedIn(String login, String password) {
        LabTestSupport.server();
        LabTestSupport.signIn(login, password);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void tapDrawer(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.nav_listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitUntil(() -> true);
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void clickText(MainActivity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void patientsAreListedEditedAndAdded() {
        MainActivity activity = signedIn(LabTestSupport.newAccount(), LabTestSupport.PASSWORD);
        tapDrawer(activity, MainActivity.FRAGMENT_PATIENT);
        waitUntil(() -> texts(activity).contains("Пациентов нет. Добавить пациента"));
        activity.findViewById(R.id.empty_repeat).performClick();
        waitUntil(() -> activity.findViewById(R.id.pAdd_BtnSave) != null && activity.findViewById(R.id.pAdd_BtnSave).isShown());

        type(activity.getWindow().getDecorView(), R.id.pAdd_LName, "Petrova");
        type(activity.getWindow().getDecorView(), R.id.pAdd_FName, "Анна");
        type(activity.getWindow().getDecorView(), R.id.pAdd_MName, "Ивановна");
        activity.findViewById(R.id.pAdd_BtnSave).performClick();
        assertTrue(activity.findViewById(R.id.pAdd_Warning).isShown());

        type(activity.getWindow().getDecorView(), R.id.pAdd_LName, "Петрова-Водкина");
        activity.findViewById(R.id.pAdd_bDate).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !picker.isShowing());
        assertEquals("05.03.1990", ((EditText) activity.findViewById(R.id.pAdd_bDate)).getText().toString());
        ((RadioButton) activity.findViewById(R.id.pAdd_female)).setChecked(true);
        activity.findViewById(R.id.pAdd_BtnSave).performClick();
        waitUntil(() -> texts(activity).contains("Петрова-Водкина Анна Ивановна"));
        assertFalse(activity.findViewById(R.id.pAdd_Warning).isShown());

        clickText(activity, "Петрова-Водкина Анна Ивановна");
        waitUntil(() -> shown(activity) instanceof PatientFullInfo);
        assertTrue(((RadioButton) activity.findViewById(R.id.women_radio)).isChecked());
        type(activity.getWindow().getDecorView(), R.id.first_name, "Ольга");
        activity.findViewById(R.id.save).performClick();
        waitUntil(() -> texts(activity).contains("Петрова-Водкина Ольга Ивановна"));
        assertTrue(shown(activity) instanceof ru.seldaza.fragments.PatientFragment);
    }
}
