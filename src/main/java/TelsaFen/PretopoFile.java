package TelsaFen;

import TalleRo.Elmt;
import TalleRo.PretopoEdges;
import TalleRo.PretopoSpace;
import TalleRo.Relation;
import TalleRo.RelationM;
import TalleRo.RelationV;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class PretopoFile {

    /**
     * On any parse failure the error is printed and an empty Document without a root is returned,
     * which callers detect with hasRootElement.
     */
    public static Document XMLtoDoc(File file){
        Document doc;
        doc=new Document();
        try {
            SAXBuilder builder=new SAXBuilder();
            /*Pas de resolution d'entites externes*/
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            doc=builder.build(file);

        }catch(Exception e){
            System.out.println(e.getMessage()+"\n");
            e.printStackTrace();
        }
        return doc;
    }

    /**
     * Reads the nodes, then an optional "metric" relation built from their coordinates, then
     * binary and valued links. A missing file yields an empty space.
     */
    public static PretopoSpace loadXML(String fname){
        Set mynodes=new HashSet<>();
        PretopoEdges myedges=new PretopoEdges();
        File file=new File(fname);
        
        if(file.exists()){
            Document doc=XMLtoDoc(file);
            if(!doc.hasRootElement()) return new PretopoSpace(mynodes,myedges);
            Element root = doc.getRootElement(), item, nodes,
                    links, linkB, linkV, relations, item1, item2, value;
            List items, linksB, linksV, items1, items2, values;
            Iterator itr, itrv, itrc, itrB, itrV, itr1, itr2;
            nodes = root.getChild("nodes");
            items = nodes.getChildren("item");
            itr = items.iterator();
            // Becomes true as soon as any single item has an x. Every node then gets a coordinate
            // list, with 0 for absent axes.
            Boolean coord=false;
            Elmt elt;
            /*Ajout des elements*/
            while (itr.hasNext()){
                item = (Element) itr.next();
                elt=new Elmt(item.getChild("label").getText());
                if(item.getChild("x")!=null){
                        elt.x=Double.valueOf(item.getChild("x").getText());
                        coord=true;
                }
                if((item.getChild("y")!=null)){
                        elt.y=Double.valueOf(item.getChild("y").getText());
                }
                if((item.getChild("z")!=null)){
                        elt.z=Double.valueOf(item.getChild("z").getText());
                }
                // Elmt equality is by label, so a repeated label keeps only the first item and its
                // coordinates.
                mynodes.add(elt);
            }
            /*Ajout de la mesure si coordonnees plantes*/
            if (coord) {
                RelationM rm=new RelationM("metric");
                itrc = mynodes.iterator();
                while (itrc.hasNext()) {
                    elt = (Elmt) itrc.next();
                    ArrayList<Double> lc = new ArrayList<>();
                    lc.add(elt.x);
                    lc.add(elt.y);
                    lc.add(elt.z);
                    rm.set_coord(elt, lc);
                }
                // A later link block labelled "metric" replaces this relation, since relations are
                // keyed by label.
                myedges.addRelation(rm);
            }
            /*Ajout des relations*/
            links = root.getChild("links");
            if(links != null){
                    linksB = links.getChildren("binary");
                    linksV = links.getChildren("valued");
                    /*Ajout des relation binaires*/
                    if(linksB != null){
                            itrB = linksB.iterator();
                            while(itrB.hasNext()){
                                linkB = (Element)itrB.next();
                                Relation<Elmt> r_b=new Relation<Elmt>(linkB.getChild("label").getText());
                                relations = linkB.getChild("relation");
                                items1 = relations.getChildren("item1");
                                items2 = relations.getChildren("item2");
                                itr1 = items1.iterator();
                                itr2 = items2.iterator();
                                // item1 and item2 are paired by position, and surplus entries in
                                // the longer list are dropped.
                                while(itr1.hasNext() && itr2.hasNext()){
                                    item1 = (Element) itr1.next();
                                    item2 = (Element) itr2.next();
                                    // These carry only the label. They equal the stored node by
                                    // label but hold zero coordinates.
                                    Elmt elmt1= new Elmt(item1.getText());
                                    Elmt elmt2= new Elmt(item2.getText());
                                    // Self-links and links naming an unknown label are skipped.
                                    if(!item1.getText().equals(item2.getText()) && mynodes.contains(elmt1) && mynodes.contains(elmt2)) r_b.addLink(elmt1,elmt2);
                                }
                                myedges.addRelation(r_b);
                            }
                    }
                    /*Ajout des relation valuees*/
                    if(linksV != null){
                            itrV = linksV.iterator();
                            while(itrV.hasNext()){
                                linkV = (Element)itrV.next();
                                RelationV r_v = new RelationV(linkV.getChild("label").getText());
                                relations = linkV.getChild("relation");
                                items1 = relations.getChildren("item1");
                                items2 = relations.getChildren("item2");
                                values = relations.getChildren("value");
                                itr1 = items1.iterator();
                                itr2 = items2.iterator();
                                itrv = values.iterator();
                                while(itr1.hasNext() && itr2.hasNext() && itrv.hasNext()){
                                    item1 = (Element) itr1.next();
                                    item2 = (Element) itr2.next();
                                    value = (Element) itrv.next();
                                    // Unlike binary links, valued links are not checked against
                                    // the nodes and may be self-links. Double.valueOf throws
                                    // NumberFormatException on non-numeric text.
                                    r_v.addLink(new Elmt(item1.getText()), new Elmt(item2.getText()), Double.valueOf(value.getText()));
                                }
                                myedges.addRelation(r_v);
                            }
                    }
            }
        }else{
            System.out.println("File not found.");
         }
        return new PretopoSpace(mynodes,myedges);
    }

    /*Echappement des caracteres speciaux XML*/
    private static String escapeXml(String s){
        // & is replaced first, so the ampersands introduced by the other entities are not escaped
        // a second time.
        return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
    }

    /*Fonction de sauvegarde en XML*/
    public static void saveXML(String fname,PretopoSpace ps){
        // Overwrites fname. The output is the format loadXML reads, with the metric written as
        // per-node coordinates.
        FileWriter fw;
        try{
            fw = new FileWriter(fname, false);
        }catch(Exception e){
            System.err.println(e.getMessage());
            return;
        }
        BufferedWriter bfw = new BufferedWriter(fw);
        PrintWriter output = new PrintWriter(bfw);
       
        /*****XML File creation*****/
        
        /*Space and nodes declaration*/
        output.write("<space>\n");
        output.write("<nodes>\n");
       
        /*nodes insertion*/
        Iterator itr = ps.getNodeSet().iterator();
        Relation metric = ps.getEdgeSet().getRelation("metric");
        String[] axes = {"x","y","z"};
        while(itr.hasNext()){
            Object elt = itr.next();
            output.write("<item>\n");
            output.write("<label>");
            /*Ajout des label*/
            output.write(escapeXml(elt.toString()));
            output.write("</label>\n");
            /*Ajout des coordonnees de la mesure*/
            if(metric instanceof RelationM){
                ArrayList<Double> lc = ((RelationM)metric).get_coord(elt);
                // At most x, y and z are written, in that order.
                for(int i=0;i<lc.size() && i<axes.length;i++)
                    output.write("<"+axes[i]+">"+lc.get(i)+"</"+axes[i]+">\n");
            }
            output.write("</item>\n");
        }
        
        output.write("</nodes>\n");
        output.write("\n<links>\n");
       
        /*Links insertion*/
        Iterator itr_pe=ps.getEdgeSet().getEdgeSet().values().iterator();
        while(itr_pe.hasNext()){
            Object o=itr_pe.next();
            String type="";
            // Exact class match: RelationM and other subclasses are neither binary nor valued, so
            // they are skipped.
            if(o.getClass().equals(Relation.class)) type="binary";
            if(o.getClass().equals(RelationV.class)) type="valued";
            /*la mesure est reconstruite depuis les coordonnees*/
            if(type.isEmpty()) continue;
            output.write("<"+type+">\n");
            /*write label*/
            output.write("<label>");
            output.write(escapeXml(o.toString()));
            output.write("</label>\n");
            output.write("<relation>\n");
            Relation rel=(Relation)o;
            if(type.equals("valued")) rel=(RelationV)o;
                        
            Iterator<HashMap> itr_rel = rel.getRelationSet().values().iterator();
            // Keys and values of the same unmodified HashMap iterate in matching order, so s names
            // the source of each successor map.
            Iterator itr_s = rel.getRelationSet().keySet().iterator();
            while(itr_rel.hasNext()){
                String s=itr_s.next().toString();
                HashMap<Object,Object> lk=itr_rel.next();
                Iterator<Object> itr_lk= lk.keySet().iterator();
                // Successors and their weights pair up the same way. For binary relations the
                // values are null and never read.
                Iterator<Object> itr_val=lk.values().iterator();               
                while(itr_lk.hasNext()){
                    /*item1*/
                    output.write("<item1>");
                    output.write(escapeXml(s));
                    output.write("</item1>\n");
                    /*item2*/
                    output.write("<item2>");
                    output.write(escapeXml(itr_lk.next().toString()));
                    output.write("</item2>\n");
                    if(type.equals("valued")){
                        /*value*/
                        output.write("<value>");
                        // Double.toString output parses back with Double.valueOf in loadXML.
                        output.write(((Double) itr_val.next()).toString());
                        output.write("</value>\n");
                    }
                }
            }
            
            output.write("</relation>\n\n");
            output.write("</"+type+">\n");
        }

        output.write("</links>\n");
        output.write("</space>");

        output.flush();
        output.close();
        /*****End of XML file creation*****/
   }
    
}
