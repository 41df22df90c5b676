// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: the framework's hidden stop-activity methods that an activity recreation calls by
// reflection. Hidden framework methods are not looked up here, so both stay null.
package f0;

import java.lang.reflect.Method;

public final class StandaloneService {
    public static Method performStopWithReason;
    public static Method performStop;
}
