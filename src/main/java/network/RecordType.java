/*
 * Seven final subclasses of RecordType carry only the numeric id they were made with. They differ
 * by class alone, so callers tell them apart with instanceof or by their simple class name.
 */
package network;

/**
 * The record kinds that TypeRegistry maps network type ids to.
 */
public abstract class RecordType {
    public final int id;

    /**
     * Package-private, so only classes in the network package can extend RecordType or call this
     * constructor.
     */
    RecordType(int id) {
        this.id = id;
    }

    public static final class ReservedType extends RecordType {
        public ReservedType(int id) {
            super(id);
        }
    }

    public static final class ShortType extends RecordType {
        public ShortType(int id) {
            super(id);
        }
    }

    public static final class LongType extends RecordType {
        public LongType(int id) {
            super(id);
        }
    }

    public static final class FixedType extends RecordType {
        public FixedType(int id) {
            super(id);
        }
    }

    public static final class VariableType extends RecordType {
        public VariableType(int id) {
            super(id);
        }
    }

    public static final class ExtendedType extends RecordType {
        public ExtendedType(int id) {
            super(id);
        }
    }

    public static final class SpecialType extends RecordType {
        public SpecialType(int id) {
            super(id);
        }
    }
}
