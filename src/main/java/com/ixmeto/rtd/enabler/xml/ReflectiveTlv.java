/*
 * Builds XML field trees from objects by reflection. collectFields walks an object's public
 * no-argument get methods, invokes each, and turns each result into an XmlField or
 * XmlCompositeField through toField, which recurses into lists, object arrays and com.ixmeto
 * types. Each field name is the getter name without its "get" prefix. Instances separately carry a
 * parser, a one-byte tag and a data array, with accessors that check the data length or hand the
 * data to the parser to split into nested records. The static tick and tock counters are shared by
 * the methods of the class and rewritten as they run.
 */
package com.ixmeto.rtd.enabler.xml;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;
import com.ixmeto.rtd.enabler.common.tlv.RecordParser;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Turns the getter values of an object into XML fields; also holds a tag with its data.
 */
public final class ReflectiveTlv
{
    /**
     * Shared static counter that the methods read and rewrite; its parity chooses between branches
     * in several methods.
     */
    private static int tick = 1;
    private static int tock;

    /**
     * Parser that asBlocks uses to split data into nested records.
     */
    private RecordParser parser;
    /**
     * Tag and data are set only by the three-argument constructor; the no-argument constructor
     * leaves data null and tag zero.
     */
    private byte tag;
    private byte[] data;

    public ReflectiveTlv() { }

    /**
     * Linear search by exact name over the fields collected so far; collectFields uses it so that
     * a name already present is not added a second time.
     */
    private static boolean hasField( String fname , List<XmlNode> fields ) {
        int step = tock + 47;
        tick = step % 128;
        if ( step % 2 == 0 ) {
            fields.iterator();
            throw null;
        }
        for ( XmlNode f : fields ) {
            if ( f.getName().equals( fname ) ) {
                int next = ( tick = ( tock + 41 ) % 128 ) + 41;
                tock = next % 128;
                if ( next % 2 != 0 ) {
                    throw null;
                }
                return true;
            }
            tick = ( tock + 47 ) % 128;
        }
        return false;
    }

    /**
     * Fills field from value, choosing by type in this order: null becomes an empty string, a
     * Calendar becomes day/month/year with a 24-hour hour:minute time, and strings and enums use
     * toString. A non-empty list or array becomes a composite with one child per element, byte
     * arrays go through ByteUtils, com.ixmeto types expand through their getters, and anything
     * else uses toString. The method returns either the field it was given or the composite that
     * replaces it.
     */
    private static XmlNode toField( Object value, XmlNode field ) throws Exception {

        if ( value == null ) {

            field.setValue( "" );
        } else if ( value instanceof Calendar ) {
            tock = ( tick + 101 ) % 128;
            field.setValue( CalendarUtils.getFormattedDate( (Calendar) value, "%1$td/%1$tm/%1$tY %1$tR" ) );
        } else if ( value.getClass().isPrimitive() ) {

            field.setValue( value.toString() );
        } else {
            tock = ( tick + 53 ) % 128;
            if ( value instanceof String || value.getClass().isEnum() ) {

                field.setValue( value.toString() );
            } else if ( value instanceof Collection ) {
                final List list = (List) value;
                // An empty list, or one whose first element is null, is written as the literal
                // "[]". A null later in the list still becomes a child, and that child gets an
                // empty value.
                if ( ( list.isEmpty() ) || ( list.get( 0 ) == null ) ) {

                    field.setValue( "[]" );
                } else {

                    XmlCompositeField output = new XmlCompositeField( field.getName() );

                    for ( int i = 0; i < list.size(); i++ ) {

                        // Children are named after the parent and their index, so a field named
                        // Stops holding three elements gets children named "Stops [0]", "Stops
                        // [1]" and "Stops [2]".
                        XmlField subfield = new XmlField( output.getName() + " " + "[" + i + "]" );

                        output.addField( toField( list.get( i ), subfield ) );
                    }
                    field = output;
                }
            } else if ( value.getClass().isArray() ) {

                // byte[] is tested before the Object[] cast below, because a primitive array
                // cannot be cast to Object[].
                if ( value.getClass() == byte[].class ) {

                    field.setValue( "" + ByteUtils.byteArrayToString( (byte[]) value ) );
                } else {

                    final Object[] array = (Object[]) value;
                    if ( ( array.length <= 0 ) || ( array[0] == null ) ) {

                        field.setValue( "[]" );
                    } else {

                        XmlCompositeField output = new XmlCompositeField( field.getName() );
                        for ( int i = 0; i < array.length; i++ ) {

                            XmlField subfield = new XmlField( output.getName() + " " + "[" + i + "]" );

                            output.addField( toField( array[ i ], subfield ) );
                        }
                        field = output;
                    }
                }
            } else if ( value.getClass().getName().startsWith( "com.ixmeto" ) ) {

                // Types from the com.ixmeto packages are expanded through their own getters. There
                // is no depth limit or cycle check here.
                final Method[] methods = value.getClass().getMethods();

                // The composite keeps the original field's name and receives one child per
                // qualifying getter of value.
                XmlCompositeField output = new XmlCompositeField( field.getName() );

                addFields( methods, output, value );
                field = output;
            } else {

                field.setValue( value.toString() );
            }
        }
        return field;
    }

