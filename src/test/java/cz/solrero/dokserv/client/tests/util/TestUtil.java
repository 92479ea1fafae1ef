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

    public static Test suite() {
        final TestSuite suite = new TestSuite();
        // The class is looked up once and cached in testEqualsClass for later calls.
        suite.addTestSuite(testEqualsClass == null
                ? testEqualsClass = loadClass("cz.solrero.dokserv.client.tests.util.TestEquals")
                : testEqualsClass);
        return suite;
    }

    static Class testEqualsClass;

    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException e) {
            // Rethrown as an unchecked error with the original as its cause, so suite() needs no
            // throws clause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
