package com.ixmeto.rtd.enabler.xml;

/**
 * A named XML field: a plain value (XmlField) or a group of fields (XmlCompositeField).
 */
public interface XmlNode {
    String getName();

    void setName(String name);

    void setValue(String value);

    void addField(XmlNode subfield);
}
