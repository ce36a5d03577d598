package AlbeVel.Jung;

import java.awt.geom.Point2D;
import java.util.Comparator;

/**
 * Orders points by their orientation around a pivot point (the origin by default).
 * Collinear points are ordered by their distance from the pivot, farthest first.
 */
class AngleComparator implements Comparator<Point2D> {

    Point2D pivot;

    AngleComparator() {
        pivot = new Point2D.Double(0, 0);
    }

    AngleComparator(Point2D pivot) {
        this.pivot = pivot;
    }

    public int compare(Point2D p1, Point2D p2) {
        // The orientation sign decides the order: a negative value puts p1 after p2, a positive
        // one puts it first.
        double d = BasicHyperedgeRenderer.checkOrientation(pivot, p1, p2);
        if (d < 0) {
            return 1;
        } else if (d > 0) {
            return -1;
        } else {
            // Squared distances are enough to compare, since the square root keeps the order.
            double dist1 = (Math.pow(p1.getY()-pivot.getY(), 2) + Math.pow(p1.getX()-pivot.getX(), 2));
            double dist2 = (Math.pow(p2.getY()-pivot.getY(), 2) + Math.pow(p2.getX()-pivot.getX(), 2));
            // The closer point sorts later, so the farthest collinear point comes first.
            if (dist1 < dist2) {
                return 1;
            } else if (dist1 > dist2) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
