package info;

/**
 * A channel number with its band and band name, both null when no band holds it.
 */
public final class NetworkInfo {
    public final int earfcn;
    public final Integer band;
    public final String bandName;

    public NetworkInfo(int earfcn, Integer band, String bandName) {
        this.earfcn = earfcn;
        this.band = band;
        this.bandName = bandName;
    }
}
