package com.obtazo.qmzg;

public final class Manifest {
    public static final class permission {
        /**
         * This is the C2D_MESSAGE permission name, prefixed with the com.obtazo.qmzg
         * package.
         */
        public static final String C2D_MESSAGE = "com.obtazo.qmzg.permission.C2D_MESSAGE";
    }
}
