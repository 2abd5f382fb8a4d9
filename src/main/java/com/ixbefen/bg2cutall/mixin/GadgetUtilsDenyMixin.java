/*
 * Replaces GadgetUtils.isValidBlockState at its head and always sets a return value, so BG2's own
 * body never runs. Only two checks decide the result: hardness and fluid state.
 */
package com.ixbefen.bg2cutall.mixin;

import com.direwolf20.buildinggadgets2.util.GadgetUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces BG2's isValidBlockState without its deny-tag check; only unbreakable blocks
 * and non-source fluids are rejected.
 */
@Mixin(value = GadgetUtils.class, remap = false)
public class GadgetUtilsDenyMixin {

    @Inject(method = "isValidBlockState", at = @At("HEAD"), cancellable = true, remap = false)
    private static void bg2cutall$ignoreDenyTag(BlockState blockState, Level level, BlockPos blockPos, CallbackInfoReturnable<Boolean> cir) {
        float hardness = blockState.m_60800_(level, blockPos);
        // A negative hardness marks an unbreakable block, which is rejected; a hardness of 0 still
        // passes.
        if (hardness < 0) {
            cir.setReturnValue(false);
            return;
        }
        // The state is rejected only when its fluid state fails both m_76178_ and m_76170_;
        // passing either one is enough to continue.
        if (!blockState.m_60819_().m_76178_() && !blockState.m_60819_().m_76170_()) {
            cir.setReturnValue(false);
            return;
        }
        cir.setReturnValue(true);
    }
}
