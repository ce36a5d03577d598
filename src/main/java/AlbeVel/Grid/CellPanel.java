/*
 * Swing panel that paints a grid of colored square cells from the color array it was handed. It
 * keeps that array by reference, so its owner's edits show on the next repaint or drawCell call.
 */
package AlbeVel.Grid;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class CellPanel extends JPanel {	
	public Color[][] colors;
	public int cellSize;
	public int nbCols, nbRows;
	
	public CellPanel(Color[][] _colors, int _cellSize, int _nbCols, int _nbRows) {
		colors = _colors;
		cellSize = _cellSize;
		nbCols = _nbCols;
		nbRows = _nbRows;
	}
	
	/**
	 * Paints one cell at once without waiting for a repaint. Cell (r, c) is drawn at x =
	 * c*cellSize, y = r*cellSize; with size 10, cell (2, 3) starts at (30, 20).
	 */
	public void drawCell(int r, int c) {
		Graphics g = getGraphics();
		// not on screen yet: paintComponent draws the cell
		if (g == null)
			return;
		g.setColor(colors[r][c]);
		g.fillRect( c*cellSize, r*cellSize, cellSize, cellSize);
	}
	
	public void paintComponent(Graphics g) {
		if (colors==null)
			return;
		
		// reset
		g.setColor(Color.WHITE);
		// Only the grid area is cleared, not the rest of the panel.
		g.fillRect(0, 0, nbCols*cellSize, nbRows*cellSize);
		
		// fill
		int x=0, y=0;
		for (int r=0 ; r<nbRows ; r++) {
			for (int c=0 ; c<nbCols ; c++) {
				g.setColor( colors[r][c] );
				g.fillRect(x, y, cellSize, cellSize);
				x += cellSize;
			}
			y += cellSize;
			x = 0;
		}
		
	}
}
