/*
 * Maps integer record type ids to RecordType objects, filled once in a static block. getType
 * returns the object registered for an id, or, for any id not in the map, the ReservedType stored
 * under 0, which is the same object every time.
 */
package app.telephony;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import network.RecordType;

public final class TypeRegistry {

	public static final TypeRegistry instance = new TypeRegistry();

	public static final Map<Integer, RecordType> types = new LinkedHashMap<>();

	static {
		types.put(0, new RecordType.ReservedType(0));
		types.put(1, new RecordType.ShortType(1));
		types.put(2, new RecordType.ShortType(2));
		types.put(3, new RecordType.LongType(3));
		types.put(4, new RecordType.FixedType(4));
		types.put(5, new RecordType.FixedType(5));
		types.put(6, new RecordType.FixedType(6));
		types.put(7, new RecordType.FixedType(7));
		types.put(8, new RecordType.LongType(8));
		types.put(9, new RecordType.LongType(9));
		types.put(10, new RecordType.LongType(10));
		types.put(11, new RecordType.ReservedType(11));
		types.put(12, new RecordType.FixedType(12));
		types.put(13, new RecordType.VariableType(13));
		types.put(14, new RecordType.ReservedType(14));
		types.put(15, new RecordType.LongType(15));
		types.put(16, new RecordType.ShortType(16));
		types.put(17, new RecordType.ExtendedType(17));
		types.put(18, new RecordType.VariableType(18));
		// 20 is put before 19, so iterating over types yields 20 ahead of 19. Lookups by key are
		// unaffected.
		types.put(20, new RecordType.SpecialType(20));
		types.put(19, new RecordType.VariableType(19));
		// These ids are Integer.MAX_VALUE minus 1, 3 and 2. As boxed Integer keys, they are looked
		// up like any other key.
		types.put(2147483646, new RecordType.LongType(2147483646));
		types.put(2147483644, new RecordType.SpecialType(2147483644));
		types.put(2147483645, new RecordType.SpecialType(2147483645));
	}

	/**
	 * MapsKt.getValue throws NoSuchElementException when the key is absent, so key 0 must stay in
	 * types for the fallback to work. For example, getType(19) returns the VariableType for 19,
	 * and getType(21) returns the ReservedType for 0.
	 */
	public RecordType getType(int id) {
		RecordType value = types.get(id);
		// Unknown ids fall back to the entry registered for 0
		return value != null ? value : MapsKt.getValue(types, 0);
	}
}
