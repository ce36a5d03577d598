/*
 * Holds a labelled point with up to three coordinates, and coordinates that are not given are 0.
 * Equality and hash use only the label, so an instance built from the label alone matches a stored
 * one whatever its coordinates.
 */
package TalleRo;

public class Elmt{
    public String label;
    public double x,y,z;

    public Elmt (String _label){
	label=_label;
	x=0 ; y=0 ; z=0 ;
    }

    public Elmt (String _label,double _x,double _y){
	label=_label;
	x=_x ; y=_y ; z=0 ;
    }

    public Elmt (String _label,double _x,double _y,double _z){
	label=_label;
	x=_x ; y=_y ; z=_z ;
    }

    public Elmt(Elmt elmt){
	label=elmt.label;
	x=elmt.x;
	y=elmt.y;
	z=elmt.z;
    }

    @Override
    public boolean equals(Object o){
	if(o==this) return true;
	// The exact class test means an instance of a subclass is never equal to an Elmt.
	if((o==null) || (o.getClass() != Elmt.class)) return false;
	if(!((Elmt)o).label.equals(label)) return false;
	return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 97 * hash + (this.label != null ? this.label.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString(){
        return label;
    }
}
