/*
 * Immutable pair of ints, fixed at construction and read through getters.
 */
package app.sdk.data;

public class IntPair {

    private int x, y;

    public IntPair(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
