/*
 * Keeps the hover flag in step with the mouse and drags a whole aggregate with the left button. A
 * press records the absolute point, and each drag step moves every member by the offset from that
 * point.
 */
package AlbeVel.Prefuse;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import prefuse.Display;
import prefuse.controls.ControlAdapter;
import prefuse.visual.AggregateItem;
import prefuse.visual.VisualItem;

/**
 * Marks the item under the mouse as hovered, and moves all the nodes of a group
 * when the group is dragged
 */
class AggregateDragControl extends ControlAdapter {
	/**
	 * Absolute point of the last press or drag step, shared by itemPressed and itemDragged, so a
	 * drag needs a press first.
	 */
	private Point2D down = new Point2D.Double();
	private Point2D temp = new Point2D.Double();

	public void itemEntered(VisualItem item, MouseEvent e) {
		item.setHover(true);
	}

	public void itemExited(VisualItem item, MouseEvent e) {
		item.setHover(false);
	}

	public void itemPressed(VisualItem item, MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) return;
		((Display)e.getComponent()).getAbsoluteCoordinate(e.getPoint(), down);
	}

	public void itemDragged(VisualItem item, MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) return;
		if (!(item instanceof AggregateItem)) return;
		((Display)e.getComponent()).getAbsoluteCoordinate(e.getPoint(), temp);
		double dx = temp.getX()-down.getX();
		double dy = temp.getY()-down.getY();
		Iterator items = ((AggregateItem)item).items();
		while (items.hasNext()) {
			VisualItem node = (VisualItem)items.next();
			node.setX(node.getX()+dx);
			node.setY(node.getY()+dy);
		}
		// Resetting the point makes each step move by the increment only: drags to 10 then 15 from
		// 0 move members by 10 then 5.
		down.setLocation(temp);
	}
}
