/*
 * Draws each vertex of a PseudoHypergraph as a small pie with one equal slice per incident
 * hyperedge. Each slice is colored by that hyperedge's index through BasicHypergraphRenderer.
 * Black spokes separate slices when there are two or more, a white disc stands in when there are
 * none, and a black outline is always drawn.
 */
package AlbeVel.Jung;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Hypergraph;
import edu.uci.ics.jung.visualization.Layer;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.renderers.BasicVertexRenderer;
import edu.uci.ics.jung.visualization.transform.shape.GraphicsDecorator;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class BasicHypervertexRenderer<V, E>
        extends BasicVertexRenderer<V, E>
{
    

    protected void paintIconForVertex(RenderContext<V,E> rc, V v, Layout<V,E> layout) {
    	final int RADIUS = 10;
        
        Graph<V,E> g = layout.getGraph();
        // Incidences are read from the wrapped hypergraph, so any other graph type stops rendering
        // with an Error.
        if ( !(g instanceof PseudoHypergraph) ) 
            throw new Error("renderer requires pseudo-hypergraph");
        Hypergraph<V,E> hg = ((PseudoHypergraph<V,E>)g).getHypergraph();        
        GraphicsDecorator gd = rc.getGraphicsContext();
 

               
        // make a list of all indices for the edges on this vertex
        ArrayList<Integer> edgeIndices = new ArrayList<Integer>();
        for (E e : hg.getIncidentEdges(v))
            edgeIndices.add(BasicHypergraphRenderer.indexOfHyperedge(hg,e));

        // figure out the (x,y) of the vertex
        Point2D p = layout.transform(v);
        // Converts the layout position into view coordinates so the pie follows panning and
        // zooming.
        p = rc.getMultiLayerTransformer().transform(Layer.LAYOUT, p);
        int x = (int)p.getX();
        int y = (int)p.getY();
        
        
        if (edgeIndices.size() > 0)
        {
            // Three edges give 120 degrees, so slices start at 0, 120 and 240. With seven edges
            // arcAngle is about 51.43; the int casts make slices start at 0, 51, 102, 154 and so
            // on, each 51 degrees wide.
            double arcAngle = 360.0 / edgeIndices.size();
            
            // draw the incidence arcs
            for (int i=0; i<edgeIndices.size(); i++)
            {
                // fill the arc
                gd.setColor(BasicHypergraphRenderer.colorFromIndex(edgeIndices.get(i), true));
                gd.fillArc(x-RADIUS, y-RADIUS, 2*RADIUS, 2*RADIUS,
                        (int)(arcAngle * i), (int)arcAngle);
            }
            
            // A single slice fills the whole disc, so spokes are drawn only between two or more.
            if (edgeIndices.size() > 1)
            {
                // draw vertex/arc spokes
                for (int i=0; i<edgeIndices.size(); i++)
                {
                    // draw the spoke
                    double spokeAngle = (arcAngle * i) / 180 * Math.PI;
                    gd.setColor(Color.BLACK);
                    // y is subtracted because screen y grows downward, while fillArc angles run
                    // counter-clockwise from three o'clock. This puts each spoke on a slice
                    // boundary.
                    gd.drawLine(x, y, (int)(x + RADIUS * Math.cos(spokeAngle)), (int)(y - RADIUS * Math.sin(spokeAngle)));
                }
            }
        }
        else
        {
            // just paint a white blob
            gd.setColor(Color.WHITE);
            gd.fillOval(x-RADIUS, y-RADIUS, 2*RADIUS, 2*RADIUS);            
        }
        
        // paint the outline
        gd.setColor(Color.BLACK);
        gd.drawOval(x-RADIUS, y-RADIUS, 2*RADIUS, 2*RADIUS);
    }

    
}
