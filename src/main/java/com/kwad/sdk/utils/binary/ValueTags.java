/*
 * Holds mutable records that describe where a value sits in a binary layout. Every Tag has an
 * offset and a one-byte type id from 1 to 8: bool, int, float, long, double, string, array and
 * object, in that order. The primitive tags keep their value in a typed field. The string, array
 * and object tags extend SizedTag, which stores a generic Object value together with a start, an
 * element size and a compressed flag.
 */
package com.kwad.sdk.utils.binary;

public final class ValueTags {
    /**
     * Base for variable-length entries. Besides the inherited offset, it keeps a separate start
     * position, the element size and whether the data is compressed.
     */
    public static abstract class SizedTag
            extends Tag {
        public int start;
        public int elementSize;
        public boolean compressed;
        public Object value;

        /**
         * Tag declares no constructor, so this one assigns the inherited offset directly along
         * with its own fields.
         */
        public SizedTag(int start, int offset, Object value, int elementSize, boolean compressed) {
            this.start = start;
            this.offset = offset;
            this.value = value;
            this.elementSize = elementSize;
            this.compressed = compressed;
        }

    }

    /**
     * Subclasses are told apart by getTypeId. Each concrete tag below returns a fixed value, and
     * no two share one.
     */
    public static abstract class Tag {
        public int offset;

        public abstract byte getTypeId();
    }

    public static final class DoubleTag extends Tag {
        public double value;

        public DoubleTag(int offset, double value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        public final byte getTypeId() {
            return 5;
        }
    }

    public static final class LongTag extends Tag {
        public long value;

        public LongTag(int offset, long value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        public final byte getTypeId() {
            return 4;
        }
    }

    public static final class FloatTag extends Tag {
        public float value;

        public FloatTag(int offset, float value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        public final byte getTypeId() {
            return 3;
        }
    }

    public static final class IntTag extends Tag {
        public int value;

        public IntTag(int offset, int value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        public final byte getTypeId() {
            return 2;
        }
    }

    public static final class BoolTag extends Tag {
        public boolean value;

        public BoolTag(int offset, boolean value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        public final byte getTypeId() {
            return 1;
        }
    }

    /**
     * ObjectTag and ArrayTag accept any Object value, so only their type ids, 8 and 7, distinguish
     * them.
     */
    public static final class ObjectTag extends SizedTag {
        public ObjectTag(int start, int offset, Object value, int elementSize, boolean compressed) {
            super(start, offset, value, elementSize, compressed);
        }

        @Override
        public final byte getTypeId() {
            return 8;
        }
    }

    public static final class ArrayTag extends SizedTag {
        public ArrayTag(int start, int offset, Object value, int elementSize, boolean compressed) {
            super(start, offset, value, elementSize, compressed);
        }

        @Override
        public final byte getTypeId() {
            return 7;
        }
    }

    public static final class StringTag extends SizedTag {
        /**
         * The parameter is typed String, but it is stored in SizedTag's Object field, so readers
         * must cast value back.
         */
        public StringTag(int start, int offset, String value, int elementSize, boolean compressed) {
            super(start, offset, value, elementSize, compressed);
        }

        @Override
        public final byte getTypeId() {
            return 6;
        }
    }
}
