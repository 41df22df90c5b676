/*
 * Implements Kotlin's Function0 so that a single class can back many zero-argument suppliers. Each
 * instance holds an Application and an int selector, and both are set in the constructor. invoke()
 * uses the selector to choose one of thirty static getMessageVersion methods and passes it the
 * Application. Because invoke() stores no result, calling it twice runs the chosen method twice.
 */
package app.providers;

import android.app.Application;

import kotlin.jvm.functions.Function0;

public final class ApplicationProviderD implements Function0 {
  /**
   * Fixed for the life of the instance. Cases 0 to 28 are listed, and every other int takes the
   * default path.
   */
  public final int index;
  public final Application application;

  /**
   * Both fields are assigned without checks, so the index is validated nowhere and an unexpected
   * value maps to S0.
   */
  public ApplicationProviderD(Application application, int i) {
    this.index = i;
    this.application = application;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.index) {
      case 0:
        return getMessageVersion.q0(this.application);
      case 1:
        return getMessageVersion.Z1(this.application);
      case 2:
        return getMessageVersion.e1(this.application);
      case 3:
        return getMessageVersion.e(this.application);
      case 4:
        return getMessageVersion.i0(this.application);
      case 5:
        return getMessageVersion.G(this.application);
      case 6:
        return getMessageVersion.c0(this.application);
      case 7:
        return getMessageVersion.V1(this.application);
      case 8:
        return getMessageVersion.Y(this.application);
      case 9:
        return getMessageVersion.r(this.application);
      case 10:
        return getMessageVersion.s0(this.application);
      case 11:
        return getMessageVersion.V(this.application);
      case 12:
        return getMessageVersion.T0(this.application);
      case 13:
        return getMessageVersion.X1(this.application);
      case 14:
        return getMessageVersion.H0(this.application);
      case 15:
        return getMessageVersion.H1(this.application);
      case 16:
        return getMessageVersion.I(this.application);
      case 17:
        return getMessageVersion.h2(this.application);
      case 18:
        return getMessageVersion.N1(this.application);
      case 19:
        return getMessageVersion.g(this.application);
      case 20:
        return getMessageVersion.J(this.application);
      case 21:
        return getMessageVersion.D0(this.application);
      case 22:
        return getMessageVersion.O0(this.application);
      case 23:
        return getMessageVersion.n1(this.application);
      case 24:
        return getMessageVersion.O(this.application);
      case 25:
        return getMessageVersion.b2(this.application);
      case 26:
        return getMessageVersion.B1(this.application);
      case 27:
        return getMessageVersion.j1(this.application);
      case 28:
        return getMessageVersion.G0(this.application);
      // An index of 29, 40 or -2 all end here and call S0 with the stored Application.
      default:
        return getMessageVersion.S0(this.application);
    }
  }
}
