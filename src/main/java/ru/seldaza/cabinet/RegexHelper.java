/*
 * Checks a name against two Cyrillic patterns: a single capitalised word, or two such words joined
 * by one hyphen.
 */
package ru.seldaza.cabinet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexHelper {
    public static boolean isNameValid(String Name)
    {
        boolean isValid = false;
        // Each part is one capital from А-Я followed by 1 to 16 letters from а-я, so "Анна" and
        // "Анна-Мария" pass. CASE_INSENSITIVE alone folds only ASCII letters, so case still counts
        // here.
        String expression = "^[А-Я][а-я]{1,16}$";
        String LastNameWithDash = "^[А-Я][а-я]{1,16}[-]{1,1}[А-Я][а-я]{1,16}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(Name);
        if(matcher.matches())
        {
            isValid = true;
        }
        pattern = Pattern.compile(LastNameWithDash, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(Name);
        if(matcher.matches())
        {
            isValid = true;
        }
        return isValid;
    }
}
