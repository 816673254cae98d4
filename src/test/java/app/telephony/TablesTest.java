/*
 * Checks the three lookup singletons: OperatorTable from channel number to band, CountryCodes from
 * code to country, and TypeRegistry from network type id to RecordType.
 */
package app.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import info.NetworkInfo;
import network.RecordType;

import org.junit.Test;

public class TablesTest {
    @Test
    public void aChannelGivesTheBandOfItsRangeAndNoneInAGap() {
        NetworkInfo inside = OperatorTable.instance.getInfo(1300);
        assertEquals(1300, inside.earfcn);
        assertEquals(Integer.valueOf(3), inside.band);
        assertEquals("1800", inside.bandName);

        // Channel 700 lies outside every band range, so the info keeps the number but has a null
        // band and name.
        NetworkInfo gap = OperatorTable.instance.getInfo(700);
        assertEquals(700, gap.earfcn);
        assertNull(gap.band);
        assertNull(gap.bandName);
    }

    @Test
    public void aCodePutTwiceGivesTheLastCountryAndAnUnknownOneNull() {
        assertEquals("NF", CountryCodes.instance.getCountry("505"));
        // A code that is not in the table gives null, not an error.
        assertNull(CountryCodes.instance.getCountry("999"));
    }

    @Test
    public void anUnknownTypeIdFallsBackToIdZero() {
        RecordType lte = TypeRegistry.instance.getType(13);
        assertTrue(lte instanceof RecordType.VariableType);
        assertEquals(13, lte.id);
        // An unknown id such as 99 returns the very instance stored for id 0.
        assertSame(TypeRegistry.instance.getType(0), TypeRegistry.instance.getType(99));
    }
}
