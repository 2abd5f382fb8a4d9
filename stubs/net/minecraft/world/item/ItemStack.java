// Stand-in for Minecraft's ItemStack: an item with its data tag (here, the gadget).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    private final CompoundTag tag = new CompoundTag();

    public CompoundTag m_41784_() { return tag; }
}
