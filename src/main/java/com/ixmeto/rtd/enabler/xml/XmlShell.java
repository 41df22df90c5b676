/*
 * Shell header element whose children are the fields ReflectiveTlv.collectFields builds from the
 * ITSOShell getters, written inline as field or composite elements.
 */
package com.ixmeto.rtd.enabler.xml;

import com.ixmeto.rtd.enabler.types.itso.ITSOShell;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "itsoShell")
public class XmlShell {

    public static final String TAG = "com.ixmeto.rtd.enabler.xml.clear";

    private static int tick = 1, tock = ( tick + 101 ) % 128;

    @ElementListUnion({
            @ElementList(inline = true, type = XmlField.class),
            @ElementList(inline = true, type = XmlCompositeField.class)
    })
    private List<XmlNode> fields = (new ArrayList<XmlNode>());

    /**
     * constructor.
     *
     * @param shellHeader
     *            parsed shell information.
     * @throws Exception
     *             throws exception
     */
    public XmlShell(ITSOShell shellHeader) throws Exception {
        // fields starts empty, so the check for duplicate names only compares the shell's own
        // getters with each other.
        ReflectiveTlv.collectFields(shellHeader, fields);
    }
}
