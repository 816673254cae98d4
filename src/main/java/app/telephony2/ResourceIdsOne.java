/*
 * Holds one fixed integer in a public static field that is not final.
 */
package app.telephony2;

public abstract class ResourceIdsOne {
    public static int resourceId = 2131296371;
}
