// Stand-in for Minecraft's Direction: the horizontal directions with their unit steps.
package net.minecraft.core;

/**
 * There is no UP or DOWN here, unlike Minecraft.
 */
public enum Direction {
    NORTH(0, -1), SOUTH(0, 1), WEST(-1, 0), EAST(1, 0);

    public final int dx, dz;

    Direction(int dx, int dz) { this.dx = dx; this.dz = dz; }

    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
}
