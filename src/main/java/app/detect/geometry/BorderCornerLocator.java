/*
 * Locates four corner points of a black region in a BinaryImage. The constructor fixes a start
 * square of side initSize around (x, y), which by default is 10 pixels at the image center.
 * findCorners pushes each side outward on local copies of the bounds, using containsBlackPoint to
 * test each border line, and repeats passes until no border holds black; it fails if any side
 * reaches the image edge. It then cuts each corner of the grown rectangle with diagonals of rising
 * length, using findBlackPoint to find the nearest black pixel.
 */
package app.detect.geometry;

import app.accessibility.BindingAdapters;

import app.detect.core.DetectedPoint;
import app.detect.core.DetectionException;

import app.detect.matrix.BinaryImage;

/**
 * <p>Grows a rectangle from a start point of the image until all of its
 * borders are white, then looks for a black point near each of its corners.</p>
 */
public final class BorderCornerLocator {

  public final BinaryImage image;
  public final int left;
  public final int right;
  public final int top;
  public final int bottom;
  public final int width;
  public final int height;

  public BorderCornerLocator(BinaryImage image) throws DetectionException {
    this(image, 10, image.width / 2, image.height / 2);
  }

  /**
   * Half of initSize goes to each side, so 10 at (50, 40) gives left 45, right 55, top 35, bottom
   * 45. The fields keep this square and findCorners only copies them, so each call starts from it.
   */
  public BorderCornerLocator(BinaryImage image, int initSize, int x, int y)
      throws DetectionException {
    this.image = image;
    height = image.height;
    width = image.width;
    int halfsize = initSize / 2;
    left = x - halfsize;
    right = x + halfsize;
    top = y - halfsize;
    bottom = y + halfsize;
    // bottom and right index pixels, so they must stay below height and width; a square touching
    // or crossing any image edge fails.
    if (top < 0 || left < 0 || bottom >= height
            || right >= width) {
      throw DetectionException.INSTANCE;
    }
  }

