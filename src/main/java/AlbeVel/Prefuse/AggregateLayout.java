/*
 * Lays out each visible aggregate of the given group. The visible members add the four corners of
 * their bounds, widened by MARGIN. The convex hull of these points becomes the aggregate's
 * polygon.
 */
package AlbeVel.Prefuse;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import prefuse.action.layout.Layout;
import prefuse.util.GraphicsLib;
import prefuse.visual.AggregateItem;
import prefuse.visual.VisualItem;

/**
 * Computes for every aggregate the convex hull around the bounds of its nodes
 * and stores it in the aggregate's polygon field
 */
class AggregateLayout extends Layout {
	/**
	 * A member whose bounds span x from 0 to 10 adds corners at -5 and 15.
	 */
	private static final int MARGIN = 5;

	public AggregateLayout(String aggrGroup) {
		super(aggrGroup);
	}

	public void run(double frac) {
		Iterator aggrs = m_vis.visibleItems(m_group);
		while (aggrs.hasNext()) {
			AggregateItem aitem = (AggregateItem)aggrs.next();
			// Holds eight coordinates for each member, and n counts only the filled ones, since
			// hidden members are skipped.
			double[] pts = new double[8*aitem.getAggregateSize()];
			int n = 0;
			Iterator items = aitem.items();
			while (items.hasNext()) {
				VisualItem item = (VisualItem)items.next();
				if (!item.isVisible()) continue;
				Rectangle2D b = item.getBounds();
				double x1 = b.getMinX()-MARGIN, y1 = b.getMinY()-MARGIN;
				double x2 = b.getMaxX()+MARGIN, y2 = b.getMaxY()+MARGIN;
				double[] corners = {x1,y1, x1,y2, x2,y1, x2,y2};
				System.arraycopy(corners, 0, pts, n, 8);
				n += 8;
			}
			// An aggregate with no visible member keeps its previous polygon.
			if (n == 0) continue;
			double[] hull = GraphicsLib.convexHull(pts, n);
			float[] polygon = new float[hull.length];
			for (int i=0 ; i < hull.length ; i++)
				polygon[i] = (float)hull[i];
			aitem.set(VisualItem.POLYGON, polygon);
			// Marks the aggregate as not validated, so prefuse recomputes its bounds from the new
			// polygon.
			aitem.setValidated(false);
		}
	}
}
