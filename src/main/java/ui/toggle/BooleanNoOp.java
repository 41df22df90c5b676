/*
 * Shared one-argument functions that unbox their argument as a boolean and return Unit, doing
 * nothing else for any variant.
 */
package ui.toggle;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanNoOp extends Lambda implements Function1 {
  public static final BooleanNoOp NOOP_ZERO = new BooleanNoOp(1, 0);
  public static final BooleanNoOp NOOP_ONE = new BooleanNoOp(1, 1);
  public static final BooleanNoOp NOOP_TWO = new BooleanNoOp(1, 2);

  public final int variant;

  public BooleanNoOp(int arity, int variant) {
    super(arity);
    this.variant = variant;
  }

  @Override
  public final Object invoke(Object value) {
    // The unboxing cast throws for a null or non-Boolean argument, even though the value is then
    // unused.
    boolean flag = (boolean) value;
    switch (variant) {
      case 0:
      case 1:
      case 2:
        return Unit.INSTANCE;
    }
    return Unit.INSTANCE;
  }
}
