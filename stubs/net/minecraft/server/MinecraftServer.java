// Stand-in for Minecraft's MinecraftServer: an overworld and a nether on one save, ticked on demand.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Map<String, ServerLevel> levels = new LinkedHashMap<>();

    /** Starts on the given save: a map of saved data by file name, kept across servers. */
    public MinecraftServer(Map<String, CompoundTag> save) {
        for (String dimension : new String[] {"minecraft:overworld", "minecraft:the_nether"}) {
            levels.put(dimension, new ServerLevel(this, dimension, save));
        }
        ServerLifecycleHooks.currentServer = this;
    }

    public ServerLevel m_129783_() { return levels.get("minecraft:overworld"); }

    public ServerLevel level(String dimension) { return levels.get(dimension); }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        levels.values().forEach(ServerLevel::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Writes every level's dirty saved data to the save. */
    public void save() {
        levels.values().forEach(level -> level.m_8895_().save());
    }
}
