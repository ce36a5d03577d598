/*
 * Gives Relation weighted links by storing each weight as the value in the successor map. The
 * weighted add methods fill only that map, so predecessor lookups do not see these links, and
 * adding the same link again overwrites its weight.
 */
package TalleRo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RelationV<E> extends Relation<E> {


    public RelationV(){
        super();
    }

    public RelationV(String l){
        super(l);
    }

    public RelationV(RelationV rel){
        super(rel);
    }


    public void addLink(E item1,E item2,double value){
        if(rel_list.containsKey(item1)){
            rel_list.get(item1).put(item2,value);
        }else{
            HashMap<E,Object> t=new HashMap<>();
            t.put(item2,value);
            rel_list.put(item1, t);
        }
    }
    
    public void addSymLink(E item1,E item2,double value){
        addLink(item1,item2,value);  
        addLink(item2,item1,value);
    }


/* retourne vrai si et seulement si la ponderation totale des aretes joignant elt a A est superieure ou egale au seuil*/
    public boolean NeighbFunction(E elt,Set A,double threshold){
        // The total builds up across A and is tested after each member, so the method returns true
        // once the running sum reaches the threshold. For example, weights 0.4 and 0.7 to two
        // members of A with threshold 1 give true after the second member.
        boolean b=false;
        double total=0;
        Map.Entry<E,Double> entry;
        HashMap<E,Object> l;
        Iterator itr=A.iterator();
        while(itr.hasNext() && b==false){
            E A_elmt=(E) itr.next();
            l = rel_list.get(elt);
            if(l!=null){
                Iterator itr_r=l.entrySet().iterator();
                while(itr_r.hasNext()){
                    entry = (Map.Entry)itr_r.next();
                    if(entry.getKey().equals(A_elmt)) total=total+entry.getValue();
                }
            }
            if(total>=threshold) b=true;
        }
        return b;
    }
}
