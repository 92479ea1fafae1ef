/*
 * JUnit 3 tests of Equals.equalsMap. They expect a null and a non-null map to be unequal in either
 * argument order, and maps that differ in size, in a key or in a value to be unequal. They expect
 * two nulls to be equal, and the same entries put in another order to be equal. setUp fills the
 * fixture maps, and JUnit 3 makes a new instance for each test, so the puts do not pile up.
 */
package cz.solrero.dokserv.client.tests.util;

import cz.solrero.dokserv.client.util.Equals;

import java.util.HashMap;

import junit.framework.TestCase;

/**
 * Test tridy Equals
 *
 */
public class TestEquals extends TestCase {

    private Equals equals = null;
    HashMap map = new HashMap();
    HashMap mapNull = null;
    HashMap mapNull2 = null;
    /**
     * Holds one entry against map's three.
     */
    HashMap mapDiffCount = new HashMap();
    /**
     * Same size as map; only the third key differs, "klic" instead of "klic3".
     */
    HashMap mapDiffKey = new HashMap();
    /**
     * Same keys as map; only klic3 differs, 3 instead of 2.
     */
    HashMap mapDiffValue = new HashMap();

    /**
     * Same entries as map, put in a different order, so equality must not depend on insertion
     * order.
     */
    HashMap mapEq = new HashMap();

    /*
     * @see TestCase#setUp()
     */

    protected void setUp() throws Exception {
        super.setUp();
        equals = null;

        map.put("klic1", "kamil");
        map.put("klic2", "kamil kasdmamd");
        map.put("klic3", new Integer(2));

        mapDiffCount.put("klic1", "kamil");

        mapDiffKey.put("klic1", "kamil");
        mapDiffKey.put("klic2", "kamil kasdmamd");
        mapDiffKey.put("klic", new Integer(2));

        mapDiffValue.put("klic1", "kamil");
        mapDiffValue.put("klic2", "kamil kasdmamd");
        mapDiffValue.put("klic3", new Integer(3));

        mapEq.put("klic1", "kamil");
        mapEq.put("klic3", new Integer(2));
        mapEq.put("klic2", "kamil kasdmamd");

    }


    /*
     * @see TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        equals = null;
        super.tearDown();
    }


    /**
     * Test metody equals
     */
    public void testEqualsMapNull() {
        boolean expectedReturn = false;

        // not equal with one null value
        assertEquals("return value", expectedReturn, Equals.equalsMap(map,
                mapNull));
        // Arguments reversed, so a null on either side must give false.
        assertEquals("return value", expectedReturn, Equals.equalsMap(mapNull,
                map));

    }

    public void testEqualsMapDiffIn() {
        boolean expectedReturn = false;

        // not equal with different size
        assertEquals("return value", expectedReturn, Equals.equalsMap(map,
                mapDiffCount));

        // not equal with same sie but different keys
    assertEquals("return value", expectedReturn, Equals.equalsMap(map, mapDiffKey));
        
        // and finally equal but different value
    assertEquals("return value", expectedReturn, Equals.equalsMap(map, mapDiffValue));
    }
    
    
    public void testEqualsMapEq() {
        boolean expectedReturn = true;

        // two nulls are equals
        assertEquals("return value", expectedReturn, Equals.equalsMap(mapNull2,
                mapNull));

        // two same equals
        assertEquals("return value", expectedReturn, Equals.equalsMap(map,
                mapEq));

    }

}
