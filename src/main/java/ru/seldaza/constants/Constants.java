/*
 * Shared string keys for extras, preference stores and preference entries, plus an empty-string
 * constant. The class holds no logic, so a value must match wherever it is read and written
 * elsewhere.
 */
package ru.seldaza.constants;

public class Constants {

    public static final String CHOSEN_BRANCH_ID_INT = "chosen_branch_id_string";

    public static final String BRANCH_ID_EXTRA = "branch_id_extra";
    public static final String SERVICE_EXTRA = "service_extra";
    public static final String EMPTY_STRING = "";
    public static final String REGISTRATION_LOGIN_EXTRA = "login_extra";
    public static final String PATIENT_EXTRA = "patient_extra";
    public static final String BRANCH_KEY_TYPE_BRANCH = "branch_key";

    public static final String PATIENT_CHOSED_PREFS = "patient_chosed_prefs";
    public static final String USER_PREFS = "user_prefs";
    public static final String USER_PREFS_LOGIN = "user_prefs_login";

    public static final String USER_PREFS_PWD = "user_prefs_pwd";
    public static final String REGISTRATION_PWD_EXTRA = "pwd_extra";
}
