/*
 * Checked exception carrying the width and height of an image rejected as too small.
 */
package some.one.model.exceptions;

public class SmallImageException extends Exception {

    public int width;
    public int height;

    public SmallImageException(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
