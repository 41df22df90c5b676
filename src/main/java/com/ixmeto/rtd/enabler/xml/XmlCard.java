/*
 * Root card element for the Simple XML serializer. The constructor copies the enum name of the
 * card type into the cardType attribute, wraps the shell header in an XmlShell, and converts each
 * product into an XmlProduct in list order.
 */
package com.ixmeto.rtd.enabler.xml;

import com.ixmeto.rtd.enabler.types.card.CardInformation;
import com.ixmeto.rtd.enabler.types.itso.Product;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "card")
public class XmlCard {

    /** Logger logTag. */
    public static final String TAG = "com.ixmeto.rtd.enabler.xml.initialise";

    private static int tick = 1, tock = ( tick + 59 ) % 128;

    /** XML attribute "cardType". */
    @Attribute(name = "cardType")
    private String cardType;

    /** XML element "itsoShell". */
    @Element(name = "itsoShell")
    private XmlShell itsoShell;

    /** Product elements. */
    @ElementList(inline = true)
    private List<XmlProduct> products;

    /**
     * constructor.
     *
     * @param cardInfo
     *            card information.
     * @param products
     *            list of products.
     * @throws Exception
     *             throws exception
     */
    public XmlCard(CardInformation cardInfo, List<Product> products) throws Exception {

        // name() gives the enum constant's declared name, so renaming a constant changes the
        // attribute written to the XML.
        cardType = cardInfo.getCardType().name();
        itsoShell = new XmlShell(cardInfo.getShellHeader());
        this.products = new ArrayList<XmlProduct>();

        // Products are converted here, as the card is built; an exception from any one product
        // stops construction of the whole card.
        for (Product product : products) {
            this.products.add(new XmlProduct(product));
        }
    }
}
