/*
 * Checks the XML reader and writer for spaces: nodes with coordinates become elements and a
 * relation named metric, binary and valued relations are read in, saving and reloading keeps
 * nodes, relation labels and links, and the inverted reader reverses every link. A missing or
 * malformed file yields an empty space after an error is printed.
 */
package TelsaFen;

import TalleRo.Ball;
import TalleRo.Elmt;
import TalleRo.PretopoSpace;
import TalleRo.Relation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class PretopoFileTest {
    /**
     * Three nodes with x and y, b also with z; R links a to b and c to b, and V links a to c with
     * weight 0.25.
     */
    static final String XML = "<space><nodes>"
            + "<item><label>a</label><x>0</x><y>0</y></item>"
            + "<item><label>b</label><x>1</x><y>0</y><z>0.5</z></item>"
            + "<item><label>c</label><x>4</x><y>0</y></item>"
            + "</nodes><links>"
            + "<binary><label>R</label><relation><item1>a</item1><item2>b</item2>"
            + "<item1>c</item1><item2>b</item2></relation></binary>"
            + "<valued><label>V</label><relation><item1>a</item1><item2>c</item2><value>0.25</value></relation></valued>"
            + "</links></space>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the content to a new temporary file and returns its path.
     */
    String write(String content) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f.getPath();
    }

    /**
     * Wraps each label in an Elmt, since loaded spaces hold Elmt objects rather than strings.
     */
    static Set set(Object... elts) {
        Set s = new HashSet();
        for (Object o : elts) s.add(new Elmt(o.toString()));
        return s;
    }

    @Test
    public void savedSpaceLoadsBackTheSame() throws Exception {
        PretopoSpace ps = PretopoFile.loadXML(write(XML));
        String saved = tmp.newFile().getPath();
        PretopoFile.saveXML(saved, ps);
        PretopoSpace back = PretopoFile.loadXML(saved);

        assertEquals(ps.getNodeSet(), back.getNodeSet());
        // Relation labels, and then the links of R and V, must survive the round trip.
        assertEquals(ps.getEdgeSet().getEdgeSet().keySet(), back.getEdgeSet().getEdgeSet().keySet());
        for (String label : new String[] {"R", "V"})
            assertEquals(ps.getEdgeSet().getRelation(label).getRelationSet(), back.getEdgeSet().getRelation(label).getRelationSet());
        // The optional z coordinate is kept too.
        assertEquals(0.5, ((Elmt) back.getElementbyName("b")).z, 0);
        assertEquals(ps.pseudoclosure(set("a"), "metric", new Ball(1.2)), back.pseudoclosure(set("a"), "metric", new Ball(1.2)));
        // a path that cannot be opened: the error is printed, nothing is written
        File unwritable = new File(tmp.getRoot(), "none/space.xml");
        PretopoFile.saveXML(unwritable.getPath(), ps);
        assertFalse(unwritable.exists());
    }

    @Test
    public void loadsNodesCoordinatesAndRelations() throws Exception {
        PretopoSpace ps = PretopoFile.loadXML(write(XML));
        assertEquals(set("a", "b", "c"), ps.getNodeSet());
        // Three relations: R, V and the metric relation built from the coordinates.
        assertEquals(3, ps.getEdgeSet().getNbRelations());
        // a and c both link to b.
        assertEquals(set("a", "b", "c"), ps.pseudoclosure(set("b"), "R", null));
        // a links to c with 0.25, which reaches the threshold.
        assertEquals(set("a", "c"), ps.pseudoclosure(set("c"), "V", 0.25));
        // b is at distance 1 from a, inside 1.2, and c at 4 is not.
        assertEquals(set("a", "b"), ps.pseudoclosure(set("a"), "metric", new Ball(1.2)));
    }

    @Test
    public void invertedFileReversesEveryLink() throws Exception {
        PretopoSpace ps = PretopoInvFile.loadXML(write(XML));
        // With R reversed, b links to a and c and nothing links to b.
        assertEquals(set("b"), ps.pseudoclosure(set("b"), "R", null));
        assertEquals(set("b", "c"), ps.pseudoclosure(set("c"), "R", null));
        // V reversed makes c link to a, so c joins the pseudoclosure of a and nothing is added to
        // c.
        assertEquals(set("a", "c"), ps.pseudoclosure(set("a"), "V", 0.25));
        assertEquals(set("c"), ps.pseudoclosure(set("c"), "V", 0.25));
    }

    @Test
    public void missingFileGivesAnEmptySpace() throws Exception {
        // Standard output is captured to read the error message and restored in the finally block
        // even if an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            PretopoSpace ps = PretopoFile.loadXML(new File(tmp.getRoot(), "none.xml").getPath());
            assertEquals(0, ps.getNbElmts());
        } finally {
            System.setOut(out);
        }
        assertEquals("File not found.", buf.toString().trim());
        // a malformed file: the parser's error is printed, the space is empty
        String bad = write("<space><nodes>");
        assertEquals(0, PretopoFile.loadXML(bad).getNbElmts());
        assertEquals(0, PretopoInvFile.loadXML(bad).getNbElmts());
    }
}
