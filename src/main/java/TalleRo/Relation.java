/*
 * Stores a binary relation over elements of type E as a map from each element to its successors,
 * and a mirrored map from each element to its predecessors. Plain links keep null as the inner
 * value. The neighbourhood tests ask whether any successor or predecessor of an element lies in a
 * given set. A separate table maps a set to a stored set, and a flag records whether that table is
 * in use.
 */
package TalleRo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Relation<E> {
    protected String label;
    /**
     * The inner keys are the successors. RelationV stores link weights in the inner values.
     */
    protected HashMap<E,HashMap<E,Object>> rel_list;
    protected HashMap<E,HashMap<E,Object>> inv_rel_list;
    protected HashMap<Set<E>,Set<E>> TableRelation;
    protected boolean useTR=false;

    public Relation(){
        rel_list=new HashMap<>();
        inv_rel_list=new HashMap<>();
        TableRelation=new HashMap<>();
    }

    public Relation(String l){
        rel_list=new HashMap<>();
        inv_rel_list=new HashMap<>();
        TableRelation=new HashMap<>();
        label=l;
    }

    /**
     * The inner maps are copied after the outer copy, so the new relation can gain links without
     * changing the source. The table is copied one level only, and useTR is not carried over, so
     * it starts false.
     */
    public Relation(Relation r){
        rel_list=new HashMap<>(r.rel_list);
        inv_rel_list=new HashMap<>(r.inv_rel_list);
        rel_list.replaceAll((k,v)->new HashMap<>(v));
        inv_rel_list.replaceAll((k,v)->new HashMap<>(v));
        TableRelation=new HashMap<>(r.TableRelation);
        label=r.label;
    }

    /**
     * A repeated link collapses into one because inner maps are keyed by element. Both maps are
     * updated so that the successor and predecessor views stay in step.
     */
    public void addLink(E item1, E item2){
        if(rel_list.containsKey(item1)){
            rel_list.get(item1).put(item2,null);
        }else{
            HashMap<E,Object> t=new HashMap<>();
            t.put(item2,null);
            rel_list.put(item1, t);
        }
        if(inv_rel_list.containsKey(item2)){
            inv_rel_list.get(item2).put(item1,null);
        }else{
            HashMap<E,Object> t=new HashMap<>();
            t.put(item1,null);
            inv_rel_list.put(item2, t);
        }
    }
    
    public void addSymLink(E item1, E item2){
        addLink(item1,item2);  
        addLink(item2,item1);
    }

    /**
     * Stops at the first successor of elt found in A. An element with no outgoing links gives
     * false.
     */
    public boolean NeighbFunction(E elt, Set A){
        boolean b=false;
        Iterator<E> itr;
        HashMap<E,Object> l=rel_list.get(elt);
        if(l!=null){
            itr = l.keySet().iterator();
            while(itr.hasNext() && b==false){
                E eltt=itr.next();
                if(A.contains(eltt)) b=true;
            }
        }
        return b;
    }
    
    public boolean InvNeighbFunction(E elt, Set A){
        boolean b=false;
        Iterator<E> itr;
        HashMap<E,Object> l=inv_rel_list.get(elt);
        if(l!=null){
            itr = l.keySet().iterator();
            while(itr.hasNext() && b==false){
               E eltt=itr.next();
               if(A.contains(eltt)) b=true;
            }
        }
        return b;
    }

    public String getLabel(){
        return label;
    }

    public HashMap getRelationSet(){
        return rel_list;
    }

    /**
     * A symmetric link between two distinct elements counts twice, and a self-link counts once,
     * because addSymLink writes the same key twice.
     */
    public int getSize(){
        int total=0;
        Iterator<HashMap<E,Object>> itr_rel;
        itr_rel=rel_list.values().iterator();
        while(itr_rel.hasNext()){
            HashMap hm=itr_rel.next();
            total = total+hm.size();
        }
        return total;
    }

    public void setLabel(String _label){
        label=_label;
    }

    public void putRelation(Set A, Set B){
        TableRelation.put(A,B);
    }

    public void clearTableRelation(){
        TableRelation.clear();
    }

    /**
     * When no entry was stored for the set, the set itself is returned.
     */
    public Set getTableRelation(Set set){
        Set pseudoCset=TableRelation.get(set);
        if(pseudoCset==null) pseudoCset=set;
        return pseudoCset;
    }

    public HashMap getTableRelationSet(){
        return TableRelation;
    }

    public void setuseTR(boolean b){
        useTR=b;
    }

    public boolean getuseTR(){
        return useTR;
    }

    @Override
    public String toString(){
        return label;
    }
}
