/*
 * Immutable width-and-height pair with two aspect-preserving scalings and an ordering by area.
 * Equality and hashing use both dimensions, while compareTo uses only their product, so 2x3 and
 * 3x2 compare as 0 yet are not equal.
 */
package app.scanner;

public final class ImageSize implements Comparable {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Matches the other's width when this size is relatively narrower, otherwise its height, so
     * the result covers the other box. Example: 4x3 against 16x9 gives 36 <= 48, hence 16x(3*16/4)
     * = 16x12. Division truncates, and a zero dimension in this size can throw
     * ArithmeticException.
     */
    public final ImageSize scaleToFit(ImageSize other) {
        int height = other.height;
        int width = other.width;
        int myWidth = this.width;
        int myHeight = this.height;
        if (myWidth * height <= width * myHeight) {
            return new ImageSize(width, (myHeight * width) / myWidth);
        }
        return new ImageSize((myWidth * height) / myHeight, height);
    }

    /**
     * Makes the opposite choice to scaleToFit, so the result fits inside the other box. Example:
     * 4x3 against 16x9 gives 36 >= 48 false, hence (4*9/3)x9 = 12x9.
     */
    public final ImageSize scaleToFill(ImageSize other) {
        int width = other.width;
        int height = other.height;
        int myWidth = this.width;
        int myHeight = this.height;
        if (myWidth * height >= width * myHeight) {
            return new ImageSize(width, (myHeight * width) / myWidth);
        }
        return new ImageSize((myWidth * height) / myHeight, height);
    }

    // Comparable interface
    @Override
    public final int compareTo(Object obj) {
        ImageSize other = (ImageSize) obj;
        int myWidth = this.width;
        int myHeight = this.height;
        int area = myWidth * myHeight;

        int otherWidth = other.width;
        int otherHeight = other.height;
        int otherArea = otherWidth * otherHeight;
        if (otherArea < area) {
            return 1;
        }
        if (otherArea > area) {
            return -1;
        }
        return 0;
    }

    // Object class

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ImageSize.class == obj.getClass()) {
            ImageSize other = (ImageSize) obj;
            return (
                    width == other.width && height == other.height);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (width * 31) + height;
    }

    @Override
    public final String toString() {
        return width + "x" + height;
    }
}
