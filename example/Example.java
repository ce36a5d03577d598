/*
 * Reads a space from the XML file named by the first argument and works from the singleton set
 * holding node a; the MCP groups of friends are numbered and handed to the visualization, which a
 * window then shows.
 */
import AlbeVel.Prefuse.PretopoVisualization;
import TalleRo.Ball;
import TalleRo.PretopoSpace;
import TelsaFen.PretopoFile;

import java.util.ArrayList;
import java.util.Set;

import javax.swing.JFrame;

/**
 * Loads a space file, prints pseudoclosures, closures and MCP groups, then shows the space
 * Run: java -cp target/classes:DEPENDENCIES example/Example.java example/space.xml
 */
public class Example {
    public static void main(String[] args) {
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before anything is
        // printed.
        PretopoSpace ps = PretopoFile.loadXML(args[0]);
        System.out.println("nodes: " + ps.getNodeSet());
        Set a = ps.singleton(ps.getElementbyName("a"));

        // Each case pairs a relation name with the extra value that both pseudoclosure and closure
        // take: null for friends, the number 0.3 for trust and a Ball for metric.
        Object[][] cases = {{"friends", null}, {"trust", 0.3}, {"metric", new Ball(1.5)}};
        for (Object[] c : cases) {
            String rel = (String)c[0];
            System.out.println(rel + ": pseudoclosure of a = " + ps.pseudoclosure(a, rel, c[1])
                    + ", closure of a = " + ps.closure(a, rel, c[1]));
        }

        ArrayList<Set> groups = ps.MCP("friends", null);
        System.out.println("MCP groups of friends: " + groups);

        // nodes drawn at their coordinates, with the links of friends
        ArrayList<String> rels = new ArrayList<String>();
        rels.add("metric");
        rels.add("friends");
        PretopoVisualization vis = new PretopoVisualization(ps, rels, PretopoVisualization.FIXED);
        // Groups are numbered from 1 in list order, so the third MCP group gets 3.
        for (int i = 0; i < groups.size(); i++)
            vis.setGroup(groups.get(i), i + 1);
        JFrame frame = new JFrame("Pretopology example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(vis);
        frame.setSize(600, 600);
        frame.setVisible(true);
    }
}
