// Stand-in for Minecraft's FluidState: no fluid, a source, or a flowing fluid.
package net.minecraft.world.level.material;

public enum FluidState {
    EMPTY, SOURCE, FLOWING;

    public boolean m_76178_() { return this == EMPTY; }
    public boolean m_76170_() { return this == SOURCE; }
}
