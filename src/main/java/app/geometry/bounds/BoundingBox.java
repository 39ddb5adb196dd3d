/*
 * Tracks a rectangle in a bit matrix from four corner points, where one vertical side may be
 * missing and is then pinned to the image's left or right edge. The constructor checks which
 * corners exist, initialize stores them, and updateBounds fills in the absent side and derives the
 * min and max coordinates. addMissingRows stretches one side vertically within the image and
 * returns a new box. merge joins a left box's left side with a right box's right side.
 */
package app.geometry.bounds;

import matrix.BitMatrix;

import barcode.BoundsException;
import barcode.Point;

final class BoundingBox {

  private BitMatrix image;
  private Point topLeft;
  private Point bottomLeft;
  private Point topRight;
  private Point bottomRight;
  private int minX;
  private int maxX;
  private int minY;
  private int maxY;

  /**
   * A missing left pair is placed at x 0, and a missing right pair at x width-1, at the other
   * side's heights. For example, width 100 with topLeft (10,5) gives topRight (99,5). The bounds
   * then take the outermost coordinate of each side, truncated to int.
   */
  private void updateBounds() {
    if (topLeft == null) {
      topLeft = new Point(0, topRight.getY());
      bottomLeft = new Point(0, bottomRight.getY());
    } else if (topRight == null) {
      topRight = new Point(image.getWidth() - 1, topLeft.getY());
      bottomRight = new Point(image.getWidth() - 1, bottomLeft.getY());
    }

    minX = (int) Math.min(topLeft.getX(), bottomLeft.getX());
    maxX = (int) Math.max(topRight.getX(), bottomRight.getX());
    minY = (int) Math.min(topLeft.getY(), topRight.getY());
    maxY = (int) Math.max(bottomLeft.getY(), bottomRight.getY());
  }

     /**
      * Rejects a box with neither top corner, with neither bottom corner, or with a side that has
      * a top but no bottom. So at least one full vertical side exists for updateBounds to mirror.
      */
     BoundingBox(BitMatrix image, Point topLeft, Point bottomLeft, Point topRight, Point bottomRight) throws BoundsException {
    if (topLeft == null && topRight == null || bottomLeft == null && bottomRight == null ||
        (topLeft != null && bottomLeft == null) || (topRight != null && bottomRight == null)) {
      throw BoundsException.create();
    }
    initialize(image, topLeft, bottomLeft, topRight, bottomRight);
  }

  private void initialize(BitMatrix image, Point topLeft, Point bottomLeft, Point topRight, Point bottomRight) {
    this.image = image;
    this.topLeft = topLeft;
    this.bottomLeft = bottomLeft;
    this.topRight = topRight;
    this.bottomRight = bottomRight;
    updateBounds();
  }

   /**
    * Moves the chosen side's top up by missingStartRows, not above y 0, and its bottom down by
    * missingEndRows, not past height-1. For example, top y 3 with 5 missing rows gives 0. Counts
    * of zero or less leave that corner as it is. The result is a newly validated box, and this
    * box's corners are unchanged.
    */
   BoundingBox addMissingRows(int missingStartRows, int missingEndRows, boolean isLeft) throws BoundsException {
    Point newTopLeft = topLeft;
    Point newBottomLeft = bottomLeft;
    Point newTopRight = this.topRight;
    Point newBottomRight = this.bottomRight;

    if (missingStartRows > 0) {
      Point top = isLeft ? topLeft : topRight;
      int newMinY = (int) top.getY() - missingStartRows;
      if (newMinY < 0) {
        newMinY = 0;
      }
      Point newTop = new Point(top.getX(), newMinY);
      if (isLeft) {
        newTopLeft = newTop;
      } else {
        newTopRight = newTop;
      }
    }

    if (missingEndRows > 0) {
      Point bottom = isLeft ? bottomLeft : bottomRight;
      int newMaxY = (int) bottom.getY() + missingEndRows;
      if (newMaxY >= image.getHeight()) {
        newMaxY = image.getHeight() - 1;
      }
      Point newBottom = new Point(bottom.getX(), newMaxY);
      if (isLeft) {
        newBottomLeft = newBottom;
      } else {
        newBottomRight = newBottom;
      }
    }

    updateBounds();
    return new BoundingBox(image, newTopLeft, newBottomLeft, newTopRight, newBottomRight);
  }

   /**
    * Shares the source's corner objects and skips the constructor's checks, relying on the source
    * having passed them.
    */
   BoundingBox(BoundingBox boundingBox) {
    initialize(boundingBox.image, boundingBox.topLeft, boundingBox.bottomLeft, boundingBox.topRight, boundingBox.bottomRight);
  }

  /**
   * If either box is null, the other is returned as is, so two nulls give null. Otherwise the left
   * box's image and left corners are combined with the right box's right corners and checked
   * again.
   */
  static BoundingBox merge(BoundingBox leftBox, BoundingBox rightBox) throws BoundsException {
    if (leftBox == null) {
      return rightBox;
    }

    if (rightBox == null) {
      return leftBox;
    }

    return new BoundingBox(leftBox.image, leftBox.topLeft, leftBox.bottomLeft, rightBox.topRight, rightBox.bottomRight);
  }

   Point getBottomLeft() {
    return bottomLeft;
  }

   Point getBottomRight() {
    return bottomRight;
  }

   int getMaxX() {
    return maxX;
  }

   int getMaxY() {
    return maxY;
  }

   int getMinX() {
    return minX;
  }

   int getMinY() {
    return minY;
  }

   Point getTopLeft() {
    return topLeft;
  }

   Point getTopRight() {
    return topRight;
  }

}
