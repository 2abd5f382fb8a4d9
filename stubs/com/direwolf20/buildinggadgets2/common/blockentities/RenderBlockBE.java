// Stand-in for the gadget mod's RenderBlockBE: holds a block being built until its turn comes.
package com.direwolf20.buildinggadgets2.common.blockentities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RenderBlockBE extends BlockEntity {
    public static final Block BLOCK = new Block("buildinggadgets2:render_block").entity(RenderBlockBE::new);

    private BlockState targetBlock;
    private CompoundTag blockEntityData;
    private int ticksLeft = 10;

    public RenderBlockBE(Level level, BlockPos pos) { super(level, pos); }

    public void setTarget(BlockState targetBlock, CompoundTag blockEntityData) {
        this.targetBlock = targetBlock;
        this.blockEntityData = blockEntityData;
    }

    @Override public void tick() {
        if (--ticksLeft == 0) setRealBlock(targetBlock);
    }

    public void setRealBlock(BlockState realBlock) {
        m_58904_().m_7731_(m_58899_(), realBlock, 3);
        BlockEntity real = m_58904_().m_7702_(m_58899_());
        if (blockEntityData != null && real != null) real.m_142466_(blockEntityData);
    }
}
