// Stand-in for Minecraft's DoubleTag: an NBT double.
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
    public static DoubleTag m_128500_(double value) { return new DoubleTag(value); }

    public DoubleTag m_6426_() { return this; }

    public byte m_7060_() { return 6; }
}
