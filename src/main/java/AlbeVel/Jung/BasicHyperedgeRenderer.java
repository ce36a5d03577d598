package AlbeVel.Jung;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Hypergraph;
import edu.uci.ics.jung.visualization.Layer;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.renderers.BasicEdgeRenderer;
import edu.uci.ics.jung.visualization.transform.shape.GraphicsDecorator;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Draws a hyperedge as the convex hull around its vertices
 */
public class BasicHyperedgeRenderer<V, E>
        extends BasicEdgeRenderer<V, E>
{
    // distance between a vertex centre and the hull
    private static final int MARGIN = 15;

    public void paintEdge(RenderContext<V,E> rc, Layout<V,E> layout, E e) {
        Graph<V,E> g = layout.getGraph();
        if ( !(g instanceof PseudoHypergraph) )
            throw new Error("renderer requires pseudo-hypergraph");
        Hypergraph<V,E> hg = ((PseudoHypergraph<V,E>)g).getHypergraph();
        GraphicsDecorator gd = rc.getGraphicsContext();

        // corners of a square around each vertex, so that one or two vertices still give a hull
        ArrayList<Point2D> points = new ArrayList<Point2D>();
        for (V v : hg.getIncidentVertices(e))
        {
            Point2D p = rc.getMultiLayerTransformer().transform(Layer.LAYOUT, layout.transform(v));
            for (int dx=-MARGIN; dx<=MARGIN; dx+=2*MARGIN)
                for (int dy=-MARGIN; dy<=MARGIN; dy+=2*MARGIN)
                    points.add(new Point2D.Double(p.getX()+dx, p.getY()+dy));
        }
        List<Point2D> hull = convexHull(points);
        if (hull.isEmpty())
            return;

        GeneralPath path = new GeneralPath();
        path.moveTo((float)hull.get(0).getX(), (float)hull.get(0).getY());
        for (int i=1; i<hull.size(); i++)
            path.lineTo((float)hull.get(i).getX(), (float)hull.get(i).getY());
        path.closePath();

        int index = BasicHypergraphRenderer.indexOfHyperedge(hg, e);
        gd.setColor(BasicHypergraphRenderer.colorFromIndex(index, false));
        gd.fill(path);
        gd.setColor(BasicHypergraphRenderer.colorFromIndex(index, true).darker());
        gd.draw(path);
    }

    /**
     * Graham scan: the points are sorted around the lowest one, then each point that does not
     * turn left is dropped
     * @return the corners of the convex hull, in order
     */
    static List<Point2D> convexHull(Collection<Point2D> points) {
        ArrayList<Point2D> hull = new ArrayList<Point2D>();
        if (points.isEmpty())
            return hull;
        Point2D pivot = null;
        for (Point2D p : points)
            if (pivot == null || p.getY() < pivot.getY() || (p.getY() == pivot.getY() && p.getX() < pivot.getX()))
                pivot = p;
        ArrayList<Point2D> sorted = new ArrayList<Point2D>();
        for (Point2D p : points)
            if (!p.equals(pivot))
                sorted.add(p);
        Collections.sort(sorted, new AngleComparator(pivot));

        hull.add(pivot);
        Point2D last = null;
        for (Point2D p : sorted)
        {
            // of the points in the same direction, the farthest comes first and is the only one kept
            if (last != null && checkOrientation(pivot, last, p) == 0)
                continue;
            last = p;
            while (hull.size() > 1 && checkOrientation(hull.get(hull.size()-2), hull.get(hull.size()-1), p) <= 0)
                hull.remove(hull.size()-1);
            hull.add(p);
        }
        return hull;
    }

    /**
     * @return the cross product of (p1 - pivot) and (p2 - pivot), whose sign tells the turn from p1 to p2
     */
    public static double checkOrientation(Point2D pivot, Point2D p1, Point2D p2) {
        return (p1.getX()-pivot.getX())*(p2.getY()-pivot.getY()) - (p1.getY()-pivot.getY())*(p2.getX()-pivot.getX());
    }
}
