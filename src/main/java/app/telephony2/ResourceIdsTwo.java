/*
 * Holds two fixed integers in public static fields that are not final.
 */
package app.telephony2;

public abstract class ResourceIdsTwo {
    public static int resourceIdFirst=2131492892;

    public static int resourceIdSecond=2131492911;
}
