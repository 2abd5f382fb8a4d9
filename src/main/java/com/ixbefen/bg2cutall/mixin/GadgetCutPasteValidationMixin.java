package com.ixbefen.bg2cutall.mixin;

import com.direwolf20.buildinggadgets2.common.items.GadgetCutPaste;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces customCutValidation so any block the player may interact with can be cut.
 */
@Mixin(value = GadgetCutPaste.class, remap = false)
public class GadgetCutPasteValidationMixin {

    @Inject(method = "customCutValidation", at = @At("HEAD"), cancellable = true, remap = false)
    private static void bg2cutall$allowRelocation(BlockState blockState, Level level, Player player, BlockPos blockPos, CallbackInfoReturnable<Boolean> cir) {
        // A position the player may not interact with stays uncuttable. Every other block is
        // allowed, whatever the gadget's own checks would decide.
        if (!level.m_7966_(player, blockPos)) {
            cir.setReturnValue(false);
            return;
        }
        // level.mayInteract is a safety net to prevent the gadget from cutting blocks in protected areas.
        cir.setReturnValue(true);
    }
}
