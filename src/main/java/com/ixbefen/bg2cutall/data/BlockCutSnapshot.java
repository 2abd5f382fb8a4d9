/*
 * Records each block state and any block entity tag inside a cut box, holding them in two static
 * maps keyed first by gadget UUID and then by the position's long key. A capture replaces a
 * gadget's maps whole, the getters hand out copies or single values, and clear drops both maps.
 */
package com.ixbefen.bg2cutall.data;

import com.ixbefen.bg2cutall.Bg2CutAllMod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * In-memory snapshot of a cut region's block states and block entity data,
 * keyed by gadget UUID, so a later paste can place the blocks again.
 */
public final class BlockCutSnapshot {

    /**
     * The outer maps are concurrent; each inner map is built by one capture call and not changed
     * after it is stored.
     */
    private static final Map<UUID, Map<Long, BlockState>> STATES = new ConcurrentHashMap<>();
    private static final Map<UUID, Map<Long, CompoundTag>> BLOCK_ENTITIES = new ConcurrentHashMap<>();

    private BlockCutSnapshot() {}

    public static void capture(Level level, BlockPos cutStart, BlockPos cutEnd, UUID gadgetUuid) {
        // On any level that is not a server level the call returns early, and an earlier snapshot
        // for this gadget is kept.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;
        Map<Long, BlockState> states = new HashMap<>();
        Map<Long, CompoundTag> bes = new HashMap<>();

        BlockPos.m_121990_(cutStart, cutEnd)
                .map(BlockPos::m_7949_)
                .forEach(pos -> {
                    BlockState state = serverLevel.m_8055_(pos);
                    states.put(pos.m_121878_(), state);
                    BlockEntity be = serverLevel.m_7702_(pos);
                    if (be != null) {
                        try {
                            // A block entity whose save throws is logged and skipped: its state is
                            // still kept, but paste gets no tag for that position.
                            bes.put(pos.m_121878_(), be.m_187480_());
                        } catch (Exception ex) {
                            Bg2CutAllMod.LOGGER.warn("Failed to snapshot BE at {}", pos, ex);
                        }
                    }
                });

        // Both maps are replaced, not merged, so a second capture for the same gadget discards the
        // first.
        STATES.put(gadgetUuid, states);
        BLOCK_ENTITIES.put(gadgetUuid, bes);
        Bg2CutAllMod.LOGGER.info("Snapshotted {} blocks ({} BEs) for gadget {}",
                states.size(), bes.size(), gadgetUuid);
    }

    public static void capture(Level level, AABB area, UUID gadgetUuid) {
        // The max corner is exclusive, so step just inside it before converting to a block position.
        BlockPos min = BlockPos.m_274561_(area.f_82288_, area.f_82289_, area.f_82290_);
        // For an area spanning X 0 to 3, the max X becomes 2.99999 and maps to block 2, so blocks
        // 0, 1 and 2 are captured.
        BlockPos max = BlockPos.m_274561_(area.f_82291_ - 1e-05, area.f_82292_ - 1e-05, area.f_82293_ - 1e-05);
        capture(level, min, max, gadgetUuid);
    }

    public static Map<Long, BlockState> getAllStates(UUID gadgetUuid) {
        Map<Long, BlockState> map = STATES.get(gadgetUuid);
        return map == null ? null : Map.copyOf(map);
    }

    public static BlockState getState(UUID gadgetUuid, BlockPos pos) {
        Map<Long, BlockState> map = STATES.get(gadgetUuid);
        if (map == null) return null;
        return map.get(pos.m_121878_());
    }

    public static CompoundTag getBlockEntityTag(UUID gadgetUuid, BlockPos pos) {
        Map<Long, CompoundTag> map = BLOCK_ENTITIES.get(gadgetUuid);
        if (map == null) return null;
        CompoundTag tag = map.get(pos.m_121878_());
        // Copied before return, so a caller may edit the tag without changing the stored snapshot.
        return tag == null ? null : tag.m_6426_();
    }

    public static void clear(UUID gadgetUuid) {
        STATES.remove(gadgetUuid);
        BLOCK_ENTITIES.remove(gadgetUuid);
    }
}
