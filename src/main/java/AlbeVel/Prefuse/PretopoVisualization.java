package AlbeVel.Prefuse;

import TalleRo.PretopoSpace;
import TalleRo.Relation;
import TalleRo.RelationM;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import prefuse.Constants;
import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.layout.GridLayout;
import prefuse.action.layout.RandomLayout;
import prefuse.action.layout.graph.RadialTreeLayout;
import prefuse.activity.Activity;
import prefuse.controls.DragControl;
import prefuse.controls.PanControl;
import prefuse.controls.ZoomControl;
import prefuse.data.Edge;
import prefuse.data.Graph;
import prefuse.data.Node;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.LabelRenderer;
import prefuse.render.PolygonRenderer;
import prefuse.render.Renderer;
import prefuse.util.ColorLib;
import prefuse.visual.AggregateItem;
import prefuse.visual.AggregateTable;
import prefuse.visual.NodeItem;
import prefuse.visual.VisualGraph;
import prefuse.visual.VisualItem;

public class PretopoVisualization extends Display
{
    
    
    private static final String GRAPH = "graph";
    private static final String NODES = "graph.nodes";
    private static final String EDGES = "graph.edges";
    private static final String AGGR  = "aggregates";
    // data types of visualizations
    public static final int NORMAL = 10;
    public static final int GRID   = 11;
    public static final int RANDOM = 12;
    public static final int FIXED  = 13;
    // current element selected with the double click
    private String item_clicked;
    // source nodes
    private Graph g;
    // visual nodes
    private VisualGraph vg;
    // list of all nodes
    private ArrayList<String> list_nodes;
    // list of selected (yellow) nodes
    private HashSet<String> list_selected_nodes;
    // are links displayed or not ?
    private boolean show_links;
    // type of visualization
    private int vis_render;
    private int ind = 0;
    private int indt = 0;
    
    private int[] palette;
    private String LABEL;
    
