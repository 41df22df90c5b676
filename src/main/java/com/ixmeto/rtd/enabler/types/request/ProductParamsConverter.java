/*
 * Maps a Param to and from an XML element whose tag is the parameter name and whose text is its
 * value, through Simple's Converter interface.
 */
package com.ixmeto.rtd.enabler.types.request;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

class ProductParamsConverter implements
      Converter {
   public Param readParam(InputNode nd) throws Exception {
      return new Param(nd.getName(), nd.getValue());
   }

   @Override public Object read(InputNode nd) throws Exception {
      return readParam(nd);
   }

   public void write(OutputNode nd, Param val) throws Exception {
      nd.setName(val.name);
      nd.setValue(val.value);
   }

   @Override public void write(OutputNode nd, Object val) throws Exception {
      // A value that is not a Param fails here with ClassCastException.
      write(nd, (Param)val);
   }
}
