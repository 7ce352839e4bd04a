/*
 * Holds the custom permission name as a compile-time string constant.
 */
package jp.pelleria;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="jp.igls2.permission.C2D_MESSAGE";
  }
}
