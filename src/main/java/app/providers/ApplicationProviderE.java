/*
 * Gives a Function0 that, on each invoke(), hands the stored Application to one of ten static
 * getMessageVersion methods, chosen by the index fixed at construction.
 */
package app.providers;

import android.app.Application;

import kotlin.jvm.functions.Function0;

public final class ApplicationProviderE implements Function0 {
  /**
   * Set once in the constructor and never reassigned, so an instance always calls the same method.
   */
  public final int index;
  public final Application application;

  public ApplicationProviderE(Application application, int i) {
    this.index = i;
    this.application = application;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.index) {
      case 0:
        return getMessageVersion.b0(this.application);
      case 1:
        return getMessageVersion.L(this.application);
      case 2:
        return getMessageVersion.c1(this.application);
      case 3:
        return getMessageVersion.j0(this.application);
      case 4:
        return getMessageVersion.g1(this.application);
      case 5:
        return getMessageVersion.k0(this.application);
      case 6:
        return getMessageVersion.B0(this.application);
      case 7:
        return getMessageVersion.G1(this.application);
      case 8:
        return getMessageVersion.a2(this.application);
      // Only 0 to 8 are listed here, so an index of 9, 29 or -1 reaches u0.
      default:
        return getMessageVersion.u0(this.application);
    }
  }
}
