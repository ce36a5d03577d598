/*
 * Models a pretopological space: a node set plus labelled relations, with every operator built on
 * the pseudoclosure a(A). a(A) adds to A each outside node that passes the named relation's
 * neighbourhood test, or it reads the relation's table. Interior, closure, opening, the
 * border-style operators, the separation tests and the distances all come from repeated
 * pseudoclosure calls, so their meaning and cost follow from it. The closures of singletons
 * (elementary closed subsets) feed the minimal and maximal selections, and those feed the
 * clustering (MCPR, MCP), the partitions, the structure tree and the covering classes. Nodes is
 * the shared state that every complement is taken against, and EquivalenceClasses narrows it and
 * restores it before returning.
 */
package TalleRo;

import TelsaFen.SetTree;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PretopoSpace{
	/**
	 * The universe used for every complement and for the candidates tested by pseudoclosure;
	 * replacing it changes the result of every operator.
	 */
	protected Set Nodes;
	/**
	 * Holds the relations looked up by label in every operator; the param argument decides whether
	 * one is cast to RelationV or RelationM.
	 */
	protected PretopoEdges Relations;
/**
 * Code for Separation's type returned
 */
	public static final int IS_WEAKLY_SEPARATED   = 1;
	/**
	 * Codes accepted by separated; any other value makes it return false.
	 */
	public static final int ARE_WEAKLY_SEPARATED  = 2;
	public static final int IS_SEPARATED          = 3;
	public static final int ARE_SEPARATED         = 4;
	public static final int ARE_STRONGLY_SEPARATED= 5;

	public PretopoSpace(){
		Nodes = new HashSet();
		Relations = new PretopoEdges();
	}
	/**
	 * Copies the node set into a new HashSet, so later changes to sn do not reach this space.
	 */
	public PretopoSpace(Set sn, PretopoEdges se){
		Nodes = new HashSet(sn);
		Relations = new PretopoEdges(se);
	}
	public void setNodeSet(Set sn){
		Nodes = new HashSet(sn);
		}
	public void setEdgeSet(PretopoEdges se){
		Relations = new PretopoEdges(se);
		}
	/**
	 * Returns the live set, not a copy: adding to or removing from it changes the space seen by
	 * every operator.
	 */
	public Set getNodeSet(){
		return Nodes;
	}
	public PretopoEdges getEdgeSet(){
		return Relations;
	}
	public Iterator getNodeIterator(){
		return Nodes.iterator();
	}
	public int getNbLinks(){
		return Relations.getNbLinks();
	}
	public int getNbElmts(){
		return Nodes.size();
	}
	/**
	 * Linear scan that compares each node's toString with name. It stops at the first match in
	 * HashSet iteration order, so when two nodes print alike either may be returned, and it
	 * returns null when none matches.
	 */
	public Object getElementbyName(String name) {
		Object obj = null;
		Iterator itr = Nodes.iterator();
		while(itr.hasNext() && obj == null){
			Object elt = itr.next();
			if(elt.toString().equals(name)){
				obj = elt;
			}
		}
		return obj;
	}
	/**
	 * 
	 * @param elmt
	 * @return return the singleton {elmt}
	 */
	public Set singleton(Object elmt){
		// A fresh mutable set on each call, so callers may add to it.
		Set set = new HashSet();
		set.add(elmt);
		return set;
	}
	
	// ! **** Pretopological Spaces *** !!
	/**
	 * Computes the pseudoclosure a(set) for the given relation
	 * @param set is a set of nodes
	 * @param rel_label is the relation's label
	 * @param param is null, a Double or Integer passed to a RelationV, or a Ball passed to a RelationM
	 * @return a(set)
	 */
	public Set pseudoclosure(Set set, String rel_label, Object param){                                                                                                                          
		// Starts from a copy of set, so outside the table branches a(A) always contains A. Only
		// nodes outside set are tested. With nodes {1,2,3}, set {1} and a test that holds for 2
		// only, the result is {1,2}. A param that is not null, Double, Integer or Ball matches no
		// branch and returns the plain copy of set.
		Set pseudoCset = new HashSet(set);
		Set E = new HashSet();
		// The candidates are computed once as Nodes minus set, so nodes in set but not in Nodes
		// are kept without being tested.
		Sets.difference(Nodes,set).copyInto(E);
		if(param == null){
			Relation r = Relations.getRelation(rel_label);
			if(!r.getuseTR()){
				Iterator itr = E.iterator();
				while(itr.hasNext()){
					Object elt = itr.next();
					if(r.NeighbFunction(elt,set)){
						pseudoCset.add(elt);
					}
				}
			}else{
				// The table result replaces the copy rather than being merged with it, so in this
				// case the result holds only what the table stores for set.
				pseudoCset = r.getTableRelation(set);
			}
		}else{
			// An Integer is widened to a double, so 3 and 3.0 give the same test.
			if(param.getClass().equals(Double.class) || param.getClass().equals(Integer.class)){
				double d=0;
				if(param.getClass().equals(Double.class))
					d = ((Double)param).doubleValue();
				if(param.getClass().equals(Integer.class))
					d = ((Integer)param).intValue();
				RelationV r = (RelationV) Relations.getRelation(rel_label);
				if(!r.getuseTR()){
					Iterator itr = E.iterator();
					while(itr.hasNext()){
						Object elt = itr.next();
						if(r.NeighbFunction(elt,set,d)){
							pseudoCset.add(elt);
						}
					}
				}else{
					pseudoCset = r.getTableRelation(set);
				}
			}
			// Double, Integer and Ball are distinct classes, so at most one of the two param
			// branches runs.
			if(param.getClass().equals(Ball.class)){
				RelationM rel = (RelationM) Relations.getRelation(rel_label);
				if(!rel.getuseTR()){
					Iterator itr = E.iterator();
					while(itr.hasNext()){
						Object elt = itr.next();
						if(rel.NeighbFunction(elt,set,(Ball)param)){
							pseudoCset.add(elt);
						}
					}
				}else{
					pseudoCset = rel.getTableRelation(set);
				}
			}	
		}
		
		return pseudoCset;
	}
	
	/**
	 * Computes i(A) = Nodes − a(Nodes − A). With nodes {1,2,3}, A = {1,2} and a({3}) = {2,3}, the
	 * interior is {1}: 2 drops out because the complement reaches it in one step.
	 */
	public Set interior(Set set, String rel_label, Object param){
		Set set_c = new HashSet();
		Sets.difference(Nodes,set).copyInto(set_c);
		Set set_ac = pseudoclosure(set_c,rel_label,param);
		Set set_i = new HashSet();
		Sets.difference(Nodes,set_ac).copyInto(set_i);
		return set_i;
	}
	/**
	 * Repeats the pseudoclosure until a step adds nothing and returns that fixed point. There is
	 * always at least one call. For the chain {1}→{1,2}→{1,2,3}→{1,2,3}, it returns {1,2,3} after
	 * three calls. Outside the table branches each step can only add nodes, so the loop ends once
	 * Nodes is exhausted.
	 */
	public Set closure(Set set,String rel_label,Object param){
		Set setk = set;
		do{
			set = setk;
			setk = pseudoclosure(set,rel_label,param);
		}while( !setk.equals(set) );
		return setk;
	}
	/**
	 * Repeats interior until it is stable. Since a(A) contains A outside the table branches, each
	 * interior is a subset of its input, so the set only shrinks until it stops changing.
	 */
	public Set opening(Set set,String rel_label,Object param){
		Set setk = set;
		do{
			set = setk;
			setk = interior(set,rel_label,param);
		}while( !setk.equals(set) );
		return setk;
	}
	
	// different pre topological operators
	
	/**
	 * 
	 * @param A
	 * @param rel_label
	 * @param param
	 * @return the nodes whose neighbourhood function holds on A
	 */
	public Set d(Set A,String rel_label, Object param){
		// Unlike pseudoclosure, it tests every node, including those already in A, and never reads
		// the table. The result therefore need not contain A.
		Set pseudoCset = new HashSet();
		Set E = new HashSet(Nodes);
		if(param == null){
			Relation r = Relations.getRelation(rel_label);
			Iterator itr = E.iterator();
			while(itr.hasNext()){
				Object elt = itr.next();
				if(r.NeighbFunction(elt,A)){
					pseudoCset.add(elt);
				}
			}
		}else{
			if(param.getClass().equals(Double.class) || param.getClass().equals(Integer.class)){
				double d=0;
				if(param.getClass().equals(Double.class))
					d = ((Double)param).doubleValue();
				if(param.getClass().equals(Integer.class))
					d = ((Integer)param).intValue();
				RelationV r = (RelationV) Relations.getRelation(rel_label);
				Iterator itr = E.iterator();
				while(itr.hasNext()){
					Object elt = itr.next();
					if(r.NeighbFunction(elt,A,d)){
						pseudoCset.add(elt);
					}
				}
			}
			if(param.getClass().equals(Ball.class)){
				RelationM rel = (RelationM) Relations.getRelation(rel_label);
				Iterator itr = E.iterator();
				while(itr.hasNext()){
					Object elt = itr.next();
					// For a Ball parameter, each node is tested against A without itself, so its
					// own membership in A cannot make the test hold. The other branches pass A
					// unchanged.
					Set Aa = Sets.difference(A, this.singleton(elt));
					if(rel.NeighbFunction(elt, Aa, (Ball) param)){
						pseudoCset.add(elt);
					}
				}
			}	
		}
		return pseudoCset;
	}
	
	/**
	 * The border: the elements of A that are not in its interior, that is, those the complement of
	 * A reaches in one step.
	 */
	public Set b(Set A,String rel_label,Object param){
		Set bset = new HashSet();
		Sets.difference(A,interior(A,rel_label,param)).copyInto(bset);
		return bset;
	}
	
	/**
	 * The nodes that one pseudoclosure step adds to A.
	 */
	public Set o(Set A,String rel_label,Object param){
		Set oset = new HashSet();
		Sets.difference(pseudoclosure(A,rel_label,param),A).copyInto(oset);
		return oset;
	}
	
	/**
	 * Union of the border inside A and the layer one step outside it.
	 */
	public Set f(Set A,String rel_label,Object param){
		Set fset = new HashSet();
		Sets.union(b(A,rel_label,param),o(A,rel_label,param)).copyInto(fset);
		return fset;
	}
	
	/**
	 * Keeps the elements of A whose neighbourhood test holds on A itself.
	 */
	public Set c(Set A,String rel_label,Object param){ 
		// A intersected with d(A)
		Set cset = new HashSet();
		Sets.intersection(A,d(A,rel_label,param)).copyInto(cset);
		return cset;
	}
   
	/**
	 * The nodes that one step from A does not reach.
	 */
	public Set e(Set A,String rel_label,Object param){
		// E - a(A)
		Set eset = new HashSet();
		Sets.difference(Nodes, pseudoclosure(A,rel_label,param)).copyInto(eset);
		return eset;
	}
	
	/**
	 * 
	 * @param F is a set of nodes
	 * @param elt is an element of F
	 * @param rel_label is the relation's label linked with P
	 * @param param is the extra parameter passed to the pseudoclosure
	 * @return l(elt, F) as define in Pretopology theory, for a given P define by rel_label and param
	 */
	public Set l(Set F, Object elt, String rel_label,Object param){
		// Grows {elt} one pseudoclosure at a time and returns the set held just before the step
		// that produced exactly F. The chain {x}→{x,y}→{x,y,z} = F returns {x,y}. The loop ends
		// only when a step yields exactly F, so F must lie on this chain, for example the closure
		// of {elt}.
		Set set = new HashSet();
		set.add(elt);
		Set lastset = new HashSet();
		Set aset = new HashSet();
		// aset starts empty, so an empty F skips the loop and returns an empty set.
		while( !aset.equals(F) ){
			lastset = new HashSet(set);
			aset = pseudoclosure(set,rel_label,param);
			set = new HashSet(aset);
		}
		return lastset;
	}

	/**
	 * 
	 * @param rel_label is the undelying relation name
	 * @param param is the extra parameter passed to the pseudoclosure
	 */
	public void ComputeTable(String rel_label,Object param){
		// For each node, stores the pairs (A, a(A)) along the chain from {x} to its closure with
		// putRelation. For {1}→{1,2}→{1,2}, it stores only ({1},{1,2}), because the loop exits
		// before storing the fixed point. The steps come from pseudoclosure, so they use the table
		// whenever the relation is already set to use it.
		Relation r = Relations.getRelation(rel_label);
		Iterator itr = Nodes.iterator();
		while(itr.hasNext()){
			Object elmt = itr.next();
			Set A = new HashSet();
			A.add(elmt);
			Set B = pseudoclosure(A,rel_label,param);
			do{
				r.putRelation(A,B);
				A = B;
				B = pseudoclosure(A,rel_label,param);
			}while(!A.equals(B));
		}		
	}
	
	// Properties Separation
	/**
	 * 
	 * @param A is a set 
	 * @param B is a second disjoint set of A
	 * @param separation is the type of separation who want to check between A and B
	 * @param rel_label
	 * @param param
	 * @return
	 */
	public boolean separated(Set A, Set B, int separation, String rel_label,Object param){
		// The WEAKLY codes compare one pseudoclosure step with the other set. IS_SEPARATED and
		// ARE_SEPARATED use full closures. ARE_STRONGLY_SEPARATED requires the two closures to be
		// disjoint.
		boolean b = false;
		switch (separation){
			case IS_WEAKLY_SEPARATED :
				// One-directional: only A's step is checked against B.
				if(Sets.intersection(pseudoclosure(A,rel_label,param),B).isEmpty()){
					b=true;
				}
				break;
			case ARE_WEAKLY_SEPARATED :
				if(Sets.intersection(pseudoclosure(A,rel_label,param),B).isEmpty() &&
				   Sets.intersection(pseudoclosure(B,rel_label,param),A).isEmpty() ){
					b=true;
				}
				break;
			case IS_SEPARATED :
				if(Sets.intersection(closure(A,rel_label,param),B).isEmpty()){
					b=true;
				}
				break;
			case ARE_SEPARATED :
				if(Sets.intersection(closure(A,rel_label,param),B).isEmpty() &&
				   Sets.intersection(closure(B,rel_label,param),A).isEmpty()){
					b=true;
				}
				break;	
			case ARE_STRONGLY_SEPARATED :
				// Stricter than ARE_SEPARATED: the closures must share nothing, even outside A and
				// B.
				if(Sets.intersection(closure(A,rel_label,param),closure(B,rel_label,param)).isEmpty()){
					b=true;
				}
				break;
		}	
		return b;
	}
	
	// ****** Work with closed set
	
	/**
	 * there's no structuration in the order of closed subset whithin the arrayList
	 * @param A is the set of graph's nodes
	 * @param rel_label
	 * @param param
	 * @return
	 */
	public ArrayList<Set> getAllElementaryClosedSubsets(Set A,String rel_label,Object param){
		// One closure per element of A, in A's iteration order, with duplicates kept. Index i
		// therefore belongs to the i-th element visited. eCenters and eCenters2 rely on this when
		// they index tab_E in the same order.
		ArrayList<Set> Fe = new ArrayList<Set>();
		Iterator itr = A.iterator();
		while(itr.hasNext()){
			Object elmt = itr.next();
			Set tt = new HashSet();
			tt.add(elmt);
			Set tmpset = new HashSet(closure(tt,rel_label,param));
			Fe.add(tmpset);
		}
		return Fe;
	}
	
	/**
	 * Empty sets are dropped first. Each set is taken in turn and compared only with those after
	 * it. A strictly smaller later set marks it non-minimal. A strictly larger later set is
	 * removed from F, because no later set will be compared back against it. Fe =
	 * [{1,2},{2},{2},{3}] gives {2} and {3}. The result comes from a HashSet, so its order is
	 * unspecified and equal duplicates appear once.
	 */
	public ArrayList<Set> getAllMinimalClosedSubsets(ArrayList<Set> Fe){
		HashSet<Set> Fm = new HashSet<Set>();
		ArrayList<Set> F = new ArrayList<Set>();
		for(int i=0; i < Fe.size();i++)
			if((Fe.get(i)).size()!=0)
				F.add(Fe.get(i));
		while( F.size() > 0 ){
			Set Fx = new HashSet(F.remove(0));
			boolean minimal = true;
			ArrayList<Set> FTemp = new ArrayList<Set>();
			// FTemp is a snapshot, so removals from F during the scan do not skip comparisons in
			// this pass.
			for(int i=0; i < F.size(); i++)
				FTemp.add(F.get(i));
			while((FTemp.size() > 0) && minimal){
				Set Gx = new HashSet(FTemp.remove(0));
				if((Fx.containsAll(Gx)) && (!(Gx.equals(Fx)))){
					minimal = false;
				}else{
					if((Gx.containsAll(Fx)) && (!(Fx.equals(Gx)))){
						boolean b = true;
						while(b){
							// ArrayList.remove(Object) drops one occurrence per call, so it is
							// repeated until no copy of Gx is left.
							b = F.remove(Gx);
						}
					}
				}
			}
			if(minimal){
				Fm.add(Fx);
			}
		}
		ArrayList<Set> Fm_list = new ArrayList();
		Fm_list.addAll(Fm);
		return Fm_list;
	}
	
	/**
	 * Keeps each set that no different set in Fe contains. Equal copies do not rule each other out
	 * and are merged by the HashSet. An empty input gives an empty list, and the order of the
	 * result is unspecified.
	 */
	public ArrayList<Set> getAllMaximalClosedSubsets(ArrayList<Set> Fe){
		HashSet<Set> FM = new HashSet<Set>();
		
		for(int i=0; i < Fe.size(); i++){
			Set F = Fe.get(i);
			boolean max = true;
			for(int k=0; (k < Fe.size()) && max; k++){
				if(!(Fe.get(k).equals(F))){
					if((Fe.get(k)).containsAll(F)){
						max = false;
					}
				}	
			}
			if(max){
				FM.add(F);
			}
		}
		ArrayList<Set> FM_list = new ArrayList();
		FM_list.addAll(FM);
		return FM_list;
	}	
	
	/**
	 * return an ArrayList of strongly connected component from a set which connectivity is define by pseudoclosure
	 * @param A is a set
	 * @param rel_label
	 * @param param
	 * @return a list of strongly conneccted components
	 */
	public ArrayList<Set> getAllStronglyConnectedComponents(Set A,String rel_label,Object param){
		// Groups the elements of A whose singleton closures are equal. If x and y both close to
		// {x,y,z} and z closes to {z}, the result is {x,y} and {z}. NodesList and F are filled in
		// the same order, so F.get(i) is the closure of NodesList.get(i).
		ArrayList<Set> SC = new ArrayList<Set>();
		ArrayList<Set> F = new ArrayList<Set>();
		ArrayList NodesList = new ArrayList();
		ArrayList<Set> FT = new ArrayList<Set>();
		Iterator itr = A.iterator();
		while(itr.hasNext()){
			Object elt = itr.next();
			NodesList.add(elt);
			F.add(closure(singleton(elt),rel_label,param));
		}
		FT.addAll(F);
		while(FT.size() > 0){
			Set set_c = new HashSet();
			Set temp_set = new HashSet(FT.remove(0));
			for(int i=0; i < F.size(); i++){
				if(temp_set.equals(F.get(i))){
					set_c.add(NodesList.get(i));
					// Removes one equal closure from the pending list per matching element, so the
					// same group is not emitted again later.
					FT.remove(F.get(i));
				}	
			}
			SC.add(set_c);
		}
		return SC;
	}
	
	/**
	 * Number of pseudoclosure steps needed for one set to cover the other, in either direction
	 * @param A is a set
	 * @param B is the target subset
	 * @param rel_label is the netword relation's label
	 * @param param
	 * @return the smaller of both step counts, Integer.MAX_VALUE if neither set reaches the other
	 */
	public int pseudodistance(Set A, Set B, String rel_label,Object param){
		// Runs two growth chains, B toward covering A and A toward covering B. Each chain stops
		// when it covers its target or stops growing, and the method returns the smaller count.
		// The test follows the first step, so each count is at least 1: with A inside B, k0 is 1.
		// A chain that stabilises without covering gives Integer.MAX_VALUE.
		int d = Integer.MAX_VALUE;
		int k0 = 0;
		int k1 = 0;
		boolean b=false;
		Set AA = new HashSet();
		Set BB = new HashSet();
		Set Atmp = new HashSet(A);
		Set Btmp = new HashSet(B);
		// steps from B to A
		do{ 
			BB = Btmp;
			Btmp = pseudoclosure(BB,rel_label,param);
			k0 = k0+1;
			// The intersection equals A exactly when A is a subset of Btmp.
			if((Sets.intersection(Btmp,A)).equals(A)){
				b=true;
			}
		}while(!(Btmp.equals(BB)) && !b);
		if(!b){
			k0 = Integer.MAX_VALUE;
		}
		// steps from A to B
		b=false;
		do{ 
			AA = Atmp;
			Atmp = pseudoclosure(Atmp,rel_label,param);
			k1 = k1+1;
			if((Sets.intersection(Atmp,B)).equals(B)){
				b=true;
			}
		}while(!(Atmp.equals(AA)) && !b);
		if(!b){
			k1 = Integer.MAX_VALUE;
		}	
		// With {x}→{x,y}→{x,y,z} and B = {z}, k1 is 2. If B never reaches {x}, the result is 2.
		d = Math.min(k0,k1);
		return d;
	}
	
	// one-directional distance: steps needed for A to cover B
	public int pseudodistanceUniD(Set A, Set B, String rel_label,Object param){
		// Unlike pseudodistance, it tests coverage before the first step, so it returns 0 when A
		// already contains B. With {x}→{x,y} and B = {y}, it returns 1. An empty A never enters
		// the loop and gives Integer.MAX_VALUE unless B is empty too.
		int d = 0;
		Set Atmp = new HashSet();
		Set AAtmp = new HashSet(A);
		while(!(Atmp.equals(AAtmp)) && !(AAtmp.containsAll(B))){
			Atmp = AAtmp;
			AAtmp = pseudoclosure(Atmp,rel_label,param);
			d++;
		}
		if(!(AAtmp.containsAll(B))){
			d = Integer.MAX_VALUE;
		}
		return d;
	}
	
	/**
	 * Returns one center per group of F, in F's order. The candidates are the members with the
	 * largest one-step pseudoclosure. A single candidate wins outright. Otherwise rnd picks one at
	 * random; when rnd is false, the candidate closest by pseudodistance to the largest elementary
	 * closed subset containing the group wins, and the first candidate in the list wins ties.
	 */
	public ArrayList getGroupsCenters(
						ArrayList<Set> F,
						ArrayList<Set> FeL, // elementary closed subsets
						String rel_label,
						Object param,
						boolean rnd
						){
		ArrayList centers = new ArrayList();
		Set Fe = new HashSet();
		Fe.addAll(FeL);
		for(int k=0; k < F.size(); k++){
			Set Fm_x = F.get(k);
			ArrayList elmt_list = new ArrayList();
			elmt_list.addAll(Fm_x);
			ArrayList card_ai = new ArrayList();
			int max = 0;
			for(int i=0; i < elmt_list.size(); i++){
				// The size of a({x}) includes x itself outside the table branches, so a node with
				// two neighbours scores 3.
				int ai = pseudoclosure(singleton(elmt_list.get(i)),rel_label,param).size();
				if(ai > max)
					max = ai;
				card_ai.add(ai);
			}
			// candidates: elements with the largest pseudoclosure
			ArrayList x0_list = new ArrayList();
			for(int i=0; i < elmt_list.size(); i++){
				if(((Integer) card_ai.get(i)).intValue() == max)
					x0_list.add(elmt_list.get(i));
			}
			if(x0_list.size()==1){
				centers.add(x0_list.get(0));
			}
			else{
				if(rnd){
					// Rounds a value in [0, size-1], so the index is always within the candidate
					// list.
					int ind = (int) Math.round(Math.random()*(x0_list.size()-1));
					centers.add(x0_list.get(ind));
				}
				else{
					// largest elementary closed subset containing Fm_x
					Set A = new HashSet(Fm_x);
					Iterator itrFe = Fe.iterator();
					while(itrFe.hasNext()) {
						Set Fe_x = (Set) itrFe.next();
						// The intersection equals Fm_x exactly when the group lies inside Fe_x. A
						// starts as the group itself, so it remains the group when no elementary
						// subset is larger.
						if( ((Sets.intersection(Fe_x, Fm_x)).equals(Fm_x)) && (Fe_x.size() > A.size())){
							A = Fe_x;
						}
					}
					int min = Integer.MAX_VALUE;
					int min_ind=0;
					for(int i=0; i < x0_list.size(); i++){
						int sum_dist=0;
						sum_dist+= pseudodistance(singleton(x0_list.get(i)),A,rel_label,param);
						if(sum_dist < min) {
							min_ind = i;
							min = sum_dist;
						}
						
					}
					centers.add(x0_list.get(min_ind));
				}
			}
		}
		
		return centers;
	}
	
	// ********* MCPR **************
	/**
	 * Does not guarantee convergence; stops as soon as a set of centers is found again
	 * @param rel_label
	 * @param param
	 * @return
	 */
	public ArrayList<Set> MCPR(String rel_label,Object param){
		// Seeds classes with the centers of the minimal closed subsets and puts every other node
		// in the class of the center nearest by pseudodistance. It then recomputes the centers
		// from those classes and repeats. It stops when a set of centers repeats. There are
		// finitely many subsets of nodes, so a repeat must come, and the classes of the last round
		// are returned.
		ArrayList<Set> classes = new ArrayList<Set>();
		ArrayList<Set> Fe = getAllElementaryClosedSubsets(Nodes,rel_label,param);
		System.out.println("Fe computed");
		ArrayList<Set> Fm = getAllMinimalClosedSubsets(Fe);
		System.out.println("Fm computed");
		ArrayList centers = getGroupsCenters(Fm,Fe,rel_label,param,false);// false for deterministic process
		ArrayList tmpcenters = new ArrayList();
		System.out.println("GC computed");
		// previously chosen center sets, to stop on repetition
		Set<Set> known_centers = new HashSet();
		Set tmpc = new HashSet();
		tmpc.addAll(centers);
		known_centers.add(tmpc);
		boolean stop=false;
		int k=0;
		Set nalone = new HashSet();
		while(!stop){
			k++;
			Set C = new HashSet();
			nalone.clear();
			for(int i=0; i < centers.size(); i++){
				classes.add(new HashSet());
			}
			for(int i=0; i < centers.size(); i++){
				classes.get(i).add(centers.get(i));
				C.add(centers.get(i));
			}
			Set O = new HashSet();
			Sets.difference(Nodes,C).copyInto(O);
			Iterator itr = O.iterator();
			System.out.println("Putting elt into classes");
			Set scenters = new HashSet();
			scenters.addAll(centers);
			int e=0;
			while(itr.hasNext()){
				Object elmt = itr.next();
				Set A = singleton(elmt);
					int min=Integer.MAX_VALUE;
					int ind_min=-1;
					for(int i=0; i < centers.size(); i++){
						int dist = pseudodistance(A, singleton(centers.get(i)),rel_label,param);
						// Strict comparison keeps the earliest center on ties. A node at
						// Integer.MAX_VALUE from every center leaves ind_min at -1 and joins no
						// class.
						if(dist < min){
							min = dist;
							ind_min=i;
						}
					}
					if(ind_min >= 0)
						classes.get(ind_min).add(elmt);
					e++;
					if(e % 50 == 0)
						System.out.println("elt:"+e);
			}
			System.out.println("Classes computed");
			tmpcenters = getGroupsCenters(classes, Fe,rel_label,param,false);
			System.out.println("new GC computed");
			Set tmpcc = new HashSet();
			tmpcc.addAll(tmpcenters);
			// Centers are compared as a set, so the same centers in another order count as a
			// repeat.
			if(known_centers.contains(tmpcc)){
				stop=true;
			}
			else{
				centers=tmpcenters;
				known_centers.add(tmpcc);
				classes.clear();
			}
			System.out.println("MCPR step:"+k);
			System.out.println();
		}
		return classes;
	}
	
	// tool for MCP
	private double D(Set S, Set A, String rel_label, Object param){
		double a;
		int card_A = A.size();
		long sum = 0;
		Iterator itr = A.iterator();
		while(itr.hasNext()){
			Object y = itr.next();
			sum+=pseudodistance(S, singleton(y), rel_label, param);
		}
		a = (double) sum/card_A;
		return a;
	}
	
	// ******** MCP ******************
	public void quickSortSet(ArrayList<Set> tab, int p, int r){
		if (p<r) {
			int q=partitionSet(tab,p,r);
			quickSortSet(tab,p,q);
			quickSortSet(tab,q+1,r);
		}
	}
	/**
	 * Hoare partition on the size of tab.get(p). Entries up to the returned j have sizes no larger
	 * than the pivot, and those after it have sizes no smaller.
	 */
	private int partitionSet(ArrayList<Set> tab, int p, int r){
		int pivot=tab.get(p).size();
		int i=p-1;
		int j=r+1;
		while (true) {
			do{
				j=j-1;
			}while(tab.get(j).size()>pivot);
			do{
				i++;
			}while(tab.get(i).size()<pivot);
			if(i<j){
				// The swapped-out set is copied, so after a swap the list holds a new HashSet
				// rather than the original object.
				Set temp = new HashSet(tab.get(i));
				tab.set(i, tab.get(j));
				tab.set(j, temp);
			}
			else{
				return j;
			}
		}
	}
	
	/**
	 * Chooses centers like the deterministic branch of getGroupsCenters, with two changes.
	 * Candidates are scored by D, the mean distance to each member of the enclosing elementary
	 * subset, rather than by pseudodistance to the subset as a whole. The enclosing subset is
	 * found with containsAll. It prints progress to standard output.
	 */
	private ArrayList getGroupsCentersMCP(
			ArrayList<Set> F,
			ArrayList<Set> FeL, // elementary closed subsets
			String rel_label,
			Object param){
		System.out.println("get centers");
		ArrayList centers = new ArrayList();
		Set Fe = new HashSet();
		Fe.addAll(FeL);
		for(int k=0; k < F.size(); k++){
			Set Fm_x = F.get(k);
			ArrayList elmt_list = new ArrayList();
			Iterator itr_x = Fm_x.iterator();
			while(itr_x.hasNext()){
				Object elmt = itr_x.next();
				elmt_list.add(elmt);
			}
			ArrayList card_ai = new ArrayList();
			int max = 0;
			for(int i=0; i < elmt_list.size(); i++){
				int ai = pseudoclosure(singleton(elmt_list.get(i)),rel_label,param).size();
				if(ai > max)
					max = ai;
				card_ai.add(ai);
			}
			// candidates: elements with the largest pseudoclosure
			ArrayList x0_list = new ArrayList();
			for(int i=0; i < elmt_list.size(); i++){
				if(((Integer) card_ai.get(i)).intValue() == max)
					x0_list.add(elmt_list.get(i));
			}
			System.out.println("x0_list.size()"+x0_list.size());
			if(x0_list.size()==1){
				centers.add(x0_list.get(0));
			}
			else{
				// largest elementary closed subset containing Fm_x
				Set A = new HashSet(Fm_x);
				Iterator itrFe = Fe.iterator();
				while(itrFe.hasNext()) {
					Set Fex = (Set) itrFe.next();
					if( (Fex.containsAll(Fm_x)) && (Fex.size() > A.size())){
						A = Fex;
					}
				}
				
				double min = Double.MAX_VALUE;
				int min_ind=0;
				for(int i=0; i < x0_list.size(); i++){
					double sum_dist=0;
					sum_dist = D(singleton(x0_list.get(i)), A, rel_label, param);
					if(sum_dist < min) {
						min_ind = i;
						min = sum_dist;
					}
					
				}
				if(min_ind >=0)
				centers.add(x0_list.get(min_ind));
			}
		}
		return centers;
	}
	/** 
	 * Greedy maximal covering: starting from the minimal closed subsets, the elements of the other
	 * elementary closed subsets are assigned to groups according to the distance to the group centers
	 * @param rel_label Relation that represente the newtork N	
	 * @param param is the extra parameter passed to the pseudoclosure
	 * @return the resulting groups
	 */
	public ArrayList<Set> MCP(String rel_label,Object param){
		ArrayList<Set> Fe = getAllElementaryClosedSubsets(Nodes,rel_label,param);
		ArrayList<Set> G = getAllMinimalClosedSubsets(Fe);
		// distinct non-minimal elementary closed subsets, sorted by size
		ArrayList<Set> Fem = new ArrayList<Set>();
		Fem.addAll(Fe);
		// Passing through a HashSet drops equal copies, so each elementary subset is visited once.
		HashSet<Set> Fem_temp = new HashSet<Set>();
		Fem_temp.addAll(Fem);
		Fem.clear();
		Fem.addAll(Fem_temp);
		for( int i=0; i < G.size(); i++){
			if(Fem.contains(G.get(i)))
				Fem.remove(G.get(i));
		}
		Fem.removeAll(G);
		// Smaller subsets are handled first, so the groups they build exist before the larger
		// subsets containing them are visited.
		quickSortSet(Fem,0,Fem.size()-1);	
		for(int i=0; i < Fem.size(); i++){
			ArrayList<Set> G_in = new ArrayList<Set>();
			ArrayList<Set> G_notin = new ArrayList<Set>();
			Set F = Fem.get(i);
			Set H = new HashSet();
			ArrayList<Set> G_prim = new ArrayList<Set>();
			for(int k=0; k < G.size(); k++){
				if(!Sets.intersection(G.get(k),F).isEmpty()){
					G_prim.add(G.get(k));
				}
			}
			// H: elements of F not covered by any group
			H = F;
			for( int k=0; k < G_prim.size(); k++){
				Set Htemp = new HashSet();
				Sets.difference(H, G_prim.get(k)).copyInto(Htemp);
				H = Htemp;
			}
			for(int k=0; k < G_prim.size(); k++){ 
				if(F.containsAll(G_prim.get(k))){
					G_in.add(G_prim.get(k));
				}
				else{
					G_notin.add(G_prim.get(k));
				}
			}
			if(H.size() > 0){
				if(G_in.size() > 0){
					// each uncovered element joins the group whose center is nearest
					Iterator itr = H.iterator();
					while(itr.hasNext()){
						Object x = itr.next();
						int min = Integer.MAX_VALUE;
						int ind = 0;
						for(int t=0; t < G_in.size(); t++){
							ArrayList<Set> ltemp = new ArrayList<Set>();
							ltemp.add(G_in.get(t));
							Object center = getGroupsCentersMCP(ltemp, Fe, rel_label, param).get(0);
							int d = pseudodistance(singleton(x), singleton(center), rel_label, param);
							if(d < min){
								min = d;
								ind = t;
							}
						}
						// nG is the same object held in G, so adding x grows the group in place.
						// The following elements of H then see the enlarged group and its
						// recomputed center.
						int indg = G.indexOf(G_in.get(ind));
						Set nG = G_in.get(ind);
						nG.add(x);
						G.set(indg, nG);
					}
				}
				else{
					ArrayList<Set> ltemp = new ArrayList<Set>();
					ltemp.add(H);
					Object x0 = getGroupsCentersMCP(ltemp, Fe, rel_label, param).get(0);
					int min = Integer.MAX_VALUE;
					int ind = 0;
					for(int t=0; t < G_notin.size(); t++){
						ArrayList<Set> ltemp2 = new ArrayList<Set>();
						ltemp2.add(G_notin.get(t));
						Object center = getGroupsCentersMCP(ltemp2, Fe, rel_label, param).get(0);
						int d = pseudodistance(singleton(x0), singleton(center), rel_label, param);
						if(d < min){
							min = d;
							ind = t;
						}
					}
					Set Gg = G_notin.get(ind);
					Set Q = new HashSet();
					Set Qc = new HashSet();		
					Set itemp = new HashSet();
					Sets.intersection(Gg, F).copyInto(itemp);
					// Q is the part of Gg outside F, and Qc, set on the next line, is the part
					// inside F.
					Sets.difference(Gg,itemp).copyInto(Q);
					Sets.intersection(Gg, F).copyInto(Qc);
					Set uQcH = new HashSet();
					Sets.union(Qc,H).copyInto(uQcH);
					ltemp.clear();
					ltemp.add(Gg);
					Object center = getGroupsCentersMCP(ltemp, Fe, rel_label, param).get(0);
					
					// split Gg when its part inside F together with H is closer to its center
					if(D(singleton(center),Gg,rel_label,param) > D(singleton(center),uQcH,rel_label,param)){
						int indg = G.indexOf(Gg);
						Set nG = new HashSet();
						Sets.union(Qc,H).copyInto(nG);
						G.set(indg, nG);
						G.add(Q);
					}
					else{
						G.add(H);
					}
				}
			}
		}
		return G;
	}
	
	
	
	/**
	 * For each x, keeps the elements y of x's closure whose own closure contains x, that is, the
	 * nodes mutually reachable with x. If x and y close to {x,y,z} and z closes to {z}, the sets
	 * are {x,y}, {x,y} and {z}, and the minimal selection reduces them to {x,y} and {z}.
	 */
	public ArrayList<Set> FinestPartition(String rel_label,Object param){
		ArrayList<Set> FP = new ArrayList<Set>();
		// E is Nodes itself, not a copy; it is only read here.
		Set E = Nodes;
		Iterator itr = E.iterator();
		while(itr.hasNext()){
			Object x = itr.next();
			Set Gx = closure(singleton(x),rel_label,param);
			Set Gsx = new HashSet();
			Iterator itrg = Gx.iterator();
			while(itrg.hasNext()){
				Object y = itrg.next();
				if((closure(singleton(y),rel_label,param)).contains(x)){
					Gsx.add(y);
				}
			}
			FP.add(Gsx);
		}
		return getAllMinimalClosedSubsets(FP);
	}
	
	/**
	 * For each x, takes its closure plus every outside node whose closure contains x. The minimal
	 * sets of this family are then merged whenever they overlap. The minimal sets {1,2}, {3} and
	 * {2,4} become {1,2,4} and {3}.
	 */
	public ArrayList<Set> CoarsestPartition(String rel_label,Object param){
		ArrayList<Set> CP = new ArrayList<Set>();
		Set E = Nodes;
		Iterator itr = E.iterator();
		while(itr.hasNext()){
			Object x = itr.next();
			Set Gx = closure(singleton(x),rel_label,param);
			Set Gsx = new HashSet(Gx);
			Set dEGx = new HashSet();
			Sets.difference(E,Gx).copyInto(dEGx);
			Iterator itrg = dEGx.iterator();
			while(itrg.hasNext()){
				Object h = itrg.next();
				if((closure(singleton(h),rel_label,param)).contains(x))
					Gsx.add(h);
			}
			CP.add(Gsx);
		}
		ArrayList<Set> finalCP = new ArrayList<Set>();
		ArrayList<Set> Fm = getAllMinimalClosedSubsets(CP);
		while(Fm.size() > 0){
			Set F = Fm.remove(0);
			for(int i=0; i < Fm.size(); i++){
				if(!Sets.intersection(F,Fm.get(i)).isEmpty()){
					// Copying the union into F grows F in place, so the object taken from Fm
					// becomes the merged class.
					Sets.union(F,Fm.get(i)).copyInto(F);
					Fm.remove(i);
					// F has grown: sets already passed may meet it now
					i=-1;
				}
			}
			finalCP.add(F);
		}
		return finalCP;
	}
	
	
	/**
	 * For each component A of X, a point b is marked when, for some other element, growing {elt}
	 * with b removed after every step ends on a set other than A without b. If y is the only link
	 * between x and z, x reaches only {x} without y, so y is marked. The reach is compared with A
	 * − {b} exactly, so reaching nodes outside A also marks b.
	 */
	public Set getArticulationPts(Set X, String rel_label, Object param){
		Set list_PA = new HashSet();
		ArrayList<Set> list_SCX = getAllStronglyConnectedComponents(X,rel_label,param);
		// A set of zero or one element has no point whose removal can split it.
		if(X.size() <= 1){
			return list_PA;
		}
		for(int i=0; i < list_SCX.size();i++){
			Set A = list_SCX.get(i);
			Iterator itr = A.iterator();
			while(itr.hasNext()){
				Object b = itr.next();
				Set B = new HashSet();
				Sets.difference(A,this.singleton(b)).copyInto(B);
				Iterator itrB = B.iterator();
				while(itrB.hasNext()){
					Object elt = itrB.next();
					// closure of {elt} without passing through b
					Set set_tmp = this.singleton(elt);
					Set set_tmp2 = new HashSet();
					while(!(set_tmp.equals(set_tmp2))){
						// On the first pass set_tmp2 is still the empty starting value, so this
						// keeps {elt} as the set to grow.
						if(set_tmp2.size() >0){
							set_tmp = new HashSet(set_tmp2);
						}
						set_tmp2 = pseudoclosure(set_tmp,rel_label,param);
						Set set_tmp2t = new HashSet();
						Sets.difference(set_tmp2,this.singleton(b)).copyInto(set_tmp2t);
						set_tmp2=set_tmp2t;
					}
					if(!set_tmp.equals(B)){
						list_PA.add(b);
					}
				}
			}
		}
		return list_PA;
	}
	
	/**
	 * Runs the same test as the other overload but marks b only when some element's reach without
	 * b has exactly k elements. With k = 1 it finds the points whose removal leaves an element
	 * alone, such as y when x's only link is y.
	 */
	public Set getArticulationPts(Set X, int k, String rel_label, Object param){
		Set list_PA = new HashSet();
		ArrayList<Set> list_SCX = getAllStronglyConnectedComponents(X,rel_label,param);
		if(X.size() <= 1){
			return list_PA;
		}
		for(int i=0; i < list_SCX.size();i++){
			Set A = list_SCX.get(i);
			Iterator itr = A.iterator();
			while(itr.hasNext()){
				Object b = itr.next();
				Set B = new HashSet();
				Sets.difference(A,this.singleton(b)).copyInto(B);
				Iterator itrB = B.iterator();
				while(itrB.hasNext()){
					Object elt = itrB.next();
					// closure of {elt} without passing through b
					Set set_tmp = this.singleton(elt);
					Set set_tmp2 = new HashSet();
					while(!(set_tmp.equals(set_tmp2))){
						if(set_tmp2.size() >0){
							set_tmp = new HashSet(set_tmp2);
						}
						set_tmp2 = pseudoclosure(set_tmp,rel_label,param);
						Set set_tmp2t = new HashSet();
						Sets.difference(set_tmp2,this.singleton(b)).copyInto(set_tmp2t);
						set_tmp2=set_tmp2t;
					}
					if(!set_tmp.equals(B) && set_tmp.size()==k){
						list_PA.add(b);
					}
				}
			}
		}
		return list_PA;
	}
	
	/**
	 * Within each component, c is a weak point when growing {c} with the component's k = 1
	 * articulation points removed after every step stays {c}, and at least one such point in the
	 * component differs from c. A node x whose only link is such a point y counts as weak.
	 */
	public Set getWeakPts(Set X, String rel_label, Object param){
		Set list_PF = new HashSet();
		ArrayList<Set> list_SCX = getAllStronglyConnectedComponents(X,rel_label,param);
		for(int i=0; i < list_SCX.size();i++){
			Set A = list_SCX.get(i);
			Set list_PA1 = getArticulationPts(A,1,rel_label,param);
			Iterator itr = A.iterator();
			while(itr.hasNext()){
				Object c = itr.next();
				Set Amc = new HashSet();
				Sets.difference(A, singleton(c)).copyInto(Amc);
				// closure of {c} without passing through the articulation points
				Set set_tmp = this.singleton(c);
				Set set_tmp2 = new HashSet();
				while(!(set_tmp.equals(set_tmp2))){
					if(set_tmp2.size() >0){
						set_tmp = new HashSet(set_tmp2);
					}
					set_tmp2 = pseudoclosure(set_tmp,rel_label,param);
					Set set_tmp2t = new HashSet();
					Sets.difference(set_tmp2,list_PA1).copyInto(set_tmp2t);
					set_tmp2=set_tmp2t;
				}
				if(set_tmp.equals(this.singleton(c)) && 
				   !Sets.intersection(list_PA1, Amc).isEmpty()){
					list_PF.add(c);
				}
			}
		}
		return list_PF;
	}
	
	
	/**
	 * Nodes is narrowed while the classes are extracted and restored before returning
	 * @param X
	 * @param rel_label
	 * @param param
	 * @return
	 */
	public ArrayList<Set> EquivalenceClasses(Set X, String rel_label, Object param){
		Set EEorig = new HashSet(Nodes);
		Set EE = new HashSet(Nodes);
		ArrayList< Set > classes = new ArrayList<Set>();
		ArrayList<Set> list_SCX = getAllStronglyConnectedComponents(X,rel_label,param);
		Set singSC = new HashSet();
		for(int i=0; i < list_SCX.size(); i++){
			if(list_SCX.get(i).size()==1){
				Sets.union(singSC, list_SCX.get(i)).copyInto(singSC);
				// Decrementing i after removal keeps the next component from being skipped.
				list_SCX.remove(i);
				i--;
			}
		}
		if(singSC.size() > 0){
			Set singt = new HashSet(singSC);
			classes.add(singt);
		}
		Set EEtemp = new HashSet();
		Sets.difference(EE, singSC).copyInto(EEtemp);
		EE = EEtemp;
		// Narrowing Nodes stops later pseudoclosures from testing or adding the removed points,
		// which changes the components found from here on.
		Nodes = EE;
		
		Set SEPC_PA = new HashSet(); 
	 	Set SEPC_PA1 = new HashSet(); 
	 	Set SEPC_PF = new HashSet();
	 	for(int i=0; (i < list_SCX.size()) && (EE.size() != 0); i++){
			Set SEPC = list_SCX.get(i);
			// These accumulators carry over between components, so points left from earlier passes
			// can still form the next class.
			Sets.union(SEPC_PA, getArticulationPts(SEPC,rel_label,param)).copyInto(SEPC_PA); 
			Sets.union(SEPC_PA1, getArticulationPts(SEPC,1,rel_label,param)).copyInto(SEPC_PA1);
			Sets.union(SEPC_PF, getWeakPts(SEPC,rel_label,param)).copyInto(SEPC_PF);
			if(!SEPC_PF.isEmpty()){
				classes.add(new HashSet(SEPC_PF));
				Set stemp = new HashSet(); 
				Sets.difference(EE, SEPC_PF).copyInto(stemp);
				EE = new HashSet(stemp);
				stemp = new HashSet();
				Sets.difference(SEPC, SEPC_PF).copyInto(stemp);
				SEPC = new HashSet(stemp);
				stemp = new HashSet();
				Sets.difference(SEPC_PA1, SEPC_PF).copyInto(stemp);
				SEPC_PA1 = new HashSet(stemp);
				stemp = new HashSet(); 
				Sets.difference(SEPC_PA, SEPC_PF).copyInto(stemp);
				SEPC_PA = new HashSet(stemp);
				stemp = new HashSet();
				SEPC_PF.clear();
			}
			else{
				// The k = 1 articulation points become a class only if some of them are still
				// unassigned.
				if((SEPC_PA1.size() > 0) && !Sets.intersection(SEPC_PA1,EE).isEmpty()){
					classes.add(new HashSet(SEPC_PA1));
					Set stemp = new HashSet();
					Sets.difference(EE, SEPC_PA1).copyInto(stemp);
					EE = new HashSet(stemp);
					stemp = new HashSet();
					Sets.difference(SEPC_PA, SEPC_PA1).copyInto(stemp);
					SEPC_PA = new HashSet(stemp);
					stemp = new HashSet();
					Sets.difference(SEPC, SEPC_PA1).copyInto(stemp);
					SEPC = new HashSet(stemp);
					stemp = new HashSet();
					SEPC_PA1.clear();
				}
				else{
					// All the articulation points must still be unassigned to form a class.
					if((SEPC_PA.size() > 0) && EE.containsAll(SEPC_PA)){
						classes.add(new HashSet(SEPC_PA));
						Set stemp = new HashSet();
						Sets.difference(EE, SEPC_PA).copyInto(stemp);
						EE = new HashSet(stemp);
						stemp = new HashSet();
						Sets.difference(SEPC, SEPC_PA).copyInto(stemp);
						SEPC = new HashSet(stemp);
						SEPC_PA.clear();
					}
					else{
						// Fallback: the component's points that are neither weak nor articulation
						// points become one class.
						Set othersPts = new HashSet(SEPC);
						Set stemp = new HashSet();
						Sets.difference(othersPts, SEPC_PF).copyInto(stemp);
						othersPts = new HashSet(stemp);
						stemp = new HashSet();
						Sets.difference(othersPts, SEPC_PA1).copyInto(stemp);
						othersPts = new HashSet(stemp);
						stemp = new HashSet();
						Sets.difference(othersPts, SEPC_PA).copyInto(stemp);
						othersPts = new HashSet(stemp);
						stemp = new HashSet();
						classes.add(new HashSet(othersPts));
						Sets.difference(SEPC, othersPts).copyInto(stemp);
						SEPC = new HashSet(stemp);
						stemp = new HashSet();
						Sets.difference(EE, othersPts).copyInto(stemp);
						EE = new HashSet(stemp);
					}
				}
			}
			
			// strongly connected components of what is left of SEPC
			Nodes = EE;
			Set A = SEPC;
			ArrayList<Set> list_SCA = getAllStronglyConnectedComponents(A,rel_label,param);
			Set singSCA = new HashSet();
			for(int j=0; j < list_SCA.size(); j++){
				if(list_SCA.get(j).size()==1){
					Sets.union(singSCA, list_SCA.get(j)).copyInto(singSCA);
				}
			}
			if(singSCA.size() > 0){
				Set singt2 = new HashSet(singSCA);
				classes.add(singt2);
				Set EEtemp2 = new HashSet();
				Sets.difference(EE, singSCA).copyInto(EEtemp2);
				EE = EEtemp2;
				Nodes = EE;
			}
			// Larger components go to the end of list_SCX, and the loop re-reads its size, so they
			// are processed in later passes.
			for(int j=0; j < list_SCA.size(); j++){
				if(list_SCA.get(j).size()>1){
					list_SCX.add(list_SCA.get(j));
				}
			}
		}
		// Puts back the node set saved at entry, undoing the narrowing above.
		Nodes = EEorig;
		return classes;
	}
	
	/**
	 * Groups the elements of X by eccentricity, most central elements first; each set of the result
	 * contains the previous one
	 * @param X
	 * @param rel_label
	 * @param param
	 * @return
	 */
	public ArrayList<Set> eCenters(Set X , String rel_label, Object param){
		HashMap<Object, Integer> val_c = new HashMap<Object, Integer>();
		ArrayList<Set> Fe = getAllElementaryClosedSubsets(X,rel_label,param);
		Object[] tab_E = new Object[X.size()];
		Iterator itrn = X.iterator();
		// X is not modified between here and the construction of Fe, so both iterations visit it
		// in the same order and tab_E[j] is the element whose closure is Fe.get(j).
		for(int k=0; k < X.size(); k++){
			Object elt = itrn.next();
			tab_E[k]=elt;
		}
		for(int i=0; i < Fe.size(); i++){
			Set F = Fe.get(i);
			Set B = new HashSet();
			// For a subset other than X, B is its border. When the subset is the whole of X, the
			// border is empty, so B is instead the elements that each generating element reaches
			// only at its last step, F minus l(F, elt).
			if(!F.equals(X)){
				B = b(F,rel_label,param);
			}
			else{
				Set Btemp = new HashSet();
				for(int j=0; j < Fe.size(); j++){
					if(Fe.get(j).equals(F)){
						Btemp = l(F,tab_E[j],rel_label,param);
						Set diffFBtemp = new HashSet();
						Sets.difference(F,Btemp).copyInto(diffFBtemp);
						Sets.union(B,diffFBtemp).copyInto(B);
					}
				}
			}	
			Iterator itr = F.iterator();
			while(itr.hasNext()){
				Object elt = itr.next();
				Set A = singleton(elt);
				Set Atmp = new HashSet();
				int d=0;
				// number of pseudoclosure steps from elt until B is reached
				boolean nreach=false;
				// An element already in B gets 0. Each step adds 1 until the growing set meets B.
				while(Sets.intersection(A, B).isEmpty() && !nreach ){
					Atmp = pseudoclosure(A,rel_label,param);
					// Growth that stabilises before meeting B gives this element no value from
					// this subset.
					if(Atmp.equals(A) && (Sets.intersection(A, B).isEmpty())){
						nreach = true;
					}
					A =new HashSet(Atmp);
					d++;
				}
				if(!nreach){
					if(val_c.get(elt)==null){
						val_c.put(elt, d);
					}else{
						if(val_c.get(elt) < d){
							val_c.put(elt, d);
						}
					}
				}	
				
			}
		}
		// construct an arraylist of sets
		Iterator itrhs = val_c.entrySet().iterator();
		// With no counted element, max stays 0, there is one empty bucket, and the result is an
		// empty list.
		int max = 0;
		while(itrhs.hasNext()){
			Map.Entry entry = (Map.Entry<Object, Integer>) itrhs.next();
			if(max < ((Integer)entry.getValue()).intValue()){
				max = ((Integer)entry.getValue()).intValue();
			}
		}
		ArrayList<Set> ecentres = new ArrayList<Set>();
		for( int j=0; j <= max; j++){
			ecentres.add(new HashSet());
		}
		itrhs = val_c.entrySet().iterator();
		while(itrhs.hasNext()){
			Map.Entry entry = (Map.Entry<Object, Integer>) itrhs.next();
			// The largest count goes to index 0, so the most central elements come first.
			ecentres.get(max-(((Integer)entry.getValue()).intValue())).add(entry.getKey());
		}
		ArrayList<Set> finalecentres = new ArrayList<Set>();
		Set currentset = new HashSet();
		// Empty buckets are skipped, so each listed set strictly grows the previous one.
		for(int k=0; k < ecentres.size(); k++){
			if(ecentres.get(k).size() >0){
				currentset.addAll(ecentres.get(k));
				finalecentres.add(new HashSet(currentset));
			}
		}
		return finalecentres;
	}
	
	/**
	 * Same result shape as eCenters, with the depth computed by peeling successive borders off
	 * each elementary closed subset
	 * @param X
	 * @param rel_label
	 * @param param
	 * @return
	 */
	public ArrayList<Set> eCenters2(Set X , String rel_label, Object param){
		HashMap<Object, Integer> val_c = new HashMap<Object, Integer>();
		ArrayList<Set> Fe = getAllElementaryClosedSubsets(X,rel_label,param);
		Object[] tab_E = new Object[X.size()];
		Iterator itrn = X.iterator();
		for(int k=0; k < X.size(); k++){
			Object elt = itrn.next();
			tab_E[k]=elt;
		}
		for(int i=0; i < Fe.size(); i++){
			int d=0;
			Set F = new HashSet(Fe.get(i)); // peeled below: Fe stays whole for the next subsets
			Set B = new HashSet();
			if(!F.equals(X)){
				B = b(F,rel_label,param);
			}
			else{
				Set Btemp = new HashSet();
				for(int j=0; j < Fe.size(); j++){
					if(Fe.get(j).equals(F)){
						Btemp = l(F,tab_E[j],rel_label,param);
						Set diffFBtemp = new HashSet();
						Sets.difference(F,Btemp).copyInto(diffFBtemp);
						Sets.union(B,diffFBtemp).copyInto(B);
					}
				}
			}	
			Iterator itr = B.iterator();
			while(itr.hasNext()){
				Object elt = itr.next();
				if(val_c.get(elt)==null){
					val_c.put(elt, d);
				}else{
					if(val_c.get(elt) < d){
						val_c.put(elt, d);
					}
				}
			}
			// F loses the current border in place; Ftemp keeps the previous set to detect when
			// nothing was removed.
			Set Ftemp = new HashSet(F);
			F.clear();
			Sets.difference(Ftemp, B).copyInto(F);
			// The loop ends when a border is empty, which includes an empty F, since b of the
			// empty set is empty; otherwise F shrinks on every pass.
			while(!F.equals(Ftemp)){
				d++;
				B = b(F,rel_label,param);
				Iterator itrb = B.iterator();
				while(itrb.hasNext()){
					Object elt = itrb.next();
					if(val_c.get(elt)==null){
						val_c.put(elt, d);
					}else{
						if(val_c.get(elt) < d){
							val_c.put(elt, d);
						}
					}
				}
				Ftemp = new HashSet(F);
				F.clear();
				Sets.difference(Ftemp, B).copyInto(F);
			}
		}
		// construct an arraylist of sets
		Iterator itrhs = val_c.entrySet().iterator();
		int max = 0;
		while(itrhs.hasNext()){
			Map.Entry entry = (Map.Entry<Object, Integer>) itrhs.next();
			if(max < ((Integer)entry.getValue()).intValue()){
				max = ((Integer)entry.getValue()).intValue();
			}
		}
		ArrayList<Set> ecentres = new ArrayList<Set>();
		for( int j=0; j <= max; j++){
			ecentres.add(new HashSet());
		}
		itrhs = val_c.entrySet().iterator();
		while(itrhs.hasNext()){
			Map.Entry entry = (Map.Entry<Object, Integer>) itrhs.next();
			ecentres.get(max-(((Integer)entry.getValue()).intValue())).add(entry.getKey());
		}
		ArrayList<Set> finalecentres = new ArrayList<Set>();
		Set currentset = new HashSet();
		for(int k=0; k < ecentres.size(); k++){
			if(ecentres.get(k).size() >0){
				currentset.addAll(ecentres.get(k));
				finalecentres.add(new HashSet(currentset));
			}
		}
		return finalecentres;
	}
	
	/**
	 * Build immediate predecessor relation according to "duality tree" characterizing pretopologial space
	 * @param set
	 * @param rel_label
	 * @param param
	 * @return
	 */
	public SetTree structure(Set set, String rel_label, Object param){
		SetTree tree = new SetTree();
		ArrayList<Set> Fe = getAllElementaryClosedSubsets(set,rel_label,param);
		ArrayList<Set> Fm = getAllMinimalClosedSubsets(Fe);
		ArrayList<Set> Fn = new ArrayList<Set>(Fe);
		for(int i=0; i < Fm.size(); i++){
			tree.addElmt(Fm.get(i));
		}
		Fn.removeAll(Fm);
		while(Fn.size() >0){
			ArrayList<Set> Fnm = getAllMinimalClosedSubsets(Fn);
			for(int i=0; i < Fnm.size(); i++){
				if(!tree.contains(Fnm.get(i))){
					tree.addElmt(Fnm.get(i));
				}
				// The contains check keeps the previous level from being added twice.
				for(int j=0; j < Fm.size(); j++){
					if(!tree.contains(Fm.get(j))){
						tree.addElmt(Fm.get(j));
					}
				}
				Set fdone = new HashSet(Fnm.get(i));
				// Recent entries belong to higher levels, so the nearest contained sets are linked
				// before their own descendants.
				for(int j=tree.tree.size()-1; j >= 0; j--){
					if(fdone.containsAll(tree.tree.get(j).set) && (Fnm.get(i).size() > 0) && (!Fnm.get(i).equals(tree.tree.get(j).set))){
						tree.addChild(Fnm.get(i), tree.tree.get(j).set);
						fdone.removeAll(tree.tree.get(j).set);
					}
				}
			}
			Fm = Fnm;
			Fn.removeAll(Fm);
		}
		
		return tree;
	}
	
	/**
	 * Counts the nodes that one pseudoclosure step adds to A. If a({1}) is {1,2,3}, the degree is
	 * 2.
	 */
	public int PretopoDegree(Set A, String rel, Object param){
		Set pseudoCset = pseudoclosure(A,rel,param);
		return (Sets.difference(pseudoCset, A)).size();
	}
	
	
	/**
	 * Level k holds the maximal sets remaining after k rounds, each stripped of the elements of
	 * the sets still below it. Fe = [{1,2,3},{2},{3}] gives [[{1}], [{2},{3}], []]. One list is
	 * reserved per elementary subset, so unused levels stay as empty lists at the end. A non-empty
	 * family always has a maximal set, so each round removes at least one.
	 */
	public ArrayList<ArrayList<Set>> CoveringClasses(String rel_label, Object param){
		ArrayList<ArrayList<Set>> cclasses = new ArrayList<ArrayList<Set>>();
		ArrayList<Set> Fe = getAllElementaryClosedSubsets(Nodes,rel_label,param); // from studied family
		for(int i=0; i < Fe.size(); i++)
			cclasses.add( new ArrayList<Set>());
		int k=0;
		while( !Fe.isEmpty() ){
			ArrayList<Set> FM = getAllMaximalClosedSubsets(Fe); // for selection family K
			ArrayList<Set> FMtemp = new ArrayList<Set>();
			FMtemp.addAll(FM);
			// removeAll drops every equal copy, so duplicates of a maximal set do not reach the
			// next level.
			Fe.removeAll(FM);
			for(int i=0; i < FMtemp.size(); i++){
				for(int j=0; j < Fe.size(); j++){
					FMtemp.get(i).removeAll(Fe.get(j));
				}
				cclasses.get(k).add(FMtemp.get(i));
			}
			k++;
		}
		return cclasses;
	}
}
