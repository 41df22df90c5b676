/*
 * Builds ITSO products straight from sector bytes through IPE.getInstance, then checks what they
 * parse to and how ProductMapper groups them. The product helper makes a directory entry marked
 * VALID for a given type and product type, and pairs it with one sector from SimulatedItsoCard or
 * a patched copy of one. Other tests check that paid amounts read as unsigned, that a transient
 * ticket record takes invalid travel from its own flag bits, and that mapping keeps type 22 and 23
 * products and drops the rest.
 */
package com.sybevik.smartcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.Product;
import com.ixmeto.rtd.enabler.types.itso.TransientTicketRecord;
import com.ixmeto.rtd.enabler.types.itso.ipe.IPE;
import com.ixmeto.rtd.enabler.types.itso.ipe.Type22;
import com.ixmeto.rtd.enabler.types.itso.ipe.Type23;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Calendar;

import standin.smartcard.SimulatedItsoCard;

public class ProductMapperTest {
    private static IPE product(int typ, int ptyp, byte[] sector) {
        // The type goes in the first entry byte and the product type in the high nibble of the
        // second; the remaining bytes are the same for every product built here.
        IPEDirEntry entry = new IPEDirEntry(new byte[]{(byte) typ, (byte) (ptyp << 4), 0x2E, (byte) 0xE0, 1}, 0, 0);
        entry.setProductState(IPEDirEntry.ProductState.VALID);
        return IPE.getInstance(entry, Collections.singletonList(sector));
    }

    @Test
    public void type22FieldsParse() {
        Type22 p = (Type22) product(22, 1, SimulatedItsoCard.type22());
        assertEquals(1, p.getNumAdults());
        assertEquals(1200, p.getAmountPaid().getAmount());
        assertEquals(5, p.getPromotionCode());
        assertEquals(3, p.getValidityCode());
        assertEquals(2029, p.getIssueDate().get(Calendar.YEAR)); // 12000 days after 1997-01-01
    }

    @Test
    public void paidAmountsWithTheHighBitSetStayPositive() {
        byte[] type22 = SimulatedItsoCard.type22();
        // Bytes 22 and 23 of the type 22 sector hold the paid amount, high byte first. 0x80 then
        // 0x00 must read as 32768, where a signed 16-bit read would give -32768.
        type22[22] = (byte) 0x80;
        type22[23] = 0;
        assertEquals(32768, ((Type22) product(22, 1, type22)).getAmountPaid().getAmount());
        byte[] type23 = SimulatedItsoCard.type23();
        // In the type 23 sector the same amount sits at bytes 16 and 17.
        type23[16] = (byte) 0x80;
        type23[17] = 0;
        assertEquals(32768, ((Type23) product(23, 2, type23)).getAmountPaid().getAmount());
    }

    @Test
    public void transientTicketReportsInvalidTravelFromItsOwnFlag() {
        // Header with bitmap 2 holding only the CIPE bit, three CIPE bytes whose last nibble is
        // the flags, then padding, IPE instance id and seal.
        byte[] record = new byte[28];
        record[2] = 0x10;
        record[9] = 0x01;
        assertFalse(new TransientTicketRecord(null, record).isInvalidTravelDetected());
        // 0x01 and 0x05 differ only in bit 0x04, and that bit alone turns the result on.
        record[9] = 0x05;
        assertTrue(new TransientTicketRecord(null, record).isInvalidTravelDetected());
    }

    @Test
    public void keepsOnlyType22And23() {
        // An entry of type 40 is given a type 22 sector. The mapper leaves it out, so each list
        // below holds exactly one product.
        Product unsupported = product(40, 0, SimulatedItsoCard.type22());
        SmartCardProduct mapped = new ProductMapper().map(Arrays.<Product>asList(
                product(22, 1, SimulatedItsoCard.type22()), unsupported, product(23, 2, SimulatedItsoCard.type23())));
        assertEquals(1, mapped.getType22Products().size());
        assertEquals(1, mapped.getType23Products().size());
        SmartCardProductType23 t23 = mapped.getType23Products().get(0);
        // Adults, amount and flexi come from the type 23 sector; the state string is the name of
        // the VALID state set in product.
        assertEquals(2, t23.getAdults());
        assertEquals(600, t23.getAmount());
        assertEquals("VALID", t23.getProductState());
        assertEquals(Boolean.FALSE, t23.isFlexiProduct());
    }
}
