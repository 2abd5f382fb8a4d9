// Stand-in for Minecraft's BedBlock: a foot and a head half, with a block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends Block {
    public static final Property<BedPart> f_49440_ = new Property<>("part");
    public static final Property<Direction> f_54117_ = new Property<>("facing");

    public BedBlock(String id) {
        super(id);
        property(f_49440_, BedPart.FOOT);
        property(f_54117_, Direction.NORTH);
        needsSupport().entity(BlockEntity::new);
    }
}
