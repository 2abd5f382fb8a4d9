/*
 * Injects into GadgetCutPaste.onAction right before BuildingUtils.buildWithTileData, so entities
 * captured by the cut are scheduled as the block paste begins. It works out a paste origin from
 * the gadget's anchor, or the clicked position, plus the stored relative paste offset. It then
 * passes that origin and the gadget UUID to EntityCutHandler.schedulePaste.
 */
package com.ixbefen.bg2cutall.mixin;

import com.direwolf20.buildinggadgets2.common.items.GadgetCutPaste;
import com.direwolf20.buildinggadgets2.util.GadgetNBT;
import com.direwolf20.buildinggadgets2.util.context.ItemActionContext;
import com.ixbefen.bg2cutall.data.EntityCutHandler;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks in just before BG2 builds the paste and schedules the cut entities to be
 * pasted at the same origin.
 */
@Mixin(value = GadgetCutPaste.class, remap = false)
public abstract class GadgetCutPastePasteMixin {

    @Inject(
        method = "onAction",
        at = @At(value = "INVOKE", target = "Lcom/direwolf20/buildinggadgets2/util/BuildingUtils;buildWithTileData(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/player/Player;Ljava/util/ArrayList;Lnet/minecraft/core/BlockPos;Ljava/util/ArrayList;Lnet/minecraft/world/item/ItemStack;)Ljava/util/ArrayList;"),
        remap = false
    )
    private void bg2cutall$scheduleEntityPaste(ItemActionContext context, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        Level level = context.level();
        // Only server-side ServerLevel instances schedule anything; elsewhere the hook returns and
        // onAction continues unchanged.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

        ItemStack gadget = context.stack();
        UUID gadgetUuid = GadgetNBT.getUUID(gadget);
        BlockPos base = GadgetNBT.getAnchorPos(gadget);
        // An anchor that is null or equals GadgetNBT.nullPos counts as unset, and the context's
        // clicked position then becomes the base.
        if (base == null || base.equals(GadgetNBT.nullPos)) {
            base = context.pos();
        }
        // The base is first shifted by m_7494_, then offset by the gadget's relative paste vector,
        // giving the single origin handed to the entity paste.
        BlockPos pasteOrigin = base.m_7494_().m_121955_(GadgetNBT.getRelativePaste(gadget));

        EntityCutHandler.schedulePaste(serverLevel, gadgetUuid, pasteOrigin);
    }
}
