/*
 * Checks small support pieces: Event's null checks, the ArraysKtKt array helpers and
 * GroupingKtKt.eachCount.
 */
package collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import event.Event;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.Grouping;

import org.junit.Test;

public class SupportTest {
    @Test
    public void anEventKeepsTypeAndPayloadAndRefusesNull() {
        Event event = new Event(String.class, "payload");
        assertSame(String.class, event.getType());
        assertSame("payload", event.payload);
        // Either a null type or a null payload makes the constructor throw NullPointerException.
        assertThrows(NullPointerException.class, () -> new Event(null, "payload"));
        assertThrows(NullPointerException.class, () -> new Event(String.class, null));
    }

    @Test
    public void arraysAreMadeAndEndIndexesChecked() {
        // The new array takes its runtime class from the sample array, not from its contents: size
        // 3 and all nulls.
        String[] made = ArraysKtKt.newArrayOfSize(new String[]{"a"}, 3);
        assertSame(String[].class, made.getClass());
        assertArrayEquals(new String[3], made);

        // An end index equal to the size is allowed; one past it throws IndexOutOfBoundsException.
        ArraysKtKt.checkToIndex(3, 3);
        assertThrows(IndexOutOfBoundsException.class, () -> ArraysKtKt.checkToIndex(4, 3));
    }

    @Test
    public void eachCountCountsPerKeyInFirstSeenOrder() {
        // Keys are string lengths. "bb", "a", "cc", "ddd" and "e" give 2 twice, 1 twice and 3
        // once, with keys in first-seen order 2, 1, 3.
        Map<Integer, Integer> counts = GroupingKtKt.eachCount(new Grouping<String, Integer>() {
            @Override
            public Iterator<String> sourceIterator() {
                return List.of("bb", "a", "cc", "ddd", "e").iterator();
            }

            @Override
            public Integer keyOf(String element) {
                return element.length();
            }
        });
        assertEquals(List.of(2, 1, 3), List.copyOf(counts.keySet()));
        assertEquals(List.of(2, 2, 1), List.copyOf(counts.values()));
    }
}
