/*
 * Exposes the package's custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.galtevel.dragoneyed;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galtevel.dragoneyed.permission.C2D_MESSAGE";
    }
}
