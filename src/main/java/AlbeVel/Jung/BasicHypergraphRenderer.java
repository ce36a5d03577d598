package AlbeVel.Jung;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Hypergraph;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.renderers.BasicRenderer;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Renderer for a layout over a PseudoHypergraph: the hyperedges first, then the vertices
 */
public class BasicHypergraphRenderer<V, E>
        extends BasicRenderer<V, E>
{
    public BasicHypergraphRenderer() {
        setEdgeRenderer(new BasicHyperedgeRenderer<V,E>());
        setVertexRenderer(new BasicHypervertexRenderer<V,E>());
    }

    public void render(RenderContext<V,E> rc, Layout<V,E> layout) {
        Hypergraph<V,E> hg = ((PseudoHypergraph<V,E>)layout.getGraph()).getHypergraph();
        for (E e : hg.getEdges())
            renderEdge(rc, layout, e);
        // the pseudo-hypergraph has no edge: this draws the vertices
        super.render(rc, layout);
    }

    public static <V,E> int indexOfHyperedge(Hypergraph<V,E> hg, E e) {
        return new ArrayList<E>(hg.getEdges()).indexOf(e);
    }

    /**
     * @return a distinct colour for each index, opaque or translucent
     */
    public static Color colorFromIndex(int index, boolean opaque) {
        // golden ratio steps spread the hues
        Color c = Color.getHSBColor((float)((index * 0.618033988749895) % 1.0), 0.8f, 0.9f);
        return opaque ? c : new Color(c.getRed(), c.getGreen(), c.getBlue(), 80);
    }
}
