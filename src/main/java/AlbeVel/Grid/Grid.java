/*
 * Holds a rows-by-columns color array and the CellPanel that draws it. initialize must run first
 * because it creates both. The panel shares the same array, so setCellColor edits show on the next
 * repaint, while clear also redraws each cell at once.
 */
package AlbeVel.Grid;

import java.awt.Color;

public class Grid {
	public int cellSize, nbCols, nbRows;
	public CellPanel panel;	
	public Color[][] colors;
	
    public void initialize(int _cellSize, int _nbRows, int _nbCols) {
    	cellSize = _cellSize;
    	nbCols = _nbCols;
    	nbRows = _nbRows;
    	
    	colors = new Color[nbRows][nbCols];
    	for (int i=0 ; i<nbRows ; i++)
    		for (int j=0 ; j<nbCols ; j++)
    			colors[i][j] = Color.white;
    	
    	panel = new CellPanel(colors, cellSize, nbCols, nbRows);
    }
    
    /**
     * The column comes before the row. Indices from -n to 2n are accepted and wrapped onto the
     * grid like a torus.
     */
    public void setCellColor(int c, int r, Color newColor) {
    	if ((r<-nbRows) || (r>2*nbRows))
    		throw new RuntimeException("r = "+r);
    	if ((c<-nbCols) || (c>2*nbCols))
    		throw new RuntimeException("c = "+c);
    	// With nbRows 5, r = -1 gives 4, r = 6 gives 1 and r = 10 gives 0.
    	r = (r + nbRows) % nbRows;
    	c = (c + nbCols) % nbCols;
    	
    	colors[r][c] = newColor;
    }
    
    /**
     * Uses the same column-first order, range check and wrapping as setCellColor.
     */
    public Color getCellColor(int c, int r) {
    	if ((r<-nbRows) || (r>2*nbRows))
    		throw new RuntimeException("r = "+r);
    	if ((c<-nbCols) || (c>2*nbCols))
    		throw new RuntimeException("c = "+c);
    	r = (r + nbRows) % nbRows;
    	c = (c + nbCols) % nbCols;
    	
    	return colors[r][c];
    }
    
    public CellPanel getPanel() {
    	return panel;
    }
    
    public void clear() {
    	for (int i=0 ; i<nbRows ; i++) {
    		for (int j=0 ; j<nbCols ; j++) {
    			colors[i][j] = Color.white;
    			panel.drawCell(i, j);
    		}
    	}
    }
}
