// Stand-in for the gadget mod's ItemActionContext: where and by whom the gadget was used.
package com.direwolf20.buildinggadgets2.util.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ItemActionContext(BlockPos pos, Player player, Level level, ItemStack stack) {}
