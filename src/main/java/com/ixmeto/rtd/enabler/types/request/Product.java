/*
 * Holds a product's name, written as the productId attribute, and its ordered parameter list. A
 * side map from parameter name to list index lets a repeated name replace its entry in place.
 */
package com.ixmeto.rtd.enabler.types.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root @SuppressWarnings("javadoc") class Product implements Serializable {
   @Attribute(name = "productId") private String productName = null;
   @ElementList(inline = true) private ArrayList<Param> params = new ArrayList<>();
   private Map<String, Integer> paramPosLookup = new HashMap<>();

   public Product() {
   }

   /**
    * The Param is built first, so bad input throws before anything changes. Adding a=1, b=2 and
    * then a=3 leaves [a=3, b=2].
    */
   public void addParam(String name, String value) {
      final Param newParam = new Param(name, value);
      final Integer oldValPos = paramPosLookup.get(name);
      if (oldValPos != null) params.set(oldValPos, newParam);
      else {
         params.add(newParam);
         paramPosLookup.put(name, params.size() - 1);
      }
   }

   public String getProductName() {
      return productName;
   }

   public void setProductName(String productName) {
      this.productName = productName;
   }

   private static final long serialVersionUID = 1L;
}