  public final DetectedPoint[] findCorners() throws DetectionException {
    int left = this.left;
    int right = this.right;
    int top = this.top;
    int bottom = this.bottom;

    boolean sizeExceeded = false;
    boolean aBlackPointFoundOnBorder = true;

    // These flags are never reset, so only the first pass lets a side cross white lines to reach
    // black; later passes move a side only while its border holds black.
    boolean atLeastOneBlackPointFoundOnRight = false;
    boolean atLeastOneBlackPointFoundOnBottom = false;
    boolean atLeastOneBlackPointFoundOnLeft = false;
    boolean atLeastOneBlackPointFoundOnTop = false;

    final int width = this.width;
    final int height = this.height;
    // Growing one side lengthens the other borders, which may then touch new black pixels, so
    // passes repeat until none of them moves a side over black.
    while (aBlackPointFoundOnBorder) {

      aBlackPointFoundOnBorder = false;

      // .....
      // .   |
      // .....
      boolean rightBorderNotWhite = true;
      // Stops at the first white column after black has been seen on this side, or when right
      // reaches width.
      while ((rightBorderNotWhite || !atLeastOneBlackPointFoundOnRight)
          && right < width) {
        rightBorderNotWhite =
            containsBlackPoint(top, bottom, right, false);
        if (rightBorderNotWhite) {
          right++;
          aBlackPointFoundOnBorder = true;
          atLeastOneBlackPointFoundOnRight = true;
        } else if (!atLeastOneBlackPointFoundOnRight) {
          right++;
        }
      }

      // Running off the image means the region cannot be enclosed, so findCorners throws at the
      // end.
      if (right >= width) {
        sizeExceeded = true;
        break;
      }

      // .....
      // .   .
      // .___.
      boolean bottomBorderNotWhite = true;
      while ((bottomBorderNotWhite || !atLeastOneBlackPointFoundOnBottom) && bottom < height) {
        bottomBorderNotWhite = containsBlackPoint(left, right, bottom, true);
        if (bottomBorderNotWhite) {
          bottom++;
          aBlackPointFoundOnBorder = true;
          atLeastOneBlackPointFoundOnBottom = true;
        } else if (!atLeastOneBlackPointFoundOnBottom) {
          bottom++;
        }
      }

      if (bottom >= height) {
        sizeExceeded = true;
        break;
      }

      // .....
      // |   .
      // .....
      boolean leftBorderNotWhite = true;
      while ((leftBorderNotWhite || !atLeastOneBlackPointFoundOnLeft) && left >= 0) {
        leftBorderNotWhite = containsBlackPoint(top, bottom, left, false);
        if (leftBorderNotWhite) {
          left--;
          aBlackPointFoundOnBorder = true;
          atLeastOneBlackPointFoundOnLeft = true;
        } else if (!atLeastOneBlackPointFoundOnLeft) {
          left--;
        }
      }

      if (left < 0) {
        sizeExceeded = true;
        break;
      }

      // .___.
      // .   .
      // .....
      boolean topBorderNotWhite = true;
      while ((topBorderNotWhite || !atLeastOneBlackPointFoundOnTop) && top >= 0) {
        topBorderNotWhite = containsBlackPoint(left, right, top, true);
        if (topBorderNotWhite) {
          top--;
          aBlackPointFoundOnBorder = true;
          atLeastOneBlackPointFoundOnTop = true;
        } else if (!atLeastOneBlackPointFoundOnTop) {
          top--;
        }
      }

      if (top < 0) {
        sizeExceeded = true;
        break;
      }
    }

    if (!sizeExceeded) {
      int maxSize = right - left;

      DetectedPoint z = null;
      // Each pass tests a diagonal cutting off the bottom-left corner, from i pixels above it
      // toward i pixels right of it; as i grows the cut moves inward, so z is the black pixel
      // nearest that corner.
      for (int i = 1; i < maxSize; i++) {
        z = findBlackPoint(left, bottom - i, left + i, bottom);
        if (z != null) {
          break;
        }
      }

      if (z == null) {
        // No diagonal shorter than maxSize, the rectangle's width, met black at this corner.
        throw DetectionException.INSTANCE;
      }

      DetectedPoint t = null;
      //go down right
      for (int i = 1; i < maxSize; i++) {
        t = findBlackPoint(left, top + i, left + i, top);
        if (t != null) {
          break;
        }
      }

      if (t == null) {
        throw DetectionException.INSTANCE;
      }

      DetectedPoint x = null;
      //go down left
      for (int i = 1; i < maxSize; i++) {
        x = findBlackPoint(right, top + i, right - i, top);
        if (x != null) {
          break;
        }
      }

      if (x == null) {
        throw DetectionException.INSTANCE;
      }

      DetectedPoint y = null;
      //go up left
      for (int i = 1; i < maxSize; i++) {
        y = findBlackPoint(right, bottom - i, right - i, bottom);
        if (y != null) {
          break;
        }
      }

      if (y == null) {
        throw DetectionException.INSTANCE;
      }

      // move each corner one pixel towards the inside of the rectangle
      if (y.x < width / 2.0f) {
        // Both branches return t, z, x, y in that order; which offsets apply depends on whether y,
        // from the bottom-right corner, lies left of the image's horizontal center.
        return new DetectedPoint[] {
                new DetectedPoint(t.x - 1, t.y + 1),
                new DetectedPoint(z.x + 1, z.y + 1),
                new DetectedPoint(x.x - 1, x.y - 1),
                new DetectedPoint(y.x + 1, y.y - 1)
        };
      } else {
        return new DetectedPoint[] {
                new DetectedPoint(t.x + 1, t.y + 1),
                new DetectedPoint(z.x + 1, z.y - 1),
                new DetectedPoint(x.x - 1, x.y + 1),
                new DetectedPoint(y.x - 1, y.y - 1)
        };
      }

    } else {
      throw DetectionException.INSTANCE;
    }
  }

  /**
   * Scans the inclusive range a..b, along row fixed when horizontal and along column fixed
   * otherwise, and stops at the first pixel for which image.get is true.
   */
  public final boolean containsBlackPoint(int a, int b, int fixed, boolean horizontal) {

    if (horizontal) {
      for (int x = a; x <= b; x++) {
        if (image.get(x, fixed)) {
          return true;
        }
      }
    } else {
      for (int y = a; y <= b; y++) {
        if (image.get(fixed, y)) {
          return true;
        }
      }
    }

    return false;
  }

  public final DetectedPoint findBlackPoint(float p1f,float p1t,float p2f,float p2t) {

    // dist samples are taken from p1 toward p2, so the last one falls one step short of p2; if
    // dist rounds to 0, nothing is tested and null is returned.
    int dist = BindingAdapters.round(BindingAdapters.distance(p1f, p1t, p2f, p2t));
    float xStep = (p2f - p1f) / dist;
    float yStep = (p2t - p1t) / dist;

    for (int i = 0; i < dist; i++) {
      int x = BindingAdapters.round(i * xStep + p1f);
      int y = BindingAdapters.round(i * yStep + p1t);
      if (image.get(x, y)) {
        return new DetectedPoint(x, y);
      }
    }

    return null;
  }

}
