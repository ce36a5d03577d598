/*
 * Exercises the prefuse view of a space with five nodes, a metric relation and a binary relation
 * R. It checks where nodes are placed in fixed and grid modes, that a group becomes an aggregate
 * whose hull polygon encloses its nodes, that dragging the aggregate moves every member, that
 * double clicks toggle selection colours, and that links can be hidden. Helpers find visual items
 * by label and build mouse events; a polling helper waits for values that appear later, such as
 * the hull polygon.
 */
package AlbeVel.Prefuse;

import TalleRo.PretopoEdges;
import TalleRo.PretopoSpace;
import TalleRo.Relation;
import TalleRo.RelationM;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import prefuse.visual.AggregateItem;
import prefuse.visual.VisualItem;

import static org.junit.Assert.*;

public class PretopoVisualizationTest {
    static Set set(Object... elts) {
        return new HashSet(Arrays.asList(elts));
    }

    /**
     * Nodes sit on a 4 by 4 square in metric units, with b one unit from a; R links a to b and c
     * to d.
     */
    static PretopoVisualization view(int mode) {
        PretopoSpace ps = new PretopoSpace(set("a", "b", "c", "d", "e"), new PretopoEdges());
        RelationM m = new RelationM("metric");
        m.set_coord("a", 0, 0);
        m.set_coord("b", 1, 0);
        m.set_coord("c", 4, 4);
        m.set_coord("d", 0, 4);
        m.set_coord("e", 4, 0);
        Relation r = new Relation("R");
        r.addLink("a", "b");
        r.addLink("c", "d");
        ps.getEdgeSet().addRelation(m);
        ps.getEdgeSet().addRelation(r);
        return new PretopoVisualization(ps, new ArrayList<String>(Arrays.asList("metric", "R")), mode);
    }

    /**
     * Scans every node item and returns the one whose label matches, or null when none does.
     */
    static VisualItem node(PretopoVisualization vis, String label) {
        Iterator itr = vis.getVisualization().items("graph.nodes");
        while (itr.hasNext()) {
            VisualItem item = (VisualItem) itr.next();
            if (item.get("label").equals(label)) return item;
        }
        return null;
    }

    static AggregateItem aggregate(PretopoVisualization vis) {
        Iterator itr = vis.getVisualization().items("aggregates");
        return itr.hasNext() ? (AggregateItem) itr.next() : null;
    }

