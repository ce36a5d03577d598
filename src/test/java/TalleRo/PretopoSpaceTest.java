/*
 * Checks the pretopological operators of PretopoSpace on a six-element space built from one binary
 * relation, with extra cases for valued and metric relations, the precomputed table mode,
 * separation tests, closed subsets, the structure tree, pseudodistances, clustering, partitions
 * and centres. Small helper spaces, a directed graph and a symmetric one, cover cases the main
 * relation cannot show. Expected values are traced by hand from the closures listed below.
 */
package TalleRo;

import TelsaFen.SetTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class PretopoSpaceTest {
    // R: x -> y puts x in the pseudoclosure of any set holding y
    // a <-> b, c -> b, d -> c, e <-> f ; closures: a,b: abcd  c: cd  d: d  e,f: ef
    private PretopoSpace ps;
    private Relation r;

    static Set set(Object... elts) {
        return new HashSet(Arrays.asList(elts));
    }

    /**
     * Comparing as sets makes order and duplicates in the returned list irrelevant.
     */
    static Set<Set> sets(ArrayList<Set> l) {
        return new HashSet<Set>(l);
    }

    @Before
    public void setUp() {
        ps = new PretopoSpace(set("a", "b", "c", "d", "e", "f"), new PretopoEdges());
        r = new Relation("R");
        r.addSymLink("a", "b");
        r.addLink("c", "b");
        r.addLink("d", "c");
        r.addSymLink("e", "f");
        ps.getEdgeSet().addRelation(r);
    }

    @Test
    public void pseudoclosureOfBinaryRelation() {
        // Only b links to a, so b alone joins.
        assertEquals(set("a", "b"), ps.pseudoclosure(set("a"), "R", null));
        // Both a and c link to b.
        assertEquals(set("a", "b", "c"), ps.pseudoclosure(set("b"), "R", null));
        // a link added to a copy stays out of the original
        new Relation(r).addLink("a", "c");
        assertEquals(set("c", "d"), ps.pseudoclosure(set("c"), "R", null));
    }

    @Test
    public void pseudoclosureOfValuedRelationAddsTheWeightsTowardTheSet() {
        // c links to a and b with 0.3 each, d links to a with 0.4, and nothing links to c or d
        // from the set.
        RelationV v = new RelationV("V");
        v.addLink("c", "a", 0.3);
        v.addLink("c", "b", 0.3);
        v.addLink("d", "a", 0.4);
        ps.getEdgeSet().addRelation(v);
        // c's weights toward {a, b} sum to 0.6, which reaches 0.5, while d's 0.4 does not.
        assertEquals(set("a", "b", "c"), ps.pseudoclosure(set("a", "b"), "V", 0.5));
        // At 1 neither sum is enough, so the set is unchanged.
        assertEquals(set("a", "b"), ps.pseudoclosure(set("a", "b"), "V", 1));
        // At 0.4 d is added too, so a sum equal to the threshold counts.
        assertEquals(set("a", "b", "c", "d"), ps.pseudoclosure(set("a", "b"), "V", 0.4));
    }

    @Test
    public void pseudoclosureOfMetricRelationWithBall() {
        RelationM m = new RelationM("M");
        m.set_coord("a", 0, 0);
        m.set_coord("b", 1, 0);
        m.set_coord("c", 2.2, 0);
        m.set_coord("d", 9, 0);
        m.set_coord("e", 9, 9);
        m.set_coord("f", 0, 9);
        ps.getEdgeSet().addRelation(m);
        // With radius 1.5, b at distance 1 joins and c at 2.2 does not.
        assertEquals(set("a", "b"), ps.pseudoclosure(set("a"), "M", new Ball(1.5)));
        // The closure repeats the step: c is 1.2 from b, so it joins in the second round, and d at
        // 9 never does.
        assertEquals(set("a", "b", "c"), ps.closure(set("a"), "M", new Ball(1.5)));
        // d excludes the element itself from the set it looks at
        assertEquals(set("b"), ps.d(set("a"), "M", new Ball(1.5)));
    }

    @Test
    public void tableModeAnswersFromTheComputedTable() {
        // The table is built from R as it stands now, before the e to a link is added.
        ps.ComputeTable("R", null);
        r.addLink("e", "a"); // not in the table
        ps.getEdgeSet().setAlluseTR(true);
        assertEquals(set("a", "b"), ps.pseudoclosure(set("a"), "R", null));
        // From the table, {a, b, c} grows by d, which links to c.
        assertEquals(set("a", "b", "c", "d"), ps.pseudoclosure(set("a", "b", "c"), "R", null));
        // a set the table does not hold is its own pseudoclosure
        assertEquals(set("a", "d"), ps.pseudoclosure(set("a", "d"), "R", null));
        // Switching only R back to live links brings in e, added after the table was built.
        r.setuseTR(false);
        assertEquals(set("a", "b", "e"), ps.pseudoclosure(set("a"), "R", null));
    }

    @Test
    public void interiorClosureOpening() {
        // The interior is the complement of the pseudoclosure of the complement: {a, d, e, f}
        // grows by b, leaving c alone outside.
        assertEquals(set("c"), ps.interior(set("b", "c"), "R", null));
        // The closure of {a} grows one element per round: {a, b}, then c, then d.
        assertEquals(set("a", "b", "c", "d"), ps.closure(set("a"), "R", null));
        assertEquals(set("d"), ps.closure(set("d"), "R", null));
        // The interior of {b, c} is {c}, and the interior of {c} is empty because c links to b in
        // the complement, so the opening is empty.
        assertEquals(set(), ps.opening(set("b", "c"), "R", null));
        // Nothing in {e, f} links into {a, b, c, d}, so the interior of {e, f} is itself and stays
        // fixed.
        assertEquals(set("e", "f"), ps.opening(set("e", "f"), "R", null));
    }

    @Test
    public void otherOperators() {
        assertEquals(set("a", "c"), ps.d(set("b"), "R", null));
        // Equals {b, c} less its interior {c}.
        assertEquals(set("b"), ps.b(set("b", "c"), "R", null));
        assertEquals(set("a", "c"), ps.o(set("b"), "R", null));
        // Equals the pseudoclosure {a, b, c, d} less the interior {c}.
        assertEquals(set("a", "b", "d"), ps.f(set("b", "c"), "R", null));
        assertEquals(set("d"), ps.c(set("c", "d"), "R", null));
        // Equals the complement of the pseudoclosure {a, b, c} of {b}.
        assertEquals(set("d", "e", "f"), ps.e(set("b"), "R", null));
        assertEquals(set("a", "b", "c"), ps.l(set("a", "b", "c", "d"), "a", "R", null));
        // Matches the two elements, a and c, that the pseudoclosure of {b} adds.
        assertEquals(2, ps.PretopoDegree(set("b"), "R", null));
    }

    @Test
    public void separationKinds() {
        Set c = set("c"), a = set("a");
        assertTrue(ps.separated(c, a, PretopoSpace.IS_WEAKLY_SEPARATED, "R", null));
        assertTrue(ps.separated(c, a, PretopoSpace.ARE_WEAKLY_SEPARATED, "R", null));
        assertTrue(ps.separated(c, a, PretopoSpace.IS_SEPARATED, "R", null));
        assertFalse(ps.separated(c, a, PretopoSpace.ARE_SEPARATED, "R", null));
        assertFalse(ps.separated(c, a, PretopoSpace.ARE_STRONGLY_SEPARATED, "R", null));
        assertFalse(ps.separated(set("b"), a, PretopoSpace.IS_WEAKLY_SEPARATED, "R", null));
        // d and e lie in parts with no link between them, so the strongest kind holds.
        assertTrue(ps.separated(set("d"), set("e"), PretopoSpace.ARE_STRONGLY_SEPARATED, "R", null));
    }

    @Test
    public void closedSubsets() {
        ArrayList<Set> fe = ps.getAllElementaryClosedSubsets(ps.getNodeSet(), "R", null);
        // One closed subset per element: a and b both give {a, b, c, d}, and e and f both give {e,
        // f}, so six entries hold four distinct sets.
        assertEquals(6, fe.size());
        assertEquals(set(set("a", "b", "c", "d"), set("c", "d"), set("d"), set("e", "f")), sets(fe));
        assertEquals(set(set("d"), set("e", "f")), sets(ps.getAllMinimalClosedSubsets(fe)));
        assertEquals(set(set("a", "b", "c", "d"), set("e", "f")), sets(ps.getAllMaximalClosedSubsets(fe)));
        // a and b reach each other, as do e and f, while c and d only reach forward.
        assertEquals(set(set("a", "b"), set("c"), set("d"), set("e", "f")),
                sets(ps.getAllStronglyConnectedComponents(ps.getNodeSet(), "R", null)));
        ArrayList<ArrayList<Set>> cc = ps.CoveringClasses("R", null);
        // The first class holds the components that link to no other component; then {c}, which
        // links to b, and then {d}, which links to c.
        assertEquals(set(set("a", "b"), set("e", "f")), sets(cc.get(0)));
        assertEquals(Arrays.asList(set("c")), cc.get(1));
        assertEquals(Arrays.asList(set("d")), cc.get(2));
    }

    @Test
    public void structureTree() {
        SetTree tree = ps.structure(ps.getNodeSet(), "R", null);
        assertEquals(ps.getNodeSet(), tree.getWholeItems());
        // {c, d} is a closed set and appears in the tree; {a, b} is not closed and does not.
        assertTrue(tree.contains(set("c", "d")));
        assertFalse(tree.contains(set("a", "b")));
        int top = -1, middle = -1;
        for (int i = 0; i < tree.tree.size(); i++) {
            if (tree.tree.get(i).set.equals(set("a", "b", "c", "d"))) top = i;
            if (tree.tree.get(i).set.equals(set("c", "d"))) middle = i;
        }
        // Each child equals the node's set less the closed set below it: {a, b, c, d} less {c, d},
        // and {c, d} less {d}.
        assertEquals(set("a", "b"), tree.getChild(top));
        assertEquals(set("c"), tree.getChild(middle));
    }

    @Test
    public void pseudodistances() {
        // The pseudoclosure of {a} takes three steps to reach d: {a, b}, {a, b, c}, then {a, b, c,
        // d}.
        assertEquals(3, ps.pseudodistanceUniD(set("a"), set("d"), "R", null));
        // The closure of {d} is {d} itself, so a is never reached and the result is
        // Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, ps.pseudodistanceUniD(set("d"), set("a"), "R", null));
        assertEquals(0, ps.pseudodistanceUniD(set("a"), set("a"), "R", null));
        // The two-way distance takes the finite direction, three steps from a to d.
        assertEquals(3, ps.pseudodistance(set("d"), set("a"), "R", null));
        // Neither d nor e reaches the other, so both directions are infinite.
        assertEquals(Integer.MAX_VALUE, ps.pseudodistance(set("d"), set("e"), "R", null));
    }

    // a link list "x y" for x -> y over the given nodes
    private PretopoSpace graph(String nodes, String... links) {
        PretopoSpace sp = new PretopoSpace(set((Object[]) nodes.split(" ")), new PretopoEdges());
        Relation g = new Relation("G");
        for (String l : links)
            g.addLink(l.split(" ")[0], l.split(" ")[1]);
        sp.getEdgeSet().addRelation(g);
        return sp;
    }

    @Test
    public void clustering() {
        Set<Set> groups = set(set("a", "b", "c", "d"), set("e", "f"));
        assertEquals(groups, sets(ps.MCP("R", null)));
        assertEquals(groups, sets(ps.MCPR("R", null)));
        // n4 is out of reach of n0, the center of {n0, n2}: the group is not split toward n4
        PretopoSpace sp = graph("n0 n1 n2 n3 n4 n5", "n1 n3", "n2 n0", "n2 n4", "n3 n5", "n4 n3");
        // In the graph n2 links to n0 and n4, and n1, n3 and n5 form a chain; n4 stays in a group
        // of its own.
        assertEquals(set(set("n0", "n2"), set("n1", "n3", "n5"), set("n4")), sets(sp.MCP("G", null)));
        ArrayList<Set> fe = ps.getAllElementaryClosedSubsets(ps.getNodeSet(), "R", null);
        ArrayList centers = ps.getGroupsCenters(new ArrayList<Set>(Arrays.asList(set("a", "b", "c", "d"), set("d"))), fe, "R", null, false);
        // b is the centre found for {a, b, c, d} and d for {d}.
        assertEquals(Arrays.asList("b", "d"), centers);
        ArrayList<Set> l = new ArrayList<Set>(Arrays.asList(set(1, 2, 3), set(1), set(1, 2, 3, 4), set(1, 2)));
        ps.quickSortSet(l, 0, l.size() - 1);
        // The sort orders these nested sets by size, smallest first.
        assertEquals(Arrays.asList(set(1), set(1, 2), set(1, 2, 3), set(1, 2, 3, 4)), l);
    }

    @Test
    public void partitions() {
        // The finest partition matches the strongly connected components found above.
        assertEquals(set(set("a", "b"), set("c"), set("d"), set("e", "f")), sets(ps.FinestPartition("R", null)));
        assertEquals(set(set("a", "b", "c", "d"), set("e", "f")), sets(ps.CoarsestPartition("R", null)));
        // {n2, n3} meets the first class only once that class has grown
        PretopoSpace sp = graph("n0 n1 n2 n3 n4 n5", "n0 n2", "n0 n4", "n1 n4", "n3 n2", "n5 n1");
        // In this graph every node ends up in one class, the whole node set.
        assertEquals(Arrays.asList(sp.getNodeSet()), sp.CoarsestPartition("G", null));
    }

    // p - q - r path, t u v triangle, s alone: a symmetric relation
    private PretopoSpace symmetric(String... nodes) {
        PretopoSpace sp = new PretopoSpace(set((Object[]) nodes), new PretopoEdges());
        Relation s = new Relation("S");
        s.addSymLink("p", "q");
        s.addSymLink("q", "r");
        s.addSymLink("t", "u");
        s.addSymLink("u", "v");
        s.addSymLink("t", "v");
        sp.getEdgeSet().addRelation(s);
        return sp;
    }

    @Test
    public void articulationAndWeakPointsAndEquivalenceClasses() {
        PretopoSpace sp = symmetric("p", "q", "r", "s", "t", "u", "v");
        Set all = new HashSet(sp.getNodeSet());
        // Removing q splits p from r, and the triangle has no such point.
        assertEquals(set("q"), sp.getArticulationPts(all, "S", null));
        assertEquals(set("q"), sp.getArticulationPts(all, 1, "S", null));
        // No single node splits the space into more than two parts.
        assertEquals(set(), sp.getArticulationPts(all, 2, "S", null));
        assertEquals(set("p", "r"), sp.getWeakPts(all, "S", null));
        ArrayList<Set> classes = sp.EquivalenceClasses(all, "S", null);
        // p and r fall in one class, the two ends of the path.
        assertEquals(set(set("s"), set("p", "r"), set("q"), set("t", "u", "v")), sets(classes));
        // The node set must be left unchanged by the calls above; all is a copy taken before them.
        assertEquals(all, sp.getNodeSet());
    }

    @Test
    public void centersByEccentricity() {
        PretopoSpace sp = symmetric("p", "q", "r");
        ArrayList<Set> expected = new ArrayList<Set>(Arrays.asList(set("q"), set("p", "q", "r")));
        // On the path p, q, r, q alone has the smallest eccentricity, and the list then ends with
        // the whole set; both methods must agree.
        assertEquals(expected, sp.eCenters(sp.getNodeSet(), "S", null));
        assertEquals(expected, sp.eCenters2(sp.getNodeSet(), "S", null));
    }
}
