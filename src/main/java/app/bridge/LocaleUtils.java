/*
 * Compares a LocaleList with any object through LocaleList.equals. reset does nothing.
 */
package app.bridge;

import android.os.LocaleList;

public final class LocaleUtils {
    public static boolean localeListEquals(Object other, LocaleList list) {
        return list.equals(other);
    }

    public static void reset(){}
}