    private PretopoSpace ps;
    /**
     * Initialize the current visualization panel
     * @param ps_   (PretopoSpace) Current pretopological space
     * @param list_rel (ArrayList<String>) List of names of selected relations
     * @param visual_render (int) Type of visualization
     */
    public PretopoVisualization(PretopoSpace ps_,ArrayList<String> list_rel, int visual_render)
    {
        super(new Visualization());
        
        ps=ps_;
        initDataGroups(ps.getNodeSet(), list_rel);
        
        vis_render=visual_render;
        show_links=true;
        item_clicked="";
        
        // set colors
        palette = new int[] {
            ColorLib.rgba(255,255,255,0),
            ColorLib.rgba(255,200,200,200),
            ColorLib.rgba(200,255,200,200),
            ColorLib.rgba(200,200,255,200),
            ColorLib.rgba(200,255,255,200),
            ColorLib.rgba(255,200,255,200),
            ColorLib.rgba(255,255,200,200),
            ColorLib.rgba(255,200,150,200),
            ColorLib.rgba(230,255,200,200),
            ColorLib.rgba(200,175,255,200),
            ColorLib.rgba(255,175,200,200),
            ColorLib.rgba(255,100,200,200),
            ColorLib.rgba(100,255,200,200),
            ColorLib.rgba(100,200,255,200),
            ColorLib.rgba(100,255,255,200),
            ColorLib.rgba(255,100,255,200),
            ColorLib.rgba(255,255,100,200),
            ColorLib.rgba(255,100,150,200),
            ColorLib.rgba(230,255,100,200),
            ColorLib.rgba(100,175,255,200),
            ColorLib.rgba(255,175,100,200),
            ColorLib.rgba(128,128,128,128)
        };
       
            
        
        // format renderer
        Renderer edgeR = new PretopoEdgeRenderer(palette);
        PolygonRenderer polyR = new PolygonRenderer(Constants.EDGE_TYPE_CURVE);
        polyR.setCurveSlack(0.15f);
        LabelRenderer nodeR = new LabelRenderer("label");
        nodeR.setRoundedCorner(8,8);
        
        DefaultRendererFactory drf = new DefaultRendererFactory();
        drf.setDefaultRenderer(nodeR);
        drf.setDefaultEdgeRenderer(edgeR);
        // The predicate's group name must match AGGR so that aggregates are drawn as curved
        // polygons.
        drf.add("ingroup('aggregates')",polyR);
        m_vis.setRendererFactory(drf);
        
        // colors
        ColorAction nText = new ColorAction(NODES,
                VisualItem.TEXTCOLOR);
        nText.setDefaultColor(ColorLib.rgb(0,0,0));

        ColorAction nStroke = new ColorAction(NODES,
                VisualItem.STROKECOLOR);
        nStroke.setDefaultColor(ColorLib.gray(100));               
        nStroke.add("_hover",    ColorLib.gray(50));
                
       
        ColorAction nEdges = new ColorAction(EDGES,
                VisualItem.STROKECOLOR);
        nEdges.setDefaultColor(ColorLib.gray(100));
        ColorAction nArrows = new ColorAction(EDGES,
                VisualItem.FILLCOLOR);
        nArrows.setDefaultColor(ColorLib.gray(100));
        
        ColorAction aStroke = new ColorAction(AGGR,VisualItem.STROKECOLOR); 
        aStroke.setDefaultColor(ColorLib.gray(200));
        aStroke.add("_hover",    ColorLib.rgb(255,100,100));
        // bundle the color actions
        ActionList colors = new ActionList();
        colors.add(nArrows);
        colors.add(nText);
        colors.add(nStroke);
        colors.add(nEdges);
        colors.add(aStroke);
        // create one action list per layout
        ActionList layout = new ActionList();
        ActionList layout_rnd=new ActionList();
        ActionList layout_grid=new ActionList();
        ActionList layout_spec=new ActionList();
        // add the actions
        layout.add(colors);
        layout_rnd.add(colors);
        layout_grid.add(colors);
        layout_spec.add(colors);
        // circular layout
        RadialTreeLayout rtl = new RadialTreeLayout(GRAPH,150);
        rtl.setAutoScale(true);
        // random layout
        RandomLayout rtl_rnd= new RandomLayout(GRAPH);
        // grid layout
        int dim=(int)Math.ceil(Math.sqrt(ps.getNbElmts()));
        GridLayout gridl=new GridLayout(NODES,dim,dim);
        // add the layouts
        layout.add(rtl);
        layout.add(new RepaintAction());
        m_vis.putAction("layout", layout);
        layout_rnd.add(rtl_rnd);
        layout_rnd.add(new RepaintAction());
        m_vis.putAction("layout_rnd", layout_rnd);
        layout_grid.add(gridl);
        layout_grid.add(new RepaintAction());
        m_vis.putAction("layout_grid", layout_grid);
        // Has no layout step: positions come from fixNodes, which rearrange_display calls right
        // after running this list.
        layout_spec.add(new RepaintAction());
        m_vis.putAction("layout_spec", layout_spec);
        
         // aggregate layout
        ActionList refresh = new ActionList(Activity.INFINITY);
        refresh.add(colors);
        refresh.add(new AggregateLayout(AGGR));
        refresh.add(new RepaintAction());
        m_vis.putAction("refresh", refresh);
        
        // end of action lists
        pan(250,250);
        this.setHighQuality(true);
        addControlListener(new PretopoNodeDragControl());
        addControlListener(new AggregateDragControl());
        addControlListener(new ZoomControl());
        addControlListener(new PanControl());
        rearrange_display(visual_render);
        // put the node in accurate colors for selection
        setNodeColor(ps.getNodeSet(),Color.WHITE);
        m_vis.run("refresh");
        
        
    }
    /**
     * Initialize the source and the visual nodes
     * @param mn (Set) Set of all nodes
     * @param list_rel (ArrayList<String >) List of selected relations
     */
     private void initDataGroups(Set mn,ArrayList<String> list_rel)
    {
        // initialize the graph
        g=new Graph(true);
        // add columns to the graph
        g.addColumn("label",String.class);
        // Boxed Double columns leave "x" and "y" null for nodes without coordinates, which
        // fixNodes relies on to skip them.
        g.addColumn("x",Double.class);
        g.addColumn("y",Double.class);
        g.addColumn("fixed", boolean.class);
        g.addColumn("value",int.class);
        g.addColumn("rel_id", int.class);
        Iterator itr=mn.iterator();
        list_nodes=new ArrayList<String>();
        list_selected_nodes=new HashSet<String>();
        // if no relation is selected. add the nodes
        if (list_rel.size()==0)
            while (itr.hasNext()){
                Object elt=itr.next();
                list_nodes.add(elt.toString());
                Node n=g.addNode();
                n.set("label", elt.toString());
                n.set("fixed", false);
            }
        int j=0;
        // for all relations
        for (int i=0; i<list_rel.size();i++)
        {
            Relation r = ps.getEdgeSet().getRelation(list_rel.get(i));
            // add nodes
            while (itr.hasNext()){
                Object elt=itr.next();
                list_nodes.add(elt.toString());
                Node n=g.addNode();
                n.set("label", elt.toString());                
                if (r.getClass().equals(RelationM.class)){
                    Point2D p=((RelationM)r).get_coord2D(elt);
                    n.set("x",p.getX());
                    n.set("y",p.getY());
                    
                }
                n.set("fixed", false);
            }
            Iterator<HashMap> itr_rel= r.getRelationSet().entrySet().iterator();
            // add edges
                while (itr_rel.hasNext()){
                    Map.Entry< Object,HashMap> entry=(Map.Entry)itr_rel.next(); 
                    Iterator<Object> itr_e=entry.getValue().keySet().iterator();
                    while (itr_e.hasNext()){
                        Object eltt=itr_e.next();
                        String s=entry.getKey().toString();
                        String t= eltt.toString();
                        // Endpoints are looked up by label in list_nodes, which works because
                        // nodes were added to the graph in the same order as list_nodes, so a list
                        // index equals a node row. Every relation entry is a (source key, target
                        // key) pair.
                        int e_ind=g.addEdge(list_nodes.indexOf(s),list_nodes.indexOf(t));
                        Edge e_tmp=g.getEdge(e_ind);
                        // rel_id is 1-based: the first selected relation gets 1, the second 2, and
                        // so on. Edges are never given 0.
                        e_tmp.set("rel_id", j+1);
                    }
                }
               j++;
        }
        // transform the source data to visual data
        vg = m_vis.addGraph(GRAPH, g);
        // Edges do not receive mouse events, so presses and drags over an edge reach the nodes and
        // aggregates instead.
        m_vis.setInteractive(EDGES, null, false);
        m_vis.setValue(NODES, null, VisualItem.SHAPE, Constants.SHAPE_ELLIPSE);
        // existence of selected groups
        AggregateTable at = m_vis.addAggregates(AGGR);
        at.addColumn(VisualItem.POLYGON, float[].class);
        at.addColumn("id", int.class);        
    }
     
