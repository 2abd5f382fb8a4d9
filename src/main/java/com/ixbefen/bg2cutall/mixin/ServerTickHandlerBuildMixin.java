/*
 * Redirects the canSurvive call inside ServerTickHandler.build, so beds, doors, double plants and
 * slabs always count as able to stay at their target position. Every other state returns the
 * result of m_60710_ on the same level and position.
 */
package com.ixbefen.bg2cutall.mixin;

import com.direwolf20.buildinggadgets2.common.events.ServerBuildList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skips the canSurvive check during build for beds, doors, tall plants and slabs.
 */
@Mixin(targets = "com.direwolf20.buildinggadgets2.common.events.ServerTickHandler", remap = false)
public class ServerTickHandlerBuildMixin {

    @Redirect(
        method = "build",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/state/BlockState;canSurvive(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;)Z", remap = true),
        remap = false
    )
    private static boolean bg2cutall$relaxCanSurvive(BlockState state, LevelReader level, BlockPos pos, ServerBuildList serverBuildList, Player player) {
        // Returning true for these kinds means a two-part half whose partner is not yet present is
        // not rejected by this check. The block types are matched by instanceof, so subclasses of
        // these blocks pass too.
        if (state.m_60734_() instanceof BedBlock ||
            state.m_60734_() instanceof DoorBlock ||
            state.m_60734_() instanceof DoublePlantBlock ||
            state.m_60734_() instanceof SlabBlock) {
                return true;
            }
        return state.m_60710_(level, pos);
    }
}