    /**
     * Appends one node per public no-argument getter of obj to fields, so getExpiryDate becomes a
     * node named ExpiryDate. A name already in fields is skipped, including one added earlier from
     * the same object, so when names collide the first getter in getMethods order wins. Exceptions
     * thrown by a getter propagate to the caller.
     */
    public static void collectFields( Object obj, List<XmlNode> fields ) throws Exception {
        tock = ( tick + 13 ) % 128;

        final Method[] methods = obj.getClass().getMethods();

        for ( Method m : methods ) {
            tick = ( tock + 49 ) % 128;
            if ( isGetter( m ) ) {
                Object value = m.invoke( obj );

                // isGetter has already required the "get" prefix, so dropping three characters
                // leaves the property name.
                XmlNode field = new XmlField( m.getName().substring( 3 ) );

                if ( !hasField( field.getName(), fields ) ) {
                    int step = tock + 65;
                    tick = step % 128;
                    if ( step % 2 == 0 ) {
                        fields.add( toField( value, field ) );
                        int fault = 61 / 0;
                    } else {
                        fields.add( toField( value, field ) );
                    }
                    tock = ( tick + 97 ) % 128;
                }
            }
        }
    }

    /**
     * Accepts a method only if it takes no parameters, its name starts with "get", and isExcluded
     * does not match its name against XmlConverter.EXCLUTED_METHODS.
     */
    private static boolean isGetter( Method m ) {
        int step = tick + 119;
        tock = step % 128;
        if ( step % 2 != 0 ) {
            int count = m.getParameterTypes().length;
            throw null;
        }
        if ( ( m.getParameterTypes().length == 0 ) && m.getName().startsWith( "get" ) && !isExcluded( m.getName() ) ) {
            tock = ( tick + 55 ) % 128;
            return true;
        }
        return false;
    }

    /**
     * Passes the whole data array, starting at offset 0, to the parser and returns the records it
     * produces. This needs the three-argument constructor so that parser and data are set.
     */
    public final List<ReflectiveTlv> asBlocks() {
        tock = ( tick + 115 ) % 128;
        List<ReflectiveTlv> l = this.parser.parse( this.data, 0 );
        int step = tick + 75;
        tock = step % 128;
        if ( step % 2 != 0 ) {
            int fault = 24 / 0;
        }
        return l;
    }

    /**
     * Reads a one-byte value: assertLength rejects data of the wrong length before the first byte
     * is read.
     */
    public final byte asByte() {
        int step = tock + 5;
        tick = step % 128;
        byte b;
        if ( step % 2 == 0 ) {
            assertLength( 0 );
            b = this.data[0];
        } else {
            assertLength( 1 );
            b = this.data[0];
        }
        int next = tick + 83;
        tock = next % 128;
        if ( next % 2 != 0 ) {
            int fault = 68 / 0;
        }
        return b;
    }

    /**
     * Throws IllegalArgumentException with a message such as "Expected tag to be length 1 but was
     * 3" when the data length differs from len.
     */
    public final void assertLength( int len ) {
        int step = ( tock + 29 ) % 128;
        tick = step;
        if ( this.data.length != len ) {
            throw new IllegalArgumentException( new StringBuilder( "Expected tag to be length " ).append( len ).append( " but was " )
                    .append( this.data.length ).toString() );
        }
        step += 75;
        tock = step % 128;
        if ( step % 2 != 0 ) {
            throw null;
        }
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this instance.
     */
    public final byte[] getData() {
        int current = tick;
        byte[] b = this.data;
        int step = current + 5;
        tock = step % 128;
        if ( step % 2 != 0 ) {
            throw null;
        }
        return b;
    }

    public final byte getTag() {
        int step = tick + 35;
        tock = step % 128;
        if ( step % 2 != 0 ) {
            throw null;
        }
        return this.tag;
    }

    /**
     * Stores the parser, tag and data as given, keeping a reference to the same array.
     */
    public ReflectiveTlv( RecordParser apdu, byte tag, byte[] data ) {
        this.parser = apdu;
        this.tag = tag;
        this.data = data;
    }

    /**
     * Scans XmlConverter.EXCLUTED_METHODS for an entry equal to methodName and stops at the first
     * match.
     */
    private static boolean isExcluded( String methodName ) {
        int step = tock + 65;
        tick = step % 128;
        boolean b = false;
        String[] excluded;
        int length;
        int i;
        if ( step % 2 == 0 ) {
            excluded = XmlConverter.EXCLUTED_METHODS;
            length = excluded.length;
            i = 1;
        } else {
            excluded = XmlConverter.EXCLUTED_METHODS;
            length = excluded.length;
            i = 0;
        }
        while ( i < length ) {
            if ( !methodName.equals( excluded[i] ) ) {
                i++;
                continue;
            }
            int next = tick + 51;
            tock = next % 128;
            if ( next % 2 == 0 ) {
                b = true;
            }
            break;
        }
        return b;
    }

    /**
     * Adds a child to field for each public method of value whose name starts with "get", is not
     * excluded and takes no parameters, converting each result with toField so nested objects
     * recurse. Unlike collectFields, it does not check for duplicate names. A getter that throws
     * leaves its child with an empty string.
     */
    private static void addFields( Method[] methods , XmlNode field, Object value ) throws Exception {

        for ( Method m : methods ) {
            tock = ( tick + 61 ) % 128;
            String n = m.getName();
            if ( n.startsWith( "get" ) ) {
                tick = ( tock + 27 ) % 128;
                if ( !isExcluded( n ) ) {
                    if ( m.getParameterTypes().length == 0 ) {

                        XmlField subfield = new XmlField( n.substring( 3 ) );

                        Object subvalue = "";

                        try {

                            subvalue = m.invoke( value );
                        } catch ( Exception e ) {
                            // a failing getter is written with an empty value
                        }

                        field.addField( toField( subvalue, subfield ) );
                        tick = ( tock + 49 ) % 128;
                    }
                }
            }
        }
        int step = tock + 73;
        tick = step % 128;
        if ( step % 2 == 0 ) {
            throw null;
        }
    }
}
