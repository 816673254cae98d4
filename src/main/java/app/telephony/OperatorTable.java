/*
 * Resolves a channel number to a band by scanning a fixed table of inclusive ranges. It wraps the
 * number, together with the band number and frequency label, in a NetworkInfo. getInfo calls
 * findEntry and turns a miss into a null band and name, so callers always get a NetworkInfo back.
 */
package app.telephony;

import info.NetworkInfo;
import kotlin.ranges.IntRange;
import network.BandEntry;
import network.BandInfo;

public final class OperatorTable {

	public static final OperatorTable instance = new OperatorTable();

	// Channel number ranges with their frequency label and band number
	public static final BandEntry[] entries = new BandEntry[]{
			new BandEntry(new IntRange(412, 687), "1900", Integer.valueOf(2)),
			new BandEntry(new IntRange(712, 763), "800", Integer.valueOf(19)),
			new BandEntry(new IntRange(862, 912), "1500", Integer.valueOf(21)),
			new BandEntry(new IntRange(1007, 1087), "850", Integer.valueOf(5)),
			new BandEntry(new IntRange(1162, 1513), "1800", Integer.valueOf(3)),
			new BandEntry(new IntRange(1537, 2087), "AWS", Integer.valueOf(4)),
			new BandEntry(new IntRange(2237, 2563), "2600", Integer.valueOf(7)),
			new BandEntry(new IntRange(2937, 3088), "900", Integer.valueOf(8)),
			new BandEntry(new IntRange(3112, 3388), "AWS", Integer.valueOf(10)),
			new BandEntry(new IntRange(3712, 3787), "1500", Integer.valueOf(11)),
			new BandEntry(new IntRange(3842, 3903), "700", Integer.valueOf(12)),
			new BandEntry(new IntRange(4017, 4043), "700", Integer.valueOf(13)),
			new BandEntry(new IntRange(4117, 4143), "700", Integer.valueOf(14)),
			new BandEntry(new IntRange(4357, 4458), "850", Integer.valueOf(5)),
			new BandEntry(new IntRange(4512, 4638), "800", Integer.valueOf(20)),
			new BandEntry(new IntRange(4662, 5038), "3500", Integer.valueOf(22)),
			new BandEntry(new IntRange(5112, 5413), "1900", Integer.valueOf(25)),
			new BandEntry(new IntRange(5762, 5913), "850", Integer.valueOf(26)),
			new BandEntry(new IntRange(6292, 6592), "1900", Integer.valueOf(25)),
			new BandEntry(new IntRange(6617, 6813), "1500", Integer.valueOf(32)),
			new BandEntry(new IntRange(9237, 9387), "1800", Integer.valueOf(9)),
			new BandEntry(new IntRange(9662, 9938), "1900", Integer.valueOf(2)),
			new BandEntry(new IntRange(10562, 10838), "2100", Integer.valueOf(1))
	};

	/**
	 * Linear scan that returns the first range containing earfcn, or null if none does. The ranges
	 * ascend and do not overlap, so at most one can match. For example, 1300 falls in 1162..1513
	 * and gives band 3, "1800", while 700 falls in the gap after 687 and gives null.
	 */
	public BandInfo findEntry(int earfcn) {
		for (BandEntry entry : entries) {
			// Kotlin IntRange.contains includes both ends, so 412 and 687 both match band 2.
			if (entry.getRange().contains(earfcn)) {
				return entry;
			}
		}
		return null;
	}

	public NetworkInfo getInfo(int earfcn) {
		BandInfo entry = findEntry(earfcn);

		// Both fields stay null together on a miss, and earfcn is passed through unchanged either
		// way.
		Integer band = entry != null ? entry.getBand() : null;
		String band_name = entry != null ? entry.getName() : null;

		return new NetworkInfo(earfcn, band, band_name);
	}
}
