// Stand-in for Minecraft's DoorBlock: two halves with facing, hinge, open and powered.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class DoorBlock extends Block {
    public static final Property<DoubleBlockHalf> f_52730_ = new Property<>("half");
    public static final Property<Direction> f_52726_ = new Property<>("facing");
    public static final Property<DoorHingeSide> f_52728_ = new Property<>("hinge");
    public static final Property<Boolean> f_52727_ = new Property<>("open"), f_52729_ = new Property<>("powered");

    /**
     * The lower half here stands even over air, while Minecraft's door needs a sturdy block below.
     */
    public DoorBlock(String id) {
        super(id);
        property(f_52730_, DoubleBlockHalf.LOWER);
        property(f_52726_, Direction.NORTH);
        property(f_52728_, DoorHingeSide.LEFT);
        property(f_52727_, false);
        property(f_52729_, false);
    }
}
