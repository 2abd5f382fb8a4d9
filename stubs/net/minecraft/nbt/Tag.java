// Stand-in for Minecraft's NBT Tag: any value in an NBT tree, copied deeply.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();

    /** The type id: 6 double, 9 list, 10 compound. */
    byte m_7060_();
}
