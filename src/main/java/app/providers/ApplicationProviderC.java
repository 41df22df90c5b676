/*
 * Provides a Function0 whose invoke() hands a stored Application to one of thirty static methods
 * on getMessageVersion. The method is chosen by an int fixed when the instance is built. Many
 * instances of this class can thereby act as different zero-argument suppliers that share one
 * implementation. Nothing is remembered between calls, so each invoke() runs its selected method
 * anew, and the result is whatever that method returns.
 */
package app.providers;

import android.app.Application;

import kotlin.jvm.functions.Function0;

public final class ApplicationProviderC implements Function0 {
  /**
   * Chooses the branch in invoke(). Values 0 to 28 map one-to-one to methods, and every other
   * value falls to the default.
   */
  public final int index;
  public final Application application;

  /**
   * Keeps both arguments as given. A mistyped index is not caught here and later silently selects
   * the default branch.
   */
  public ApplicationProviderC(Application application, int i) {
    this.index = i;
    this.application = application;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.index) {
      case 0:
        return getMessageVersion.w0(this.application);
      case 1:
        return getMessageVersion.K(this.application);
      case 2:
        return getMessageVersion.C0(this.application);
      case 3:
        return getMessageVersion.h1(this.application);
      case 4:
        return getMessageVersion.r1(this.application);
      case 5:
        return getMessageVersion.L0(this.application);
      case 6:
        return getMessageVersion.w1(this.application);
      case 7:
        return getMessageVersion.g2(this.application);
      case 8:
        return getMessageVersion.i1(this.application);
      case 9:
        return getMessageVersion.K0(this.application);
      case 10:
        return getMessageVersion.W0(this.application);
      case 11:
        return getMessageVersion.o0(this.application);
      case 12:
        return getMessageVersion.O1(this.application);
      case 13:
        return getMessageVersion.x(this.application);
      case 14:
        return getMessageVersion.e2(this.application);
      case 15:
        return getMessageVersion.W(this.application);
      case 16:
        return getMessageVersion.f0(this.application);
      case 17:
        return getMessageVersion.l1(this.application);
      case 18:
        return getMessageVersion.V0(this.application);
      case 19:
        return getMessageVersion.T1(this.application);
      case 20:
        return getMessageVersion.x1(this.application);
      case 21:
        return getMessageVersion.t(this.application);
      case 22:
        return getMessageVersion.w(this.application);
      case 23:
        return getMessageVersion.v0(this.application);
      case 24:
        return getMessageVersion.v1(this.application);
      case 25:
        return getMessageVersion.a0(this.application);
      case 26:
        return getMessageVersion.z(this.application);
      case 27:
        return getMessageVersion.j(this.application);
      case 28:
        return getMessageVersion.d1(this.application);
      // Reached for any index outside 0 to 28; for instance, 29 and -1 both call q1.
      default:
        return getMessageVersion.q1(this.application);
    }
  }
}
