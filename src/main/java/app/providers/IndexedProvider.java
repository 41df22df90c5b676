/*
 * Acts as a Function0 whose invoke() calls one of thirty no-argument static methods on
 * getMessageVersion, chosen by an int fixed at construction. It holds no Application or other
 * state, so the result depends only on the index and on what the called method returns.
 */
package app.providers;

import kotlin.jvm.functions.Function0;

public final class IndexedProvider implements Function0 {
  public final int index;

  /**
   * Accepts any int, and nothing here checks the range.
   */
  public IndexedProvider(int i) {
    this.index = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    // The switch is evaluated again on each call, and nothing is cached between calls.
    switch (this.index) {
      case 0:
        return getMessageVersion.k();
      case 1:
        return getMessageVersion.Z();
      case 2:
        return getMessageVersion.N();
      case 3:
        return getMessageVersion.R1();
      case 4:
        return getMessageVersion.I1();
      case 5:
        return getMessageVersion.n();
      case 6:
        return getMessageVersion.E0();
      case 7:
        return getMessageVersion.J0();
      case 8:
        return getMessageVersion.W1();
      case 9:
        return getMessageVersion.u();
      case 10:
        return getMessageVersion.E();
      case 11:
        return getMessageVersion.t0();
      case 12:
        return getMessageVersion.u1();
      case 13:
        return getMessageVersion.f1();
      case 14:
        return getMessageVersion.l0();
      case 15:
        return getMessageVersion.q();
      case 16:
        return getMessageVersion.o();
      case 17:
        return getMessageVersion.F1();
      case 18:
        return getMessageVersion.N0();
      case 19:
        return getMessageVersion.I0();
      case 20:
        return getMessageVersion.J1();
      case 21:
        return getMessageVersion.R();
      case 22:
        return getMessageVersion.X();
      case 23:
        return getMessageVersion.z1();
      case 24:
        return getMessageVersion.k1();
      case 25:
        return getMessageVersion.Y1();
      case 26:
        return getMessageVersion.c();
      case 27:
        return getMessageVersion.R0();
      case 28:
        return getMessageVersion.b1();
      // Every value outside 0 to 28 falls here, so index 30 calls z0 just as index 29 does.
      default:
        return getMessageVersion.z0();
    }
  }
}
