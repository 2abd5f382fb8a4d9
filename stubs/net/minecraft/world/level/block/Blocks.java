// Stand-in for Minecraft's Blocks: the blocks the example and tests lay out.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FluidState;

public class Blocks {
    public static final Block f_50016_ = new Block("minecraft:air");
    public static final Block STONE = new Block("minecraft:stone");
    public static final Block BEDROCK = new Block("minecraft:bedrock").hardness(-1);
    public static final Block SPAWNER = new Block("minecraft:spawner");
    public static final Block TORCH = new Block("minecraft:torch").needsSupport();
    public static final Block WATER = new Block("minecraft:water").fluid(FluidState.SOURCE);
    /**
     * Minecraft has no flowing_water block; flowing water there is a level of the water block.
     */
    public static final Block FLOWING_WATER = new Block("minecraft:flowing_water").fluid(FluidState.FLOWING);
    public static final Block OAK_DOOR = new DoorBlock("minecraft:oak_door");
    public static final Block RED_BED = new BedBlock("minecraft:red_bed");
    public static final Block TALL_GRASS = new DoublePlantBlock("minecraft:tall_grass");
    public static final Block OAK_SLAB = new SlabBlock("minecraft:oak_slab");
}
