/*
 * Holds a custom permission name as a string constant for code.
 */
package com.melnerex.desktop;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST = "com.yshx.wukong.permission.KW_SDK_BROADCAST";
  }
}
