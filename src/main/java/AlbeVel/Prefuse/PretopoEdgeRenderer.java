/*
 * Prefuse edge renderer that draws each edge with a 1-pixel stroke. The color comes from a palette
 * entry indexed by the edge's rel_id field, and any arrowhead is filled in the same color.
 */
package AlbeVel.Prefuse;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

import prefuse.render.EdgeRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

class PretopoEdgeRenderer extends EdgeRenderer {
	private int[] palette;

	
	public PretopoEdgeRenderer(int[] _palette) {
		super();
		palette = _palette;
	}

	public void render(Graphics2D g, VisualItem item) {
		int ind_c = item.getInt("rel_id");
		int c = palette[ind_c];
        // rel_id 0 draws black. Other ids are made opaque, darkened and fully saturated.
        if ( ind_c > 0 ) {    		
        	c = ColorLib.setAlpha(c, 255);
        	c = ColorLib.darker(c);
        	c = ColorLib.saturate(c, 1.0f);
		}
        else {
        	c = ColorLib.rgb(0, 0, 0);
        }
        
		item.setStrokeColor(c);
		BasicStroke bs = new BasicStroke( 1f );
		item.setStroke(bs);
		super.render(g, item);			
		    	
		// Refills the arrowhead shape left by the superclass render, so it matches the stroke
		// color.
		if ( m_curArrow != null ) {
	        g.setPaint(ColorLib.getColor(c));
	        g.fill(m_curArrow);
	    }
	}	
}
