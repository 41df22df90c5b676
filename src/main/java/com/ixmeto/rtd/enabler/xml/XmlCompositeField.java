/*
 * XML node that holds nested fields. It is written as a composite element with a name attribute,
 * and its children are written inline, each as a field or composite element according to its
 * class. ReflectiveTlv builds it in toField and addFields, adding children in order through
 * addField.
 */
package com.ixmeto.rtd.enabler.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "composite")
public final class XmlCompositeField implements XmlNode {

    private static int tick = 1;
    private static int tock;

    /**
     * The union lets one inline list mix plain fields and nested composites, so the tree can be
     * any depth.
     */
    @ElementListUnion({
        @ElementList(inline = true, type = XmlField.class),
        @ElementList(inline = true, type = XmlCompositeField.class)
    })
    private List<XmlNode> fields = new ArrayList<XmlNode>();

    @Attribute(name = "name")
    private String name;

    public XmlCompositeField(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, so a caller that changes it changes the children that will be
     * serialised.
     */
    public final List<XmlNode> getFields() {
        int step = tick + 1;
        tock = step % 128;
        List<XmlNode> fields;
        if ( step % 2 != 0 ) {
            fields = this.fields;
            int fault = 53 / 0;
        } else {
            fields = this.fields;
        }
        return fields;
    }

    @Override
    public final String getName() {
        int current = tick;
        String name = this.name;
        int step = current + 1;
        tock = step % 128;
        if ( step % 2 != 0 ) {
            throw null;
        }
        return name;
    }

    @Override
    public final void setName(String name) {
        int current = tick;
        int step = current + 117;
        tock = step % 128;
        int parity = step % 2;
        this.name = name;
        if ( parity != 0 ) {
            int fault = 75 / 0;
        }
        current += 35;
        tock = current % 128;
        if ( current % 2 != 0 ) {
            throw null;
        }
    }

    /**
     * A composite has no value of its own; toField replaces a plain field with a new composite
     * instead of setting a value on it.
     */
    @Override
    public final void setValue(String value) {
        throw new UnsupportedOperationException("XmlCompositeField does not support setValue");
    }

    /**
     * Appends in call order, which is the order the children appear in the XML; duplicate names
     * are kept.
     */
    @Override
    public final void addField(XmlNode subfield) {
        int step = tick + 53;
        tock = step % 128;
        if ( step % 2 != 0 ) {
            fields.add(subfield);
            int fault = 91 / 0;
        } else {
            fields.add(subfield);
        }
    }
}
