package AlbeVel.Jung;

import edu.uci.ics.jung.graph.Hypergraph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

/**
 * Graph holding the vertices of a hypergraph, so that any layout can place them;
 * the hyperedges are drawn from the wrapped hypergraph
 */
public class PseudoHypergraph<V, E>
        extends UndirectedSparseGraph<V, E>
{
    private Hypergraph<V,E> hypergraph;

    public PseudoHypergraph(Hypergraph<V,E> hg) {
        hypergraph = hg;
        for (V v : hg.getVertices())
            addVertex(v);
    }

    public Hypergraph<V,E> getHypergraph() {
        return hypergraph;
    }
}
