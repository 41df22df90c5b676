/*
 * Leaf XML node written as a field element with name and value attributes. ReflectiveTlv creates
 * it with a name and fills its value through setValue, while the no-argument constructor leaves
 * both attributes null.
 */
package com.ixmeto.rtd.enabler.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "field")
public final class XmlField implements XmlNode {

    private static int tick = 1;
    private static int tock;

    @Attribute(name = "value")
    private String value;

    @Attribute(name = "name")
    private String name;

    /**
     * A leaf cannot hold children; for lists, arrays and com.ixmeto objects, toField builds an
     * XmlCompositeField instead of adding to this node.
     */
    @Override
    public final void addField(XmlNode subfield) {
        throw new UnsupportedOperationException("XmlField does not support addField method");
    }

    @Override
    public final String getName() {
        int step = tick + 33;
        tock = step % 128;
        if ( step % 2 != 0 ) {
            throw null;
        }
        return name;
    }

    public final String getValue() {
        int step = tick = ( tock + 47 ) % 128;
        String value = this.value;
        tock = ( step + 121 ) % 128;
        return value;
    }

    public XmlField() { }

    public XmlField(String name) {
        this.name = name;
    }

    @Override
    public final void setName(String name) {
        int current = tock;
        this.name = name;
        int step = current + 85;
        tick = step % 128;
        if ( step % 2 == 0 ) {
            int fault = 22 / 0;
        }
    }

    /**
     * Formats as <Name="Fare", value="250">; a null name or value prints as null.
     */
    @Override
    public final String toString() {
        String name = "<Name=\"" + this.name + "\", value=\"" + value + "\">";
        int step = tick + 15;
        tock = step % 128;
        if ( step % 2 != 0 ) {
            int fault = 19 / 0;
        }
        return name;

    }

    /**
     * Replaces the value. ReflectiveTlv passes an empty string for null or failing values, and
     * "[]" for empty lists and arrays.
     */
    @Override
    public final void setValue(String value) {
        int step = tock + 71;
        int next = step % 128;
        tick = next;
        int parity = step % 2;
        this.value = value;
        if ( parity == 0 ) {
            throw null;
        }
        next += 57;
        tock = next % 128;
        if ( next % 2 != 0 ) {
            int fault = 98 / 0;
        }
    }
}
