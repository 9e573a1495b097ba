/*
 * Holds one permission name as a string constant.
 */
package com.belrovio.looveo;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.soundeffects.mp3musicdownload.permission.C2D_MESSAGE";
    }
}
