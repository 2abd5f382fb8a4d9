// Stand-in for Minecraft's BlockState: a block with property values.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block block, Map<Property<?>, Object> values) {
    public Block m_60734_() { return block; }

    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T> T m_61143_(Property<T> property) {
        if (!m_61138_(property)) throw new IllegalArgumentException("No property " + property.name() + " in " + block);
        return (T) values.get(property);
    }

    /**
     * Builds a fresh copy compared by value; Minecraft returns its one shared state with those
     * values.
     */
    public <T> BlockState m_61124_(Property<T> property, T value) {
        m_61143_(property);
        Map<Property<?>, Object> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    public float m_60800_(LevelReader level, BlockPos pos) { return block.hardness; }

    public FluidState m_60819_() { return block.fluid; }

    /** An upper half stands only on its own lower half; a block needing support only on a non-air block. */
    public boolean m_60710_(LevelReader level, BlockPos pos) {
        // Here one rule serves every block; Minecraft asks each block's own canSurvive.
        BlockState below = level.m_8055_(pos.m_7495_());
        if (values.get(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            return below.block == block && below.values.get(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER;
        }
        return !block.needsSupport || below.block != Blocks.f_50016_;
    }
}
