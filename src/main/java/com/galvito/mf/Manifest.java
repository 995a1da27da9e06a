package com.galvito.mf;

public final class Manifest {
    /**
     * Custom permission name, prefixed with the application id com.galvito.mf.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.galvito.mf.permission.JPUSH_MESSAGE";
    }
}
