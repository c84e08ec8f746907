/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.garmerix.thirtydayfit;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garmerix.thirtydayfit.permission.C2D_MESSAGE";
    }
}
