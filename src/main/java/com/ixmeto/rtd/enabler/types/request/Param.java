/*
 * Holds one immutable name/value pair for a product, and refuses null or any text containing angle
 * brackets when it is built.
 */
package com.ixmeto.rtd.enabler.types.request;

import java.io.Serializable;

@SuppressWarnings("javadoc") class Param implements Serializable {
   public final String name;
   public final String value;

   public Param(String name, String value) {
      validateString(name);
      validateString(value);
      this.name = name;
      this.value = value;
   }

   private static void validateString(String value) {
      if (value == null) throw new IllegalArgumentException("String is null");
      for (int i = 0; i < value.length(); ++i) {
         char ch;
         // Only '<' and '>' reach the throw: their break leaves the switch, while every other
         // character continues the loop, so "a&b" passes but "a<b" fails.
         switch (ch = value.charAt(i)) {
            case '<': break;
            case '>': break;
            default:
               continue;
         }
         throw new IllegalArgumentException(
               "String \"" + value + "\" has unsupported character '" + ch + "'");
      }
   }

   private static final long serialVersionUID = 1L;
}
