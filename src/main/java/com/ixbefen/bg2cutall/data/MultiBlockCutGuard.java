/*
 * Removes the two halves of each door, bed and double plant found in a gadget's captured block
 * snapshot, writing a replacement state with SAFE_FLAGS. clearFromWorld reads the snapshot from
 * BlockCutSnapshot by gadget UUID. For each matching state it works out both half positions from
 * the state's half or part property, then clearPair and clearOne write each position. One set of
 * packed positions is shared across the whole pass, so each position is written at most once even
 * when both halves were captured.
 */
package com.ixbefen.bg2cutall.data;

import com.ixbefen.bg2cutall.Bg2CutAllMod;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Removes both halves of every door, bed and tall plant captured for a cut, replacing
 * them with air without drops before the gadget processes the cut area.
 */
public final class MultiBlockCutGuard {

    // UPDATE_CLIENTS | UPDATE_KNOWN_SHAPE | UPDATE_SUPPRESS_DROPS
    private static final int SAFE_FLAGS = 50;

    private MultiBlockCutGuard() {
    }

    /**
     * Expects BlockCutSnapshot to already hold states for this UUID. It does nothing on a
     * client-side level, a non-ServerLevel level, or a missing or empty snapshot.
     */
    public static void clearFromWorld(Level level, UUID gadgetUuid) {
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;
        Map<Long, BlockState> states = BlockCutSnapshot.getAllStates(gadgetUuid);
        if (states == null || states.isEmpty()) return;

        // Shared by every pair clear in this pass. For example, if both halves of one door were
        // captured, four clearOne calls run, but only the first two write and count, so count
        // rises by 2 rather than 4.
        Set<Long> cleared = new HashSet<>();
        int count = 0;
        for (Map.Entry<Long, BlockState> entry : states.entrySet()) {
            BlockPos pos = BlockPos.m_122022_(entry.getKey());
            BlockState state = entry.getValue();
            // Any other block type is left to the gadget's normal cut; only these three two-part
            // kinds are pre-cleared here.
            if (state.m_60734_() instanceof DoorBlock) {
                count += clearDoor(serverLevel, pos, state, cleared);
            } else if (state.m_60734_() instanceof BedBlock) {
                count += clearBed(serverLevel, pos, state, cleared);
            } else if (state.m_60734_() instanceof DoublePlantBlock) {
                count += clearDoublePlant(serverLevel, pos, state, cleared);
            }
        }
        if (count > 0) {
            Bg2CutAllMod.LOGGER.info("Pre-cleared {} multi-block parts without drops for gadget {}", count, gadgetUuid);
        }
    }

    private static int clearDoor(ServerLevel level, BlockPos pos, BlockState state, Set<Long> cleared) {
        // This step normalises to the lower half. A captured upper half steps to pos.m_7495_(), so
        // either half yields the same pair and the shared set skips the repeat.
        BlockPos lower = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER ? pos : pos.m_7495_();
        BlockPos upper = lower.m_7494_();
        return clearPair(level, lower, upper, cleared);
    }

    private static int clearBed(ServerLevel level, BlockPos pos, BlockState state, Set<Long> cleared) {
        Direction facing = state.m_61143_(BedBlock.f_54117_);
        // A head part reaches the foot by stepping along facing.m_122424_(), and the head is the
        // foot stepped along facing. Both parts therefore map to one foot/head pair.
        BlockPos foot = state.m_61143_(BedBlock.f_49440_) == BedPart.FOOT ? pos : pos.m_121945_(facing.m_122424_());
        BlockPos head = foot.m_121945_(facing);
        return clearPair(level, foot, head, cleared);
    }

    private static int clearDoublePlant(ServerLevel level, BlockPos pos, BlockState state, Set<Long> cleared) {
        BlockPos lower = state.m_61143_(DoublePlantBlock.f_52858_) == DoubleBlockHalf.LOWER ? pos : pos.m_7495_();
        BlockPos upper = lower.m_7494_();
        return clearPair(level, lower, upper, cleared);
    }

    private static int clearPair(ServerLevel level, BlockPos a, BlockPos b, Set<Long> cleared) {
        int n = 0;
        n += clearOne(level, a, cleared);
        n += clearOne(level, b, cleared);
        return n;
    }

    private static int clearOne(ServerLevel level, BlockPos pos, Set<Long> cleared) {
        // The packed long from m_121878_ serves only as the set key.
        long key = pos.m_121878_();
        // Set.add returns false for a position already written in this pass, so that position is
        // not written again and counts as 0.
        if (!cleared.add(key)) return 0;
        level.m_46747_(pos);
        // SAFE_FLAGS is 2 | 16 | 32 = 50. The drop-suppress bit keeps the removed half from
        // dropping items, and the known-shape bit keeps neighbours from getting shape updates, so
        // the partner half is not disturbed before its own write.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), SAFE_FLAGS);
        return 1;
    }
}
