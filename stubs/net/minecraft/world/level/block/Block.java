// Stand-in for Minecraft's Block: an id, default property values and the few traits the rules read.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class Block {
    public final String id;
    private final Map<Property<?>, Object> defaults = new LinkedHashMap<>();
    public float hardness = 1;
    public FluidState fluid = FluidState.EMPTY;
    /** Survives only above a non-air block. */
    public boolean needsSupport;
    public BiFunction<Level, BlockPos, BlockEntity> entity;

    public Block(String id) { this.id = id; }

    public Block hardness(float hardness) { this.hardness = hardness; return this; }
    public Block fluid(FluidState fluid) { this.fluid = fluid; return this; }
    public Block needsSupport() { needsSupport = true; return this; }
    public Block entity(BiFunction<Level, BlockPos, BlockEntity> entity) { this.entity = entity; return this; }

    protected <T> void property(Property<T> property, T value) { defaults.put(property, value); }

    /**
     * Builds a new state on each call, equal only by value; Minecraft returns one shared default
     * state per block, so == compares states there.
     */
    public BlockState m_49966_() { return new BlockState(this, defaults); }

    @Override public String toString() { return id; }
}
