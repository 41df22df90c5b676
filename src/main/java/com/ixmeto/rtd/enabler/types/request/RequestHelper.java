/*
 * Forms request IDs from the configured device ID, an underscore and the current time in
 * milliseconds.
 */
package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.ConfigManager;

/**
 * Helper class for request generation
 */
public class RequestHelper {

   public static String generateRequestId() {
      return ConfigManager.getInstance().getDeviceId() + "_" + Long.toString(System.currentTimeMillis());
   }
}
