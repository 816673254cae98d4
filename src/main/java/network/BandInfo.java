/*
 * Gives a band's number, boxed as an Integer, and its name.
 */
package network;

public interface BandInfo {
    Integer getBand();

    String getName();
}
