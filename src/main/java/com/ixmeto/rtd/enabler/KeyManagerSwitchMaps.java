/*
 * Declares just two private static int fields, both assigned during class initialisation.
 */
package com.ixmeto.rtd.enabler;

final class KeyManagerSwitchMaps {

  private static int counter = 1;
  private static int tilt = 0;

  static {
    tilt = (counter + 21) % 128;
    tilt = (counter + 97) % 128;
  }

}
