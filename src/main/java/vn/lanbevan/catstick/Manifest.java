/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package vn.lanbevan.catstick;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "vn.lanbevan.catstick.permission.C2D_MESSAGE";
  }
}
