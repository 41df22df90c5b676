/*
 * Acts as a Kotlin Function0 built from an Application and an int selector, both set once in the
 * constructor. On each invoke() the selector picks one of thirty static getMessageVersion methods,
 * and the stored Application is passed to it. Instances of this one class thus serve as many
 * separate suppliers, differing only in the index they were given. invoke() caches nothing itself,
 * so repeated calls run the selected method every time.
 */
package app.providers;

import android.app.Application;

import kotlin.jvm.functions.Function0;

public final class ApplicationProviderB implements Function0 {
  /**
   * Never changes after construction, so an instance always routes to the same method. Cases 0 to
   * 28 are explicit.
   */
  public final int index;
  public final Application application;

  /**
   * No range check is made, so any int is accepted and out-of-range values are handled only by the
   * default branch.
   */
  public ApplicationProviderB(Application application, int i) {
    this.index = i;
    this.application = application;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.index) {
      case 0:
        return getMessageVersion.s(this.application);
      case 1:
        return getMessageVersion.Q0(this.application);
      case 2:
        return getMessageVersion.Q1(this.application);
      case 3:
        return getMessageVersion.n0(this.application);
      case 4:
        return getMessageVersion.d0(this.application);
      case 5:
        return getMessageVersion.c2(this.application);
      case 6:
        return getMessageVersion.o1(this.application);
      case 7:
        return getMessageVersion.m2(this.application);
      case 8:
        return getMessageVersion.Y0(this.application);
      case 9:
        return getMessageVersion.Z0(this.application);
      case 10:
        return getMessageVersion.l(this.application);
      case 11:
        return getMessageVersion.v(this.application);
      case 12:
        return getMessageVersion.U0(this.application);
      case 13:
        return getMessageVersion.y1(this.application);
      case 14:
        return getMessageVersion.k2(this.application);
      case 15:
        return getMessageVersion.p1(this.application);
      case 16:
        return getMessageVersion.T(this.application);
      case 17:
        return getMessageVersion.U(this.application);
      case 18:
        return getMessageVersion.x0(this.application);
      case 19:
        return getMessageVersion.m(this.application);
      case 20:
        return getMessageVersion.y(this.application);
      case 21:
        return getMessageVersion.r0(this.application);
      case 22:
        return getMessageVersion.i2(this.application);
      case 23:
        return getMessageVersion.s1(this.application);
      case 24:
        return getMessageVersion.K1(this.application);
      case 25:
        return getMessageVersion.f(this.application);
      case 26:
        return getMessageVersion.A1(this.application);
      case 27:
        return getMessageVersion.P(this.application);
      case 28:
        return getMessageVersion.Q(this.application);
      // Any index other than 0 to 28 arrives here: 29, 100 and -5 all call f2.
      default:
        return getMessageVersion.f2(this.application);
    }
  }
}
