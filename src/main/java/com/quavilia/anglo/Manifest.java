package com.quavilia.anglo;

/** This file is  automatically generated
  *                                        DO NOT MODIFY  */
public final class Manifest {
    /**
     * Permission name strings; C2D_MESSAGE is scoped to this app's package name.
     */
    public static final class permission {

		public static final String ALLOW_ANY_CODEC_FOR_PLAYBACK="android.permission.ALLOW_ANY_CODEC_FOR_PLAYBACK";

		public static final String C2D_MESSAGE="com.quavilia.anglo.permission.C2D_MESSAGE";
    }
}
