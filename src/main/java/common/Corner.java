/*
 * Names the four corners, each with a fixed index from 0 to 3 in declaration order.
 */
package common;

public enum Corner {
    TOP_LEFT(0), TOP_RIGHT(1), BOTTOM_LEFT(2), BOTTOM_RIGHT(3);
    public final int index;

    Corner(int i) {
        this.index = i;
    }
}
