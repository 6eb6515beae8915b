/*
 * Holds the custom permission name used for C2D messages as a constant.
 */
package com.torririx.voyacabs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torririx.voyacabs.permission.C2D_MESSAGE";
    }
}
