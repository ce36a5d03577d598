/*
 * Checks that a metric relation measures Euclidean distance in three dimensions, gives a 2D point
 * from the first two coordinates, and links each pair of elements within the ball's radius,
 * storing the distance as the link value.
 */
package TalleRo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;

import static org.junit.Assert.*;

public class RelationMTest {
    @Test
    public void distanceAndLinksWithinTheBall() {
        RelationM<String> m = new RelationM<String>("metric");
        m.set_coord("a", new ArrayList<Double>(Arrays.asList(0.0, 0.0, 0.0)));
        m.set_coord("b", new ArrayList<Double>(Arrays.asList(1.0, 2.0, 2.0)));
        m.set_coord("c", new ArrayList<Double>(Arrays.asList(9.0, 0.0, 0.0)));
        // The square root of 1 + 4 + 4 is 3.
        assertEquals(3.0, m.distance("a", "b"), 1e-9);
        assertEquals(1.0, m.get_coord2D("b").getX(), 0);
        assertEquals(2.0, m.get_coord2D("b").getY(), 0);

        m.fillRelationList(new HashSet<String>(Arrays.asList("a", "b", "c")), new Ball(3));
        HashMap<String, HashMap<String, Object>> links = m.getRelationSet();
        // b lies exactly on radius 3, so the boundary counts, and the link is stored in both
        // directions.
        assertEquals(3.0, links.get("a").get("b"));
        assertEquals(3.0, links.get("b").get("a"));
        assertFalse(links.get("a").containsKey("c"));
        // c is 9 from a and 3 from b... is not linked to either, so it holds no entry or at most
        // one.
        assertFalse(links.containsKey("c") && links.get("c").size() > 1);
    }
}
