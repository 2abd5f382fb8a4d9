// Stand-in for the gadget mod's ServerTickHandler: works off queued build and cut lists, one block per server tick.
package com.direwolf20.buildinggadgets2.common.events;

import com.direwolf20.buildinggadgets2.common.blockentities.RenderBlockBE;
import com.direwolf20.buildinggadgets2.util.datatypes.StatePos;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ServerTickHandler {
    private static final List<ServerBuildList> LISTS = new CopyOnWriteArrayList<>();

    static {
        MinecraftForge.EVENT_BUS.register(ServerTickHandler.class);
    }

    public static void addToMap(ServerBuildList list) { LISTS.add(list); }

    /** Nothing in this stand-in reads the cut start; the call marks where the cut mixin hooks in. */
    public static void setCutStart(UUID gadget, BlockPos start) {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        for (ServerBuildList list : LISTS) {
            if (list.cut) cut(list, list.player);
            else build(list, list.player);
            if (list.statePosList.isEmpty()) LISTS.remove(list);
        }
    }

    /** Places the next block as a render block that turns real a few ticks later, if it can survive there. */
    public static void build(ServerBuildList list, Player player) {
        if (list.statePosList.isEmpty()) return;
        StatePos next = list.statePosList.remove(0);
        if (!next.state().m_60710_(list.level, next.pos())) return;
        list.level.m_7731_(next.pos(), RenderBlockBE.BLOCK.m_49966_(), 3);
        ((RenderBlockBE) list.level.m_7702_(next.pos())).setTarget(next.state(), next.tag());
    }

    /** Removes the next block. */
    public static void cut(ServerBuildList list, Player player) {
        if (list.statePosList.isEmpty()) return;
        list.level.m_7731_(list.statePosList.remove(0).pos(), Blocks.f_50016_.m_49966_(), 3);
    }
}
