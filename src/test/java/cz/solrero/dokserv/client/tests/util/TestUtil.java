/*
 * Collects the util package's JUnit 3 tests into one suite that runners pick up through suite();
 * it holds only TestEquals.
 */
package cz.solrero.dokserv.client.tests.util;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Spousteni testu balicku util
 *
 */
public class TestUtil extends TestCase {

    public TestUtil(String name) {
        super(name);
    }

    /**
     * JUnit 3 runners use this static method instead of looking for test methods on this class.
     */
    public static Test suite() {
        final TestSuite suite = new TestSuite();
        suite.addTestSuite(TestEquals.class);
        return suite;
    }
}
