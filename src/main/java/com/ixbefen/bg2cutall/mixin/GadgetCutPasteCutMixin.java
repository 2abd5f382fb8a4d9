/*
 * Runs the mod's capture sequence inside GadgetCutPaste.cutAndStore, right before its setCutStart
 * call, with every step keyed by the gadget UUID. It reads the copy corners from the gadget NBT,
 * records block states, pre-clears two-part blocks, then captures and removes entities.
 */
package com.ixbefen.bg2cutall.mixin;

import com.direwolf20.buildinggadgets2.common.items.GadgetCutPaste;
import com.direwolf20.buildinggadgets2.util.GadgetNBT;
import com.ixbefen.bg2cutall.data.BlockCutSnapshot;
import com.ixbefen.bg2cutall.data.EntityCutHandler;
import com.ixbefen.bg2cutall.data.MultiBlockCutGuard;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs in cutAndStore just before ServerTickHandler.setCutStart is called, so the
 * source area is captured while it is still in the world.
 */
@Mixin(value = GadgetCutPaste.class, remap = false)
public class GadgetCutPasteCutMixin {

    @Inject(
        method = "cutAndStore",
        at = @At(value = "INVOKE", target = "Lcom/direwolf20/buildinggadgets2/common/events/ServerTickHandler;setCutStart(Ljava/util/UUID;Lnet/minecraft/core/BlockPos;)V"),
        remap = false
    )
    private void bg2cutall$captureWorld(Player player, ItemStack gadget, CallbackInfo ci) {
        BlockPos cutStart = GadgetNBT.getCopyStartPos(gadget);
        BlockPos cutEnd = GadgetNBT.getCopyEndPos(gadget);
        if (cutStart == null || cutEnd == null) return;
        // A corner that is null or equals GadgetNBT.nullPos means no area is selected. Nothing is
        // captured, and the injection returns without cancelling, so cutAndStore carries on as
        // usual.
        if (cutStart.equals(GadgetNBT.nullPos) || cutEnd.equals(GadgetNBT.nullPos)) return;

        BlockCutSnapshot.capture(player.m_9236_(), cutStart, cutEnd, GadgetNBT.getUUID(gadget));

        // This must run after capture, because clearFromWorld reads the states that capture just
        // stored for this UUID. Run earlier, it would find no snapshot and clear nothing.
        MultiBlockCutGuard.clearFromWorld(player.m_9236_(), GadgetNBT.getUUID(gadget));

        EntityCutHandler.captureAndRemove(player.m_9236_(), cutStart, cutEnd, GadgetNBT.getUUID(gadget));
    }
}
