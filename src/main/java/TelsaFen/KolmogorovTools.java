/*
 * Measures how far apart two strings are by normalized compression distance, using deflate at best
 * compression to approximate their information content. It then writes that distance as weighted
 * symmetric links between every pair of distinct nodes in a space, into a relation that must
 * already exist under the given label and be a RelationV.
 */
package TelsaFen;

import TalleRo.PretopoSpace;
import TalleRo.RelationV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class KolmogorovTools {
    /**
     * Shared by every call and reset at the start of each deflateString.
     */
    static Deflater def=new Deflater(Deflater.BEST_COMPRESSION);
    
    public static String deflateString(String str) throws IOException{
        def.reset();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(str.length());
        DeflaterOutputStream out = new DeflaterOutputStream(bos,def);
        out.write(str.getBytes());
        out.close();
        // ISO-8859-1 maps each byte to one char, so the string length equals the compressed byte
        // count and inflateString can recover the bytes.
        return new String(bos.toByteArray(), "ISO-8859-1");    
    }

    public static String inflateString(String compressedString) throws IOException{
        byte[] bytes = compressedString.getBytes("ISO-8859-1");
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        InflaterInputStream inflater = new InflaterInputStream(bis);
        InputStreamReader in = new InputStreamReader(inflater);

        char[] chars = new char[512];
        StringBuffer buf = new StringBuffer(512);
        int num = 0;
        while((num=in.read(chars))>0){
          buf.append(chars, 0, num);
        }
        return buf.toString();
    }

    public static double NCD(String x,String y){
    double ncd=0;
    String xy=x+y;
    double Cxy=0,Cx=0,Cy=0;
    try {
        Cxy=deflateString(xy).length();
        Cx=deflateString(x).length();
        Cy=deflateString(y).length();

    } catch (IOException ex) {
        Logger.getLogger(PretopoSpace.class.getName()).log(Level.SEVERE, null, ex);
    }
    // For example, Cxy=30, Cx=20 and Cy=25 give (30-20)/25=0.4. If compression throws, all sizes
    // stay 0 and the result is NaN.
    ncd=(Cxy-Math.min(Cx,Cy))/Math.max(Cx,Cy);

   return ncd;
    }

    public static void ComputeKolmogorovDistance(PretopoSpace ps,String rel_label){
        Object[] tab=ps.getNodeSet().toArray();
        double d;
        RelationV r=(RelationV)ps.getEdgeSet().getRelation(rel_label);
        for(int i=0;i<tab.length;i++){
            Object a = tab[i];
            for(int  j=0; j<tab.length;j++){
                Object b=tab[j];
                // Each unordered pair is visited in both orders, and the concatenation order
                // changes the compressed size. The later visit therefore overwrites both
                // directions with its own value.
                if(!b.equals(a)){
                    d=NCD(a.toString(),b.toString());
                     r.addSymLink(a, b, d);
                }
            }
        }

    }

}
