/*
 * Tests the hypergraph renderers at three levels: the convex hull routine on its own, the index
 * that picks each hyperedge's colour, and a full drawing to an image whose pixels are compared
 * with the hull fill and vertex colours. The drawing test places five vertices with a static
 * layout over a PseudoHypergraph, renders them through an image server and reads back single
 * pixels.
 */
package AlbeVel.Jung;

import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.SetHypergraph;
import edu.uci.ics.jung.visualization.VisualizationImageServer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class BasicHypergraphRendererTest {
    static Point2D p(double x, double y) {
        return new Point2D.Double(x, y);
    }

    /**
     * Vertex 3 lies on both A and B, and C holds vertex 5 alone, so its hull is just the square of
     * corners around that vertex.
     */
    static SetHypergraph<Integer, String> hypergraph() {
        SetHypergraph<Integer, String> hg = new SetHypergraph<Integer, String>();
        for (int v = 1; v <= 5; v++)
            hg.addVertex(v);
        hg.addEdge("A", Arrays.asList(1, 2, 3));
        hg.addEdge("B", Arrays.asList(3, 4));
        hg.addEdge("C", Arrays.asList(5));
        return hg;
    }

    @Test
    public void hullKeepsOnlyTheCorners() {
        // A 10 by 10 square with its edge midpoints and inner points: the pivot is (0, 0), the
        // lowest point, and the midpoints drop out as collinear, leaving the corners in angle
        // order.
        List<Point2D> points = Arrays.asList(p(5, 5), p(10, 10), p(0, 5), p(10, 0), p(5, 0),
                p(0, 10), p(10, 5), p(3, 7), p(0, 0));
        assertEquals(Arrays.asList(p(0, 0), p(10, 0), p(10, 10), p(0, 10)), BasicHyperedgeRenderer.convexHull(points));
        // The second point equals the pivot and is filtered out before sorting, so the hull is the
        // single point.
        assertEquals(Arrays.asList(p(1, 1)), BasicHyperedgeRenderer.convexHull(Arrays.asList(p(1, 1), p(1, 1))));
    }

    @Test
    public void hyperedgeIndexIsItsPositionAmongTheEdges() {
        SetHypergraph<Integer, String> hg = hypergraph();
        List<String> edges = new ArrayList<String>(hg.getEdges());
        for (int i = 0; i < edges.size(); i++)
            assertEquals(i, BasicHypergraphRenderer.indexOfHyperedge(hg, edges.get(i)));
        // The index comes from indexOf over the edge list, so an edge outside the hypergraph gives
        // -1.
        assertEquals(-1, BasicHypergraphRenderer.indexOfHyperedge(hg, "D"));
    }

    // colour c drawn with its alpha over the background
    static void assertBlend(Color c, Color bg, int rgb) {
        // Each channel should be the colour weighted by its alpha plus the background weighted by
        // the rest, within 3 levels to allow for rounding in compositing.
        Color got = new Color(rgb);
        double a = c.getAlpha() / 255.0;
        assertEquals(c.getRed() * a + bg.getRed() * (1 - a), got.getRed(), 3);
        assertEquals(c.getGreen() * a + bg.getGreen() * (1 - a), got.getGreen(), 3);
        assertEquals(c.getBlue() * a + bg.getBlue() * (1 - a), got.getBlue(), 3);
    }

    @Test
    public void hyperedgesAreDrawnAsHullsAndVerticesAsPies() {
        SetHypergraph<Integer, String> hg = hypergraph();
        StaticLayout<Integer, String> layout = new StaticLayout<Integer, String>(new PseudoHypergraph<Integer, String>(hg));
        layout.setSize(new Dimension(300, 300));
        // The pixels read below are taken at these layout coordinates, with hull corners 15 units
        // out from each vertex.
        double[][] at = {{50, 50}, {150, 50}, {100, 150}, {100, 250}, {250, 250}};
        for (int v = 1; v <= 5; v++)
            layout.setLocation(v, p(at[v - 1][0], at[v - 1][1]));
        VisualizationImageServer<Integer, String> vv = new VisualizationImageServer<Integer, String>(layout, new Dimension(300, 300));
        vv.setRenderer(new BasicHypergraphRenderer<Integer, String>());

        BufferedImage img = (BufferedImage) vv.getImage(p(150, 150), new Dimension(300, 300));
        // No hull reaches (250, 40): A spans y 35 to 165 and x 35 to 165, B sits at x 85 to 115,
        // and C starts at y 235.
        Color bg = new Color(img.getRGB(250, 40));
        Color a = BasicHypergraphRenderer.colorFromIndex(BasicHypergraphRenderer.indexOfHyperedge(hg, "A"), false);
        Color b = BasicHypergraphRenderer.colorFromIndex(BasicHypergraphRenderer.indexOfHyperedge(hg, "B"), true);
        // (100, 80) is inside A's triangle and above B's hull, which starts at y 135, so only A's
        // translucent fill covers it.
        assertBlend(a, bg, img.getRGB(100, 80));
        // y 40 lies between the top edge of A's hull at y 35 and the vertices at y 50.
        assertBlend(a, bg, img.getRGB(100, 40));
        assertEquals(bg.getRGB(), img.getRGB(100, 10));
        // At y 120 the right edge of A's hull, from (165, 65) to (115, 165), is near x 137, so x
        // 200 is outside every hull.
        assertEquals(bg.getRGB(), img.getRGB(200, 120));
        // (262, 262) lies inside the square from 235 to 265 around vertex 5, the only hull of C.
        assertBlend(BasicHypergraphRenderer.colorFromIndex(BasicHypergraphRenderer.indexOfHyperedge(hg, "C"), false), bg, img.getRGB(262, 262));
        // vertex 3 lies on A and B: one slice of each
        HashSet<Integer> slices = new HashSet<Integer>(Arrays.asList(img.getRGB(100, 145), img.getRGB(100, 155)));
        assertEquals(new HashSet<Integer>(Arrays.asList(b.getRGB(),
                BasicHypergraphRenderer.colorFromIndex(BasicHypergraphRenderer.indexOfHyperedge(hg, "A"), true).getRGB())), slices);
    }
}