    /**
     * Polls up to 100 times with 50 ms pauses, about five seconds, and then asserts the condition
     * once more so a timeout fails the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    static MouseEvent mouse(PretopoVisualization vis, int x, int y, int clicks) {
        // A button 1 press at (x, y); the click count is the last free argument, so 2 stands for a
        // double click.
        return new MouseEvent(vis, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1);
    }

    @Test
    public void groupIsDrawnAsAHullAroundItsNodes() throws Exception {
        PretopoVisualization vis = view(PretopoVisualization.FIXED);
        // b's metric x of 1 is shown at 50, a scale that also puts e, at x 4, on 200.
        assertEquals(50, node(vis, "b").getX(), 0);
        // without co-ordinates the nodes are not fixed
        PretopoSpace plain = new PretopoSpace(set("a", "b"), new PretopoEdges());
        VisualItem a = node(new PretopoVisualization(plain, new ArrayList<String>(), PretopoVisualization.FIXED), "a");
        assertFalse(a.getBoolean("fixed"));
        // The group's colour is given by palette index here and by a Color in the drag test.
        vis.setGroup(set("a", "b"), 2);
        AggregateItem agg = aggregate(vis);
        assertEquals(vis.getPaletteColor(2), agg.getFillColor());
        waitFor(() -> agg.get(VisualItem.POLYGON) != null);

        // The polygon is a flat array of x, y pairs, rebuilt into a closed path to test
        // containment.
        float[] poly = (float[]) agg.get(VisualItem.POLYGON);
        Path2D hull = new Path2D.Double();
        hull.moveTo(poly[0], poly[1]);
        for (int i = 2; i < poly.length; i += 2)
            hull.lineTo(poly[i], poly[i + 1]);
        hull.closePath();
        assertTrue(hull.contains(node(vis, "a").getBounds()));
        assertTrue(hull.contains(node(vis, "b").getBounds()));
        // e sits at (200, 0), well outside a hull around a at 0 and b at 50.
        assertFalse(hull.contains(node(vis, "e").getX(), node(vis, "e").getY()));

        vis.clearGroups();
        assertNull(aggregate(vis));
    }

    @Test
    public void draggingAGroupMovesAllItsNodes() {
        PretopoVisualization vis = view(PretopoVisualization.FIXED);
        vis.setGroup(set("a", "b"), Color.RED);
        AggregateItem agg = aggregate(vis);
        AggregateDragControl drag = new AggregateDragControl();
        // Entering the aggregate must set its hover flag before a press is handled.
        drag.itemEntered(agg, mouse(vis, 10, 10, 0));
        assertTrue(agg.isHover());

        drag.itemPressed(agg, mouse(vis, 10, 10, 1));
        // Pressing at (10, 10) and dragging to (40, 30) is a move of (30, 20): a goes from (0, 0)
        // to (30, 20) and b from (50, 0) to (80, 20), while e, outside the group, stays at x 200.
        drag.itemDragged(agg, mouse(vis, 40, 30, 1));
        assertEquals(30, node(vis, "a").getX(), 1e-9);
        assertEquals(20, node(vis, "a").getY(), 1e-9);
        assertEquals(80, node(vis, "b").getX(), 1e-9);
        assertEquals(20, node(vis, "b").getY(), 1e-9);
        assertEquals(200, node(vis, "e").getX(), 1e-9);
    }

    @Test
    public void doubleClickSelectsThenDeselectsANode() {
        PretopoVisualization vis = view(PretopoVisualization.FIXED);
        PretopoVisualization.PretopoNodeDragControl control = vis.new PretopoNodeDragControl();
        VisualItem a = node(vis, "a");
        // A double click adds a to the selection, records it as the last item clicked and paints
        // it yellow; the same double click again removes it and paints it white.
        control.itemPressed(a, mouse(vis, 0, 0, 2));
        assertEquals(set("a"), vis.getSelectedNodes());
        assertEquals("a", vis.getLastItemClicked());
        assertEquals(Color.YELLOW.getRGB(), a.getFillColor());
        control.itemPressed(a, mouse(vis, 0, 0, 2));
        assertEquals(set(), vis.getSelectedNodes());
        assertEquals(Color.WHITE.getRGB(), a.getFillColor());

        // Setting and clearing the selection from code updates fill colours the same way as clicks
        // do.
        vis.setSelectedNodes(set("b", "c"));
        assertEquals(Color.YELLOW.getRGB(), node(vis, "b").getFillColor());
        vis.clearSelectedNodes();
        assertEquals(set(), vis.getSelectedNodes());
        assertEquals(Color.WHITE.getRGB(), node(vis, "b").getFillColor());
    }

    @Test
    public void gridPlacesEveryNodeOnItsOwnCell() throws Exception {
        PretopoVisualization vis = view(PretopoVisualization.GRID);
        Set<String> cells = new HashSet<String>();
        // Grid placement appears later, so the check is polled until the five visible nodes occupy
        // five distinct positions.
        waitFor(() -> {
            cells.clear();
            Iterator itr = vis.getVisualization().visibleItems("graph.nodes");
            while (itr.hasNext()) {
                VisualItem item = (VisualItem) itr.next();
                cells.add(item.getX() + "," + item.getY());
            }
            return cells.size() == 5;
        });
        Iterator itr = vis.getVisualization().items("graph.edges");
        while (itr.hasNext())
            assertTrue(((VisualItem) itr.next()).isVisible());
    }

    @Test
    public void linksCanBeHiddenAndShown() {
        PretopoVisualization vis = view(PretopoVisualization.FIXED);
        VisualItem edge = (VisualItem) vis.getVisualization().items("graph.edges").next();
        // Each call flips the state: the first hides the edge items, the second shows them again.
        vis.changeLinksState();
        assertFalse(vis.getShowLinksState());
        assertFalse(edge.isVisible());
        vis.changeLinksState();
        assertTrue(edge.isVisible());
    }
}
