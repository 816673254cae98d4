/*
 * An empty interface; implementing it requires no methods.
 */
package channel;

public interface Transport {
}
