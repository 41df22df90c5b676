/*
 * Callback run with a boolean toggle value that writes that value into a MultiTypeHolder, keyed by
 * the keys of two map entries captured at construction.
 */
package ui.toggle;

import app.cca.ui.MultiTypeHolder;

import lambdas.LambdaBase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConsentUpdateAction extends LambdaBase implements Function1 {
  /**
   * 0 selects the per-collector update; every other value selects updateConsentState.
   */
  public final int variant;

  public final MultiTypeHolder store;
  public final Map.Entry outerEntry;
  public final Map.Entry innerEntry;

  public ConsentUpdateAction(MultiTypeHolder store, Map.Entry outerEntry, Map.Entry innerEntry,
      int variant) {
    super(1);
    this.variant = variant;
    this.store = store;
    this.outerEntry = outerEntry;
    this.innerEntry = innerEntry;
  }

  @Override
  public final Object invoke(Object value) {
    // Unboxing happens before the switch, so a null argument throws in both branches.
    boolean flag = (boolean) value;

    switch (variant) {
      case 0:
        String purpose = (String) outerEntry.getKey();
        String feature = (String) innerEntry.getKey();
        MultiTypeHolder holder = store;
        // slotB must be a LinkedHashMap from outer key to a list of collectors. An unknown key
        // yields null and the loop is skipped, so nothing changes.
        List<String> collectors = (List) ((LinkedHashMap) holder.slotB).get(purpose);
        if (collectors != null) {
          for (String collector : collectors) {
            holder.setSwitchState(collector, feature, flag);
          }
        }
        return Unit.INSTANCE;
      default:
        String outerKey = (String) outerEntry.getKey();
        String innerKey = (String) innerEntry.getKey();
        MultiTypeHolder.updateConsentState(store, outerKey, innerKey, flag);
        return Unit.INSTANCE;
    }
  }
}
