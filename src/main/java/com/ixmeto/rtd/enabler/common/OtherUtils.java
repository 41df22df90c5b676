/*
 * Renders a throwable's full stack trace, causes included, as a string so it can be passed to a
 * logger.
 */
package com.ixmeto.rtd.enabler.common;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class OtherUtils {
    private OtherUtils() {}

    public static String getStackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
