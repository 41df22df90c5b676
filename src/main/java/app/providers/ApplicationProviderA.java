/*
 * Supplies values lazily through Kotlin's Function0 interface. Each instance pairs an Application
 * with an int selector that is fixed at construction. invoke() passes that Application to one of
 * thirty static methods on getMessageVersion, picked by the selector. One class therefore stands
 * in for many distinct zero-argument suppliers, told apart only by index. invoke() keeps no result
 * of its own, so each call runs the chosen method again.
 */
package app.providers;

import android.app.Application;

import kotlin.jvm.functions.Function0;

public final class ApplicationProviderA implements Function0 {
  /**
   * Read on every invoke(). Cases 0 to 28 each name one method, and any other value, negative ones
   * included, reaches the default branch.
   */
  public final int index;
  public final Application application;

  /**
   * Stores both arguments as given. An index outside 0 to 28 is not rejected here but lands in the
   * default branch later.
   */
  public ApplicationProviderA(Application application, int i) {
    this.index = i;
    this.application = application;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.index) {
      case 0:
        return getMessageVersion.D1(this.application);
      case 1:
        return getMessageVersion.i(this.application);
      case 2:
        return getMessageVersion.F(this.application);
      case 3:
        return getMessageVersion.M(this.application);
      case 4:
        return getMessageVersion.U1(this.application);
      case 5:
        return getMessageVersion.m1(this.application);
      case 6:
        return getMessageVersion.M0(this.application);
      case 7:
        return getMessageVersion.t1(this.application);
      case 8:
        return getMessageVersion.F0(this.application);
      case 9:
        return getMessageVersion.S1(this.application);
      case 10:
        return getMessageVersion.p(this.application);
      case 11:
        return getMessageVersion.h0(this.application);
      case 12:
        return getMessageVersion.P1(this.application);
      case 13:
        return getMessageVersion.d(this.application);
      case 14:
        return getMessageVersion.g0(this.application);
      case 15:
        return getMessageVersion.e0(this.application);
      case 16:
        return getMessageVersion.p0(this.application);
      case 17:
        return getMessageVersion.S(this.application);
      case 18:
        return getMessageVersion.l2(this.application);
      case 19:
        return getMessageVersion.L1(this.application);
      case 20:
        return getMessageVersion.E1(this.application);
      case 21:
        return getMessageVersion.a1(this.application);
      case 22:
        return getMessageVersion.b(this.application);
      case 23:
        return getMessageVersion.X0(this.application);
      case 24:
        return getMessageVersion.C1(this.application);
      case 25:
        return getMessageVersion.B(this.application);
      case 26:
        return getMessageVersion.D(this.application);
      case 27:
        return getMessageVersion.P0(this.application);
      case 28:
        return getMessageVersion.d2(this.application);
      // For example, index 29 and index -1 both call m0 with the stored Application.
      default:
        return getMessageVersion.m0(this.application);
    }
  }
}
