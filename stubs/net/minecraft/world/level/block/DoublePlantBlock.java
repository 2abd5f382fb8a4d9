// Stand-in for Minecraft's DoublePlantBlock: a two-block-tall plant.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class DoublePlantBlock extends Block {
    public static final Property<DoubleBlockHalf> f_52858_ = DoorBlock.f_52730_;

    public DoublePlantBlock(String id) {
        super(id);
        property(f_52858_, DoubleBlockHalf.LOWER);
        // Real tall plants need dirt-like ground, not just non-air.
        needsSupport();
    }
}
