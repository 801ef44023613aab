// Stand-in for Minecraft 1.19.2's the numeric tags (byte..double) in one class.
package net.minecraft.nbt;

public class NumericTag implements Tag {
    private static final String SUFFIX = " bsiLfd";
    private final byte id;
    private final Number value;

    public NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte m_7060_() { return id; }

    @Override
    public Tag m_6426_() { return this; }

    /** getAsInt / getAsLong / getAsDouble / getAsFloat / getAsByte */
    public int m_7047_() { return value.intValue(); }

    /**
     * Truncates a fractional value toward zero, and so do the int and byte getters: -1.5 gives -1
     * here. Minecraft's float and double tags floor it, giving -2.
     */
    public long m_7046_() { return value.longValue(); }

    public double m_7061_() { return value.doubleValue(); }

    public float m_7057_() { return value.floatValue(); }

    public byte m_7063_() { return value.byteValue(); }

    @Override
    public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode() * 31 + id; }

    @Override
    public String toString() {
        char s = SUFFIX.charAt(id);
        return value + (s == 'i' ? "" : String.valueOf(s));
    }
}
