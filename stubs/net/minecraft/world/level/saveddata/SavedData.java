// Stand-in for Minecraft's SavedData: data a level's storage writes when it is dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { dirty = true; }

    public boolean isDirty() { return dirty; }

    public CompoundTag save() {
        dirty = false;
        return m_7176_(new CompoundTag());
    }
}
