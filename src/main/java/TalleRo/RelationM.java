/*
 * Adds a list of coordinates to each element of a weighted relation, so that closeness can be
 * judged by Euclidean distance. The distance can be checked directly against a ball's radius, or
 * used to fill weighted symmetric links for every pair within that radius.
 */
package TalleRo;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class RelationM<E> extends RelationV<E> {
    public HashMap<E,ArrayList<Double>> coord;

    public RelationM(String _label) {
        super(_label);
        coord=new HashMap<>();
    }

    public void set_coord(E elt, ArrayList<Double> l) {
        coord.put(elt, l);
    }

    public void set_coord(E elt, double x,double y) {
        ArrayList<Double> l=new ArrayList<>();
        l.add(x);
        l.add(y);
        coord.put(elt, l);
    }
   
    public ArrayList<Double> get_coord(E elt) {
        return coord.get(elt);
    }

    public Point2D get_coord2D(E elt) {
        Point2D.Double p=new Point2D.Double();
        p.setLocation(coord.get(elt).get(0), coord.get(elt).get(1));
        return p;
    }

    /**
     * Scans A and stops at the first member within the radius of elt. The stored links are not
     * used.
     */
    public boolean NeighbFunction(E elt, Set A, Ball ball){
        boolean b=false;
        Iterator<E> itr = A.iterator();
        while(itr.hasNext() && b==false){
            E A_elmt = itr.next();
            if(distance(elt, A_elmt) <= ball.getRadius()) b=true;
        }
        return b;
    }

    /**
     * Loops over a's coordinate count, so b needs at least as many coordinates. For example, (0,0)
     * and (3,4) give sqrt(9+16)=5.
     */
    public double distance(E a,E b){
        double distance, sum2=0;
        ArrayList<Double> la,lb;
        la=coord.get(a);
        lb=coord.get(b);
        for(int i=0;i<la.size();i++){
            sum2=sum2+Math.pow(la.get(i)-lb.get(i), 2);
        }
        distance=Math.sqrt(sum2);
        return distance;
    }

    /**
     * Every ordered pair is visited, including each element with itself at distance 0. A close
     * pair is therefore written twice with the same weight, and each element gets a self-link.
     */
    public void fillRelationList (Set E, Ball ball){
        double d;
        Object[] tab;
        tab=E.toArray();
        for(int i=0;i<tab.length;i++){
            E a = (E)tab[i];
            for(int  j=0; j<tab.length;j++){
                E b=(E)tab[j];
                d=distance(a,b);
                if(d<=ball.getRadius()) addSymLink(a, b, d);
            }
        }
    }

}