    /**
     * Get a specific color
     * @param index (int) Order of the color
     * @return (int) the color
     */
    
     public int getPaletteColor(int index){ return palette[index];}
     /**
      * Change the view
      * @param type  (int)Type of view
      */
    public void rearrange_display(int type)
    {
        // Any other value runs no layout at all.
        switch(type)
        {
            case PretopoVisualization.NORMAL:
                m_vis.run("layout");
                break;
            case PretopoVisualization.GRID: 
                m_vis.run("layout_grid");
                break;
            case PretopoVisualization.RANDOM: 
                m_vis.run("layout_rnd");
                break;
            case PretopoVisualization.FIXED:
                m_vis.run("layout_spec");
                fixNodes(50);
                break;
        }
    }
    /**
     * Fix the nodes position (case co-ordinates are defined in the visual mode)
     * @param step (int) Scale factor
     */
    public void fixNodes(int step)
    {
        Iterator items=m_vis.visibleItems();
        while (items.hasNext()){
            VisualItem item=(VisualItem) items.next();
            // nodes without co-ordinates are left where they are
            if (item instanceof NodeItem && item.get("x")!=null) { 
                double x=(Double)item.get("x");
                double y=(Double)item.get("y");
                item.setX(x*step);
                // y is negated so that larger y values appear higher on screen. For example (2, 3)
                // with step 50 lands at (100, -150).
                item.setY(-y*step);
                // Marking the node fixed stops PretopoNodeDragControl from moving it.
                item.set("fixed", true);
            }
        }
    }
    /**
     * Group of nodes and put them in selected color
     * @param group_nodes (Set) Set of nodes
     * @param color (Color) Color for the group
     */
    public synchronized void setGroup(Set group_nodes, Color color) {
        // this function adds a collection of nodes to the specified
        // aggregate group
        
        
         
        AggregateTable at = (AggregateTable)m_vis.getGroup(AGGR);
        AggregateItem aitem = (AggregateItem)at.addItem();
        
        aitem.set("id", 50);
        // In FIXED mode aggregates take no mouse input, so a group cannot be dragged away from the
        // fixed coordinates.
        if (vis_render==FIXED)
             aitem.setInteractive(false);
        else aitem.setInteractive(true);
        aitem.setFillColor(color.getRGB());
        Iterator itr= group_nodes.iterator();          
        while(itr.hasNext()){
            Object elt=itr.next();
            String label=elt.toString();
            // Nodes are found by their label text. This relies on list_nodes order matching the
            // node order in vg.
            int k=list_nodes.indexOf(label);
            aitem.addItem((VisualItem)vg.getNode(k));
        }
     
    }
    /**
     * Group of nodes and put them in selected color
     * @param group_nodes (Set) Set of nodes
     * @param igrp (int) Pointer to the selected color
     */
    public synchronized void setGroup(Set group_nodes, int igrp) {
        
        setGroup(group_nodes, ColorLib.getColor(palette[igrp]));
    }
    /**
     * Deselect all nodes
     */
    public void clearSelectedNodes() {
        list_selected_nodes.clear();
        setNodeColor(ps.getNodeSet(),Color.WHITE);
    }
    /**
     * Suppression of groups
     */
    public void clearGroups()
    {
        // remove all groups
        m_vis.removeGroup(AGGR);       
         // existence of selected groups
        AggregateTable at = m_vis.addAggregates(AGGR);
        at.addColumn(VisualItem.POLYGON, float[].class);
        at.addColumn("id", int.class);
    }
    /**
     * Is links displayed or not
     * @return (boolean) True if links are displayed
     */
    
