package com.ixbefen.bg2cutall.data;

import com.ixbefen.bg2cutall.Bg2CutAllMod;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Schedules entity paste to run after a number of ticks.
 *
 * Works by listening to the server tick event and decrementing a counter per pending job.
 * When a job hits zero, we call EntityCutHandler.pasteEntities with consume=true.
 *
 * The schedule is in-memory; the entities themselves stay stored in
 * EntityCutSavedData until a paste consumes them.
 */
public final class EntityPasteScheduler {

    /**
     * Jobs are kept only in memory, so a restart drops pending pastes while their snapshots stay
     * stored.
     */
    private static final Map<UUID, Job> JOBS = new ConcurrentHashMap<>();
    private static boolean registered = false;

    private EntityPasteScheduler() {}

    public static void ensureRegistered() {
        if (registered) return;
        MinecraftForge.EVENT_BUS.register(EntityPasteScheduler.class);
        registered = true;
    }

    /**
     * Schedule a paste of whatever entities we have for this gadget, 100 ticks
     * from now. Replaces any pending job for the same gadget.
     */
    public static void schedule(ServerLevel level, UUID gadgetUuid, BlockPos pasteOrigin) {
        ensureRegistered();
        // The dimension is kept as an id string instead of the level, so the job does not hold on
        // to a level object.
        JOBS.put(gadgetUuid, new Job(level.m_46472_().m_135782_().toString(),
                pasteOrigin.m_7949_(), 100));
        Bg2CutAllMod.LOGGER.info("Entity paste scheduled for {} at {} (100 ticks)",
                gadgetUuid, pasteOrigin);
    }

    /**
     * Shortens a pending job's delay to at most 40 ticks.
     */
    public static void accelerate(UUID gadgetUuid) {
        Job job = JOBS.get(gadgetUuid);
        if (job != null) {
            // Only ever shortens the delay; a job with 10 ticks left keeps 10.
            job.ticksLeft = Math.min(job.ticksLeft, 40);
            Bg2CutAllMod.LOGGER.info("Entity paste accelerated for {} ({} ticks left)",
                    gadgetUuid, job.ticksLeft);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, at the end phase only, so each job loses one tick per server
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (JOBS.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        Iterator<Map.Entry<UUID, Job>> it = JOBS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Job> entry = it.next();
            Job job = entry.getValue();
            job.ticksLeft -= 1;
            if (job.ticksLeft > 0) continue;

            // The job is removed before pasting, so a paste that throws is never retried.
            it.remove();
            UUID gadgetUuid = entry.getKey();

            // Resolve the level by dimension id; fall back to overworld.
            ServerLevel level = null;
            for (ServerLevel sl : server.m_129785_()) {
                if (sl.m_46472_().m_135782_().toString().equals(job.dimension)) {
                    level = sl;
                    break;
                }
            }
            // If the dimension is gone, the paste happens in the overworld at the same
            // coordinates.
            if (level == null) level = server.m_129783_();

            try {
                // The count is read before the consuming paste, which clears the stored list.
                int stored = EntityCutSavedData.get(level).peekEntities(gadgetUuid).size();
                Bg2CutAllMod.LOGGER.info("Running deferred entity paste for {} ({} stored)",
                        gadgetUuid, stored);
                EntityCutHandler.pasteEntities(level, gadgetUuid, job.origin, true);
            } catch (Exception ex) {
                Bg2CutAllMod.LOGGER.error("Deferred entity paste failed for {}", gadgetUuid, ex);
            }
        }
    }

    private static final class Job {
        final String dimension;
        final BlockPos origin;
        int ticksLeft;

        Job(String dimension, BlockPos origin, int ticksLeft) {
            this.dimension = dimension;
            this.origin = origin;
            this.ticksLeft = ticksLeft;
        }
    }
}
