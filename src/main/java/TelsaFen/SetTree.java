/*
 * Stores sets as nodes in a flat list, with each node's children kept as list indices. Nodes are
 * found by set equality, so a set must be added with addElmt before addChild can link it. getChild
 * recursively subtracts child sets from a node's set.
 */
package TelsaFen;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SetTree {

	public ArrayList<Node> tree;
	
	public SetTree() {
		tree = new ArrayList<Node>();
	}
	
	public class Node {
		public Set set;
		public ArrayList<Integer> children;
		
		public Node() {
			children = new ArrayList<Integer>();
		}
		
		public Node(Set A) {
			children = new ArrayList<Integer>();
			// Copies the given set, so later changes to the caller's set leave the node unchanged.
			set = new HashSet(A);			
		}		
	}
	
	
	public void addElmt(Set set) {
		tree.add( new Node(set) );	
	}
	
	/**
	 * A set not found leaves its index at 0, so the first node is used. When several nodes hold
	 * equal sets, the last match wins.
	 */
	public void addChild(Set parent, Set child) {
		int ind_child = 0;
		int ind_parent = 0;
		for (int i=0 ; i < tree.size() ; i++) {
			if (tree.get(i).set.equals(parent))
				ind_parent = i;
			if (tree.get(i).set.equals(child))
				ind_child = i;
		}
		tree.get(ind_parent).children.add(ind_child);
	}
	
	public boolean contains(Set set) {
		boolean b = false;
		for (int i=0 ; i < tree.size() && (!b) ; i++) {
			if (tree.get(i).set.equals(set)) {
				b = true;
			}
		}		
		return b;
	}	
	
	public Set getWholeItems() {
		Set E = new HashSet();
		for (int i=0 ; i < tree.size() ; i++) {
			E.addAll(tree.get(i).set);
		}
		return E;
	}
	
	/**
	 * Removes each child's set and the child's own remainder from the node's set. For example,
	 * node {1,2,3,4} with child {2,3} yields {1,4}.
	 */
	public Set getChild (int ind) {
		Set C = tree.get(ind).set;
		for ( int i = 0 ; i <  tree.get(ind).children.size() ; i ++) { 
			Set temp = new HashSet();
			Sets.difference(C, tree.get(tree.get(ind).children.get(i)).set).copyInto(temp);
			C = new HashSet(temp);
			temp = new HashSet();
			Sets.difference(C, getChild(tree.get(ind).children.get(i))).copyInto(temp);
			C = new HashSet(temp);
		}	
		return C;
	}
	
	
}