    public boolean getShowLinksState()
    {
        return show_links;
    }
    /**
     * Change the status of the display of links
     */
    
    public void changeLinksState()
    {
        if (!show_links)
        {
            // Hidden edges are absent from visibleItems, so showing them has to scan all items.
            Iterator itr = m_vis.items();
            while (itr.hasNext())
            {
                VisualItem vi=(VisualItem)itr.next();
                if (vi.getGroup().equals(PretopoVisualization.EDGES))
                    vi.setVisible(true);
                
            }
            show_links=true;
        }
        else
        {
            Iterator itr = m_vis.visibleItems();
            while (itr.hasNext())
            {
                VisualItem vi=(VisualItem)itr.next();
                if (vi.getGroup().equals(PretopoVisualization.EDGES))
                    vi.setVisible(false);
                
            }
            show_links=false;
        }
        m_vis.repaint();
    }
    /**
     * Get the  node most recently selected
     * @return (String) Most recently item selected
     */
    public String getLastItemClicked()
    {
        String item_clicked_temp=item_clicked;
        // Reading consumes the value: a second call returns "" until another node is
        // double-clicked.
        item_clicked="";
        return item_clicked_temp;
    }
    /**
     * Select the given nodes and put them in colour (the previous selection is cleared) 
     * @param sNodes  (Set) List of nodes to select 
     */
    public void setSelectedNodes(Set sNodes)
    {
        // put selected items in yellow
        clearSelectedNodes();
        list_selected_nodes.clear();
        for (Object x:sNodes)
            list_selected_nodes.add(x.toString());        
        setNodeColor(sNodes, Color.YELLOW); 
    }
    /**
     * Get the selected nodes
     * @return (Set) Set of selected nodes
     */
    public Set getSelectedNodes()
    {
        Set N=new HashSet();
        Iterator it= list_selected_nodes.iterator();
        while (it.hasNext())
        {
            Object x=it.next();
            // Converts the stored names back to space elements, so the result holds elements, not
            // strings.
            N.add(ps.getElementbyName(x.toString())) ;           
        }
        return N;
    }
    /**
     * Set the color of some nodes
     * @param A (Set) A set of nodes for which the color has to be changed
     * @param color (Color) the color
     */
    public void setNodeColor(Set A, Color color)
    {
        Iterator iterv = A.iterator();
        boolean b=false;
        while(iterv.hasNext())
        {
            Object elt=iterv.next();
            b=false;
            Iterator itr=m_vis.visibleItems(NODES);
            // Matching is by label text. The scan stops at the first match, and nodes that are not
            // visible are never recolored.
            while (itr.hasNext() && !b)
            {
                VisualItem vitem=(VisualItem)itr.next();
                if (elt.toString().equals(vitem.get("label").toString())){
                    vitem.setFillColor(color.getRGB());
                    b=true;
                }
            }
        }
    }
    
