/*
 * Shows sets of pretopological-space elements on a grid. Each element's 2D coordinate in the named
 * relation picks which cell to color.
 */
package AlbeVel.Grid;

import TalleRo.PretopoSpace;
import TalleRo.RelationM;

import java.awt.Color;
import java.util.Iterator;
import java.util.Set;

public class PretopoVisualization extends Grid {
	private RelationM rel;
	private Object[][] E;
	
	
	public PretopoVisualization(PretopoSpace ps, String rel_label, int xsize, int ysize, int cellsize) {
		rel = (RelationM)ps.getEdgeSet().getRelation(rel_label);
		
		// ysize becomes the row count and xsize the column count.
		initialize(cellsize, ysize, xsize);
	}
	
	public void setGroup( Set A, Color c ) {
		Iterator itr = A.iterator();
		while (itr.hasNext()) {
			Object elt = itr.next();
			// Coordinates are truncated to int, then x is used as the column and y as the row.
			int x = (int)rel.get_coord2D(elt).getX();
			int y = (int)rel.get_coord2D(elt).getY();
			setCellColor(x, y, c);
		}
	}
	
	public void clearGroups() {
		clear();
	}

	
	
}
