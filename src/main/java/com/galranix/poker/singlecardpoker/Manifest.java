/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.galranix.poker.singlecardpoker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galranix.poker.singlecardpoker.permission.C2D_MESSAGE";
    }
}
