/*
 * Empty abstract base; the int constructor ignores its argument.
 */
package com.garvatro.eventlogger.network.model;

public abstract class NetworkModelBase {
   public NetworkModelBase() {
   }

   public NetworkModelBase(int i) {
      this();
   }
}
