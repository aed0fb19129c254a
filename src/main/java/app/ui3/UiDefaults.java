/*
 * Holds one shared, mutable spacing value, 20 by default.
 */
package app.ui3;

public class UiDefaults {
    public static int spacing = 20;
}
