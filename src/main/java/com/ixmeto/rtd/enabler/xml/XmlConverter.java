package com.ixmeto.rtd.enabler.xml;

import com.ixmeto.rtd.enabler.types.card.CardInformation;
import com.ixmeto.rtd.enabler.types.itso.Product;

import java.io.File;
import java.io.StringWriter;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/**
 * Parse the card and all the products and generate a XML file.
 */
public class XmlConverter {

    /**
     * Getter names skipped during reflection, so the class object, sectors, declaring class and
     * class code never become XML fields. Names must match exactly.
     */
    public static final String[] EXCLUTED_METHODS = { "getClass", "getSectors", "getDeclaringClass", "getClassCode" };

    private CardInformation information;

    private List<Product> products;

    private XmlCard card;

    private static int tick = 1, tock = ( 1 + 59 ) % 128;

    /**
     * constructor.
     *
     * @param information
     *            card info
     * @param products
     *            list of products in the card
     */
    public XmlConverter(CardInformation information, List<Product> products) {
        this.information = information;
        this.products = products;
    }

    /**
     * generates xml.
     *
     * @return xml document in string.
     * @throws Exception
     */
    public String generateCardXml() throws Exception {
        // The built tree is kept so that saveXmlToFile writes the same card. Until this method has
        // run, card is still null.
        card = new XmlCard(information, products);
        Serializer serializer = new Persister(new AnnotationStrategy());
        StringWriter writer = new StringWriter();
        serializer.write(card, writer);
        final String output = writer.toString();
        int step = tock + 51;
        tick = step % 128;
        if ( step % 2 == 0 ) {
            throw null;
        }
        return output;
    }

    /**
     * save the xml to a file.
     *
     * @param outDir
     *            output dir
     * @param xmlName
     *            file name.
     * @return created file
     * @throws Exception
     */
    public File saveXmlToFile(File outDir, String xmlName) throws Exception {
        Serializer serializer = new Persister(new AnnotationStrategy());
        final File xmlFile = new File(outDir, xmlName);
        // Creates any missing parent directories before the write. The mkdirs result is not
        // checked, so a failure shows up from the write itself.
        outDir.mkdirs();
        serializer.write(card, xmlFile);
        int step = tick + 7;
        tock = step % 128;
        if ( step % 2 != 0 ) {
            throw null;
        }
        return xmlFile;
    }
}
