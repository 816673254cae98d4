package network;

import kotlin.ranges.IntRange;

/**
 * A row of the band table: an inclusive range of channel numbers with its name and band.
 */
public final class BandEntry implements BandInfo {
    private final IntRange range;
    private final String name;
    private final Integer band;

    public BandEntry(IntRange range, String name, Integer band) {
        this.range = range;
        this.name = name;
        this.band = band;
    }

    public IntRange getRange() {
        return range;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getBand() {
        return band;
    }
}
