/*
 * Sets a static flag once, at class load, telling whether the edge-to-edge package class can be
 * found.
 */
package app.screens.support;

public abstract class EdgeToEdgeSupport {
  public static final boolean edgeToEdgeAvailable;

  /** @noinspection CatchMayIgnoreException*/
  static {
    boolean available = false;

    try {
      Class.forName("com.zoontek.rnedgetoedge.EdgeToEdgePackage");
      available = true;
    } catch (ClassNotFoundException e) {
    }

    edgeToEdgeAvailable = available;
  }
}
