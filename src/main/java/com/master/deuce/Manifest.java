package com.master.deuce;

public final class Manifest {
    /**
     * Permission name constants, prefixed with the app package name.
     */
    public static final class permission {
        /**
         * Permission to receive Remote Notifications sent by the Google Cloud
         * Messaging service.
         */
        public static final String C2D_MESSAGE = "com.master.deuce.permission.C2D_MESSAGE";
    }
}
