package com.ixbefen.bg2cutall.data;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/**
 * Geometry helpers for cut regions.
 *
 * Block cuts include the full integer box [min, max] inclusive.
 * Entity capture covers the same box grown by 1.5 blocks on every side.
 */
public final class CutAreas {

    private CutAreas() {}

    /**
     * Corners may be given in any order. The max side gets +1 so the box covers whole blocks;
     * (0,0,0)-(2,0,0) gives x 0 to 3.
     */
    public static AABB fullBlocks(BlockPos a, BlockPos b) {
        int minX = Math.min(a.m_123341_(), b.m_123341_());
        int minY = Math.min(a.m_123342_(), b.m_123342_());
        int minZ = Math.min(a.m_123343_(), b.m_123343_());
        int maxX = Math.max(a.m_123341_(), b.m_123341_()) + 1;
        int maxY = Math.max(a.m_123342_(), b.m_123342_()) + 1;
        int maxZ = Math.max(a.m_123343_(), b.m_123343_()) + 1;
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * Entity capture region. Larger than fullBlocks so entities straddling
     * the boundary are still inside.
     */
    public static AABB entityCapture(BlockPos a, BlockPos b) {
        // Example: blocks 0..2 on x give x from -1.5 to 4.5.
        return fullBlocks(a, b).m_82400_(1.5);
    }
}
