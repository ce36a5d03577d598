/*
 * Checks the compression helpers: a deflated string inflates back unchanged, the normalised
 * compression distance matches a value computed independently with a Deflater, and the distance
 * fills a valued relation for every pair of distinct elements in both directions.
 */
package TelsaFen;

import TalleRo.PretopoEdges;
import TalleRo.PretopoSpace;
import TalleRo.RelationV;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

import static org.junit.Assert.*;

public class KolmogorovToolsTest {
    static final String X = "the quick brown fox jumps over the lazy dog";
    static final String Y = "pack my box with five dozen liquor jugs";

    // compressed size in bytes, computed apart from the library
    static double size(String s) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(bos, new Deflater(Deflater.BEST_COMPRESSION));
        out.write(s.getBytes());
        out.close();
        return bos.size();
    }

    @Test
    public void deflatedStringInflatesBack() throws Exception {
        String packed = KolmogorovTools.deflateString(X + X + X);
        // Three copies of X pack into fewer characters than two copies, since the repeats
        // compress.
        assertTrue(packed.length() < X.length() * 2);
        assertEquals(X + X + X, KolmogorovTools.inflateString(packed));
    }

    @Test
    public void ncdComparesCompressedByteCounts() throws Exception {
        // The size of X and Y compressed together, less the smaller single size, over the larger
        // single size.
        double expected = (size(X + Y) - Math.min(size(X), size(Y))) / Math.max(size(X), size(Y));
        assertEquals(expected, KolmogorovTools.NCD(X, Y), 1e-12);
        // A string is closer to itself than to an unrelated one.
        assertTrue(KolmogorovTools.NCD(X, X) < KolmogorovTools.NCD(X, Y));
    }

    @Test
    public void distanceFillsTheValuedRelationBothWays() {
        PretopoSpace ps = new PretopoSpace(new HashSet(Arrays.asList(X, Y)), new PretopoEdges());
        RelationV r = new RelationV("ncd");
        ps.getEdgeSet().addRelation(r);
        KolmogorovTools.ComputeKolmogorovDistance(ps, "ncd");
        HashMap<Object, HashMap<Object, Object>> links = r.getRelationSet();
        assertEquals(KolmogorovTools.NCD(X, Y), (Double) links.get(X).get(Y), 1e-12);
        assertEquals(links.get(X).get(Y), links.get(Y).get(X));
        // Only pairs of distinct elements are linked, with the same value both ways.
        assertFalse(links.get(X).containsKey(X));
    }
}
