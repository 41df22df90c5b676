/*
 * Two-state control that can be set, read, reset and observed.
 */
package ui.toggle;

import kotlin.jvm.functions.Function1;

public interface ConsentToggle {
  void setCurrentState(boolean currentState);

  boolean getCurrentState();

  void setListener(Function1 listener);

  void reset();
}
