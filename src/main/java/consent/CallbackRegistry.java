/*
 * Holds two static, untyped lists shared process-wide, named for pending events and pending
 * responses.
 */
package consent;

import java.util.ArrayList;

public abstract class CallbackRegistry {
    public static final ArrayList pendingEvents = new ArrayList();
    public static final ArrayList pendingResponses = new ArrayList();
}
