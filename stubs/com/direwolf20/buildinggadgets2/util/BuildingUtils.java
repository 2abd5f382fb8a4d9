// Stand-in for the gadget mod's BuildingUtils: queues a build of blocks with their block entity data.
package com.direwolf20.buildinggadgets2.util;

import com.direwolf20.buildinggadgets2.common.events.ServerBuildList;
import com.direwolf20.buildinggadgets2.common.events.ServerTickHandler;
import com.direwolf20.buildinggadgets2.util.datatypes.StatePos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BuildingUtils {
    /** Blocks and tags are relative to lookingAt; returns the queued blocks at their world positions. */
    public static ArrayList<StatePos> buildWithTileData(Level level, Player player, ArrayList<StatePos> blocks,
            BlockPos lookingAt, ArrayList<StatePos> tags, ItemStack gadget) {
        Map<BlockPos, CompoundTag> tagAt = new HashMap<>();
        tags.forEach(t -> tagAt.put(t.pos(), t.tag()));
        ArrayList<StatePos> placed = new ArrayList<>();
        for (StatePos block : blocks) {
            placed.add(new StatePos(block.state(), lookingAt.m_121955_(block.pos()), tagAt.get(block.pos())));
        }
        ServerTickHandler.addToMap(new ServerBuildList(level, player, new ArrayList<>(placed), gadget, false));
        return placed;
    }
}