    // simple drag controller
    class PretopoNodeDragControl extends DragControl 
    {
        private VisualItem activeItem;
        protected Point2D down = new Point2D.Double();
        protected Point2D temp = new Point2D.Double();
        protected boolean dragged;
        
      
        public PretopoNodeDragControl() {
             
        }
        
        public void mouseClicked(MouseEvent e)
        {
            // A double click on empty space clears the whole selection. A double click on a node
            // is handled in itemPressed.
            if (e.getClickCount() == 2)              {
                clearSelectedNodes();
            }     
        }
        
        public void itemDragged(VisualItem item, MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) return;
            if (item instanceof AggregateItem) return;
            // Fixed nodes never move, and aggregates are skipped here so dragging them is left to
            // AggregateDragControl.
            if (item instanceof NodeItem&& !item.getBoolean("fixed"))
            {
                dragged = true;
                Display d = (Display)e.getComponent();
                d.getAbsoluteCoordinate(e.getPoint(), temp);
                double dx = temp.getX()-down.getX();
                double dy = temp.getY()-down.getY();
                move_node( item, dx, dy);
                // down moves with the pointer, so each event applies only the distance since the
                // previous one.
                down.setLocation(temp);
            }
            
        }
        
        public void itemPressed(VisualItem item, MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) return;
            dragged = false;
            Display d = (Display)e.getComponent();
            // Stores the press point in absolute coordinates, the same space itemDragged compares
            // against.
            d.getAbsoluteCoordinate(e.getPoint(), down);
            if (e.getClickCount() == 2)
            {
                if (item instanceof NodeItem)
                {
                     // double clicked : we add/remove this node to/from the selected sub-set 
                    item_clicked = (String)item.get("label");
                    // Double-clicking toggles membership. item_clicked is recorded whether the
                    // node was added or removed.
                    if (list_selected_nodes.contains(item_clicked))
                    {
                        list_selected_nodes.remove(item_clicked);
                    }
                    else list_selected_nodes.add(item_clicked);
                    setNodeColor(ps.singleton(item_clicked), list_selected_nodes.contains(item_clicked) ? Color.YELLOW : Color.WHITE);
                    
                    
                }
                else item_clicked = "";
                
            }
            
        }
        public void itemReleased(VisualItem item, MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) return;
            if (dragged) {
                activeItem = null;
                  
                dragged = false;
            }
        }
        
        
        
        protected void move_node(VisualItem item, double dx, double dy)
        {
            
            double x = item.getX();
            double y = item.getY();
            // Start, current and end positions are all set to the new location so that no
            // interpolation pulls the node back.
            item.setStartX(x);
            item.setStartY(y);
            item.setX(x+dx);
            item.setY(y+dy);
            item.setEndX(x+dx);
            item.setEndY(y+dy);
        }
        
        
    }
    
    
  
}
