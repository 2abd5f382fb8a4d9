// Stand-in for the gadget mod's StatePos: a block state at a position, with its block entity data if any.
package com.direwolf20.buildinggadgets2.util.datatypes;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public record StatePos(BlockState state, BlockPos pos, CompoundTag tag) {}
