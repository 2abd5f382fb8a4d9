// Stand-in for the gadget mod's GadgetUtils: its own rule of which blocks it may take.
package com.direwolf20.buildinggadgets2.util;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class GadgetUtils {
    /** Blocks the gadget refuses to take. */
    public static final Set<Block> DENIED = Set.of(Blocks.SPAWNER);

    public static boolean isValidBlockState(BlockState state, Level level, BlockPos pos) {
        return !DENIED.contains(state.m_60734_());
    }
}
