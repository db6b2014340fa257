/*
 * Holds one shared static table of thirteen integer attribute ids, listed in ascending order.
 */
package common;

public abstract class StyleAttrs {
    public static final int[] attrIds = {
            2130903086, 2130903087, 2130903088,
            2130903346, 2130903387, 2130904044,
            2130904049, 2130904063, 2130904066, 2130904068,
            2130904111, 2130904112, 2130904363
    };
}
