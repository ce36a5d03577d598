/*
 * Collects the relations of a space in a map keyed by each relation's label, so adding a relation
 * whose label is already present replaces the earlier one. It counts relations and the links
 * across them, and can set the table flag on every relation at once.
 */
package TalleRo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PretopoEdges {
    private HashMap<String,Relation> EdgeSet;

    public PretopoEdges(){
       EdgeSet=new HashMap<>();
    }

    public PretopoEdges(PretopoEdges pe){
        // Copies only the map, so the Relation objects are still shared with the source.
        EdgeSet=new HashMap<>(pe.EdgeSet);
    }

    public void setEdgeSet(HashMap<String,Relation> hs){
        EdgeSet=new HashMap<>(hs);
    }

    public HashMap<String,Relation> getEdgeSet(){
        return EdgeSet;
    }

    public void addRelation(Relation r){
        EdgeSet.put(r.label,r);
    }

    public Relation getRelation(String label){
        return EdgeSet.get(label);
    }

    public int getNbRelations(){
        return EdgeSet.size();
    }

    public int getNbLinks(){
        int nbl=0;
        Iterator itr=EdgeSet.entrySet().iterator();
        while(itr.hasNext()){
            Map.Entry<String,Relation> entry=(Map.Entry)itr.next();
            // For example, relations holding 3 and 4 links give 7.
            nbl=nbl+entry.getValue().getSize();
         }
        return nbl;
    }
    
    public void setAlluseTR(boolean b){
        Iterator itr=EdgeSet.entrySet().iterator();
        while(itr.hasNext()){
            Map.Entry<String,Relation> entry=(Map.Entry)itr.next();
            entry.getValue().setuseTR(b);
            EdgeSet.put(entry.getKey(), entry.getValue());
         }
    }
}
