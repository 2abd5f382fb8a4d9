package com.ixbefen.bg2cutall.mixin;

import com.direwolf20.buildinggadgets2.common.events.ServerBuildList;
import com.direwolf20.buildinggadgets2.util.GadgetNBT;
import com.ixbefen.bg2cutall.data.BlockCutSnapshot;
import com.ixbefen.bg2cutall.data.EntityCutHandler;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Clears the block snapshot once cut() has drained the build list, and hastens the
 * scheduled entity paste once build() has drained it.
 */
@Mixin(targets = "com.direwolf20.buildinggadgets2.common.events.ServerTickHandler", remap = false)
public class ServerTickHandlerCleanupMixin {

    @Inject(method = "cut", at = @At("RETURN"), remap = false)
    private static void bg2cutall$clearSnapshotIfDone(ServerBuildList serverBuildList, Player player, CallbackInfo ci) {
        // A null list does not count as drained, so the snapshot is kept until the cut list is
        // truly empty.
        if (serverBuildList.statePosList != null && serverBuildList.statePosList.isEmpty()) {
            BlockCutSnapshot.clear(GadgetNBT.getUUID(serverBuildList.gadget));
        }
    }

    @Inject(method = "build", at = @At("RETURN"), remap = false)
    private static void bg2cutall$accelerateEntityPaste(ServerBuildList serverBuildList, Player player, CallbackInfo ci) {
        // The scheduled entity paste is hastened only on the tick when the build list becomes empty,
        // which means after all blocks are placed.
        if (serverBuildList.statePosList != null && serverBuildList.statePosList.isEmpty()) {
            EntityCutHandler.accelerateScheduledPaste(GadgetNBT.getUUID(serverBuildList.gadget));
        }
    }
}
