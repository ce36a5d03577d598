/*
 * Builds a two-element space whose metric relation places a at x 8, y 2 and b at x 1, y 4, then
 * checks that a grid view colours the cell of each element in a group and that clearing the groups
 * turns that cell white again.
 */
package AlbeVel.Grid;

import TalleRo.PretopoEdges;
import TalleRo.PretopoSpace;
import TalleRo.RelationM;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import static org.junit.Assert.*;

public class PretopoVisualizationTest {
    @Test
    public void groupColoursTheCellsAtItsCoordinatesAndClearingWhitensThem() {
        PretopoSpace ps = new PretopoSpace(new HashSet(Arrays.asList("a", "b")), new PretopoEdges());
        RelationM m = new RelationM("metric");
        m.set_coord("a", 8, 2);
        m.set_coord("b", 1, 4);
        ps.getEdgeSet().addRelation(m);
        // 10 cells along x, 5 along y
        PretopoVisualization vis = new PretopoVisualization(ps, "metric", 10, 5, 20);
        vis.setGroup(new HashSet(Arrays.asList("a")), Color.RED);

        CellPanel panel = vis.getPanel();
        assertEquals(10, panel.nbCols);
        assertEquals(5, panel.nbRows);
        // The colour grid is indexed row first, so a at x 8, y 2 owns colors[2][8]; b, at x 1, y
        // 4, is in no group and its cell stays white.
        assertEquals(Color.RED, panel.colors[2][8]);
        assertEquals(Color.WHITE, panel.colors[4][1]);

        vis.clearGroups();
        assertEquals(Color.WHITE, panel.colors[2][8]);
    }
}
