/*
 * Static helpers that return named platform color spaces and join four or five strings with a
 * StringBuilder. concatToBuilder returns the builder itself so callers can keep appending.
 */
package app.room.ipc;

import android.graphics.ColorSpace;

public final class StringUtils {
    public static ColorSpace.Named dciP3ColorSpace() {
        return ColorSpace.Named.DCI_P3;
    }

    public static String concat(String part1, String part2, String part3, String part4) {
        // A null part1 makes the StringBuilder constructor throw NullPointerException, while a
        // null later part is appended as the text null.
        return new StringBuilder(part1).append(part2).append(part3).append(part4).toString();
    }

    public static StringBuilder concatToBuilder(String part1, String part2, String part3, String part4, String part5) {
        return new StringBuilder(part1).append(part2).append(part3).append(part4).append(part5);
    }
}
