// Stand-in for Minecraft's BlockEntity: data kept beside a block, ticked with its level.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class BlockEntity {
    private final Level level;
    private final BlockPos pos;
    public CompoundTag data = new CompoundTag();

    public BlockEntity(Level level, BlockPos pos) { this.level = level; this.pos = pos; }

    public Level m_58904_() { return level; }
    public BlockPos m_58899_() { return pos; }

    /** The data with the block's id as metadata. */
    public CompoundTag m_187480_() {
        CompoundTag tag = data.m_6426_();
        // Writes the block's id here; Minecraft writes the block entity type's id.
        tag.m_128359_("id", level.m_8055_(pos).m_60734_().id);
        return tag;
    }

    public void m_142466_(CompoundTag tag) {
        data = tag.m_6426_();
        data.m_128473_("id");
    }

    public void tick() {}
}
