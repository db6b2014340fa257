/*
 * Holds static string helpers: a substring test, and the part of a name after its last dot.
 */
package app.text;

import app.checks.Checks;

public abstract class StringUtils extends StringUtilsBase {

    public static boolean contains(String str, String str2) {
        // Starting at index 0 makes this the same test as String.contains, so an empty str2 always
        // matches.
        return str.indexOf(str2, 0) >= 0;
    }

    public static String substringAfterLastDot(String name) {
            Checks.checkParameterNotNull(name, "<this>");
            Checks.checkParameterNotNull(name, "missingDelimiterValue");
            // For "a.b.C" the last dot is at index 3, giving "C". With no dot the input comes back
            // unchanged, and a trailing dot yields an empty string.
            int dotIndex = name.lastIndexOf('.', name.length() - 1);
            if (dotIndex != -1) {
                name = name.substring(dotIndex + 1, name.length());
                Checks.checkValueNotNull(name, "substring(...)");
            }
            return name;
        }
}
