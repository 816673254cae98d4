/*
 * Empty abstract base class with no members or behavior of its own.
 */
package app.telephony2;

public abstract class Base {
}
