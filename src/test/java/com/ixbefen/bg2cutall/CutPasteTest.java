/*
 * Runs the gadget's cut and paste end to end on a test server with the mod's mixins applied. Tests
 * lay blocks and spawn entities, then cut and paste through the gadget's own methods. They then
 * tick the server so the queued removal, the queued build and the delayed entity paste can run.
 * Removal and build handle one block per tick, and each built block turns real some ticks later,
 * so every test ticks enough before it checks. Cut data is looked up by the gadget's UUID: blocks
 * in BlockCutSnapshot and entities in EntityCutSavedData.
 */
package com.ixbefen.bg2cutall;

import static org.junit.jupiter.api.Assertions.*;

import com.direwolf20.buildinggadgets2.common.blockentities.RenderBlockBE;
import com.direwolf20.buildinggadgets2.common.items.GadgetCutPaste;
import com.direwolf20.buildinggadgets2.util.GadgetNBT;
import com.ixbefen.bg2cutall.data.BlockCutSnapshot;
import com.ixbefen.bg2cutall.data.EntityCutHandler;
import com.ixbefen.bg2cutall.data.EntityCutSavedData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The gadget's cut and paste with the mixins applied, through its own methods and server ticks. */
class CutPasteTest {
    static final BlockState DOOR = Blocks.OAK_DOOR.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.EAST).m_61124_(DoorBlock.f_52727_, true);
    static final BlockState DOOR_TOP = DOOR.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER);
    static final BlockState BED = Blocks.RED_BED.m_49966_().m_61124_(BedBlock.f_54117_, Direction.EAST);
    static final BlockState BED_HEAD = BED.m_61124_(BedBlock.f_49440_, BedPart.HEAD);
    static final BlockState PLANT = Blocks.TALL_GRASS.m_49966_();
    static final BlockState PLANT_TOP = PLANT.m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.UPPER);

    final TestWorld world = new TestWorld();
    final ServerLevel level = world.level;

    BlockState at(int x, int y, int z) { return level.m_8055_(new BlockPos(x, y, z)); }

    void lay(int x, int y, int z, BlockState... column) {
        for (int i = 0; i < column.length; i++) world.set(new BlockPos(x, y + i, z), column[i]);
    }

    /** A door at x 0 and a bed with block entity data at x 2 and 3, standing on y 64. */
    void layDoorAndBed() {
        lay(0, 64, 0, DOOR, DOOR_TOP);
        lay(2, 64, 0, BED);
        lay(3, 64, 0, BED_HEAD);
        level.m_7702_(new BlockPos(2, 64, 0)).data.m_128359_("Owner", "Alex");
    }

    void assertAir(int x, int y, int z) {
        assertEquals(Blocks.f_50016_, at(x, y, z).m_60734_());
        assertNull(level.m_7702_(new BlockPos(x, y, z)));
    }

    @Test
    void cutCapturesTheBoxClearsTwoPartBlocksWholeAndTakesEntities() {
        layDoorAndBed();
        // The plant's lower half at y 63 lies below the cut box and its upper half inside it, and
        // the door's top at y 65 lies above it; both must still be cleared whole.
        lay(1, 63, 2, PLANT, PLANT_TOP);
        Mob pig = world.spawn(level, EntityType.PIG, 1.5, 64, 1.5);
        world.spawn(level, EntityType.ZOMBIE, 1.5, 64, 1.5).startRiding(pig);
        // This pig is outside the block box, which reaches from x 0 to 4, but inside the entity
        // box, which is grown 1.5 on each side down to x -1.5, so it is taken too.
        world.spawn(level, EntityType.PIG, -1.2, 64, 1);
        for (EntityType<?> type : List.of(EntityType.PLAYER, EntityType.LIGHTNING_BOLT, EntityType.FISHING_BOBBER, EntityType.MARKER, EntityType.INTERACTION)) {
            world.spawn(level, type, 1.5, 64, 1.5);
        }
        // Only a start corner is set, so the gadget reads the end as unset: nothing may be
        // captured, the door stays and all 8 entities (3 mobs and 5 others) remain.
        ItemStack unset = new ItemStack();
        GadgetNBT.setCopyStartPos(unset, new BlockPos(0, 64, 0));
        new GadgetCutPaste().cutAndStore(world.player, unset);
        assertNull(BlockCutSnapshot.getAllStates(GadgetNBT.getUUID(unset)));
        assertEquals(DOOR_TOP, at(0, 65, 0));
        assertEquals(8, level.entities.size());

        world.cut(new BlockPos(0, 64, 0), new BlockPos(3, 64, 3));
        UUID gadget = GadgetNBT.getUUID(world.gadget);
        // The box (0,64,0) to (3,64,3) is 4 by 1 by 4, so the snapshot must hold all 16 positions,
        // air ones included.
        assertEquals(16, BlockCutSnapshot.getAllStates(gadget).size());
        assertEquals("Alex", BlockCutSnapshot.getBlockEntityTag(gadget, new BlockPos(2, 64, 0)).m_128461_("Owner"));
        for (int[] p : new int[][] {{0, 64, 0}, {0, 65, 0}, {2, 64, 0}, {3, 64, 0}, {1, 63, 2}, {1, 64, 2}}) assertAir(p[0], p[1], p[2]);

        assertEquals(5, level.entities.size());
        List<CompoundTag> stored = EntityCutSavedData.get(level).peekEntities(gadget);
        // The rider comes right after its vehicle; the zombie's offsets are its position (1.5, 64,
        // 1.5) less the start corner (0, 64, 0).
        assertEquals(List.of("minecraft:pig", "minecraft:zombie", "minecraft:pig"), stored.stream().map(s -> s.m_128461_("id")).toList());
        assertEquals(List.of(1.5, 0.0, 1.5), List.of(stored.get(1).m_128459_("relX"), stored.get(1).m_128459_("relY"), stored.get(1).m_128459_("relZ")));
    }

    @Test
    void pastedEntitiesArriveFreshAtTheOriginLiftedOutOfBlocksAndOnlyOnce() {
        lay(0, 64, 0, Blocks.STONE.m_49966_());
        Mob pig = world.spawn(level, EntityType.PIG, 0.5, 64, 0.5);
        // The flag set here and the motion set below must both be gone on the pasted copy.
        pig.m_21557_(true);
        pig.m_20256_(new Vec3(1, 0, 0));
        world.spawn(level, EntityType.ZOMBIE, 1.5, 64, 0.5);
        world.cut(new BlockPos(0, 64, 0), new BlockPos(0, 65, 0));
        UUID gadget = GadgetNBT.getUUID(world.gadget);
        // The zombie's entry gets an id that no entity type has; the paste must get past it and
        // still bring the pig.
        EntityCutSavedData.get(level).peekEntities(gadget).get(1).m_128359_("id", "minecraft:gone");

        // The origin is the clicked (20,63,0) one up plus this offset, which gives (20,64,5). The
        // stone lands there, so the pig's offset (0.5, 0, 0.5) would leave it inside stone at y
        // 64, and it is expected lifted to 65.
        GadgetNBT.setRelativePaste(world.gadget, new BlockPos(0, 0, 5));
        world.paste(level, new BlockPos(20, 63, 0));
        world.tick(100);
        List<Entity> pigs = world.entities(level, EntityType.PIG);
        Mob pasted = (Mob) pigs.get(0);
        assertEquals(List.of(20.5, 65.0, 5.5), List.of(pasted.m_20185_(), pasted.m_20186_(), pasted.m_20189_()));
        assertNotEquals(pig.m_20148_(), pasted.m_20148_());
        assertFalse(pasted.m_21525_());
        assertEquals(Vec3.f_82478_, pasted.m_20184_());
        // A second paste of the same gadget must add nothing, because the first paste used the
        // stored entities up.
        EntityCutHandler.pasteEntities(level, gadget, new BlockPos(20, 64, 5), true);
        assertEquals(1, world.entities(level, EntityType.PIG).size());

        world.cut(new BlockPos(20, 64, 5), new BlockPos(20, 65, 5));
        // The anchor takes the clicked position's place, so the origin becomes (40,64,5). The
        // second cut gave the pig offset (0.5, 1, 0.5), and a single expected triple means just
        // one pig is left.
        GadgetNBT.setAnchorPos(world.gadget, new BlockPos(40, 63, 0));
        world.paste(level, new BlockPos(20, 63, 0));
        world.tick(100);
        assertEquals(List.of(40.5, 65.0, 5.5), world.entities(level, EntityType.PIG).stream()
                .flatMap(e -> List.of(e.m_20185_(), e.m_20186_(), e.m_20189_()).stream()).toList());
    }

    @Test
    void drainedCutClearsTheSnapshotAndDrainedBuildHastensTheEntityPaste() {
        for (int x = 0; x < 30; x++) lay(x, 64, 0, Blocks.STONE.m_49966_());
        world.spawn(level, EntityType.PIG, 0.5, 65, 0.5);
        world.cut(new BlockPos(0, 64, 0), new BlockPos(29, 65, 0));
        UUID gadget = GadgetNBT.getUUID(world.gadget);
        // After 29 ticks one stone is still queued and the snapshot must remain; the 30th tick
        // drains the list and the snapshot must be gone.
        world.tick(29);
        assertNotNull(BlockCutSnapshot.getAllStates(gadget));
        world.tick(1);
        assertNull(BlockCutSnapshot.getAllStates(gadget));

        // The 30-block build drains after 30 ticks, and the pig is then expected within 75 ticks
        // of the paste, short of the 100 that a plain entity paste waits.
        world.paste(level, new BlockPos(0, 70, 0));
        world.tick(65);
        assertTrue(world.entities(level, EntityType.PIG).isEmpty());
        world.tick(10);
        assertEquals(1, world.entities(level, EntityType.PIG).size());
    }

    @Test
    void twoPartBlocksArriveWholeAndClientLevelsPlaceNone() {
        layDoorAndBed();
        lay(5, 64, 0, PLANT, PLANT_TOP);
        // Six non-air blocks are cut, so 20 ticks drain the removal. The paste lands on y 70, and
        // 30 ticks cover six placements plus each render block's delay.
        world.cut(new BlockPos(0, 64, 0), new BlockPos(5, 65, 0));
        world.tick(20);
        world.paste(level, new BlockPos(0, 69, 0));
        world.tick(30);
        assertEquals(List.of(DOOR, DOOR_TOP, BED, BED_HEAD, PLANT, PLANT_TOP),
                List.of(at(0, 70, 0), at(0, 71, 0), at(2, 70, 0), at(3, 70, 0), at(5, 70, 0), at(5, 71, 0)));
        assertEquals("Alex", level.m_7702_(new BlockPos(2, 70, 0)).data.m_128461_("Owner"));

        // otherTop has the other hinge side. Making the lower render block real must leave the
        // upper position with otherTop, the state its own render block held, not one derived from
        // the lower door.
        BlockState otherTop = DOOR_TOP.m_61124_(DoorBlock.f_52728_, DoorHingeSide.RIGHT);
        RenderBlockBE lower = renderBlock(level, new BlockPos(10, 64, 0), DOOR);
        renderBlock(level, new BlockPos(10, 65, 0), otherTop);
        lower.setRealBlock(DOOR);
        assertEquals(List.of(DOOR, otherTop), List.of(at(10, 64, 0), at(10, 65, 0)));

        Level client = new Level(true, "minecraft:overworld");
        RenderBlockBE render = renderBlock(client, new BlockPos(0, 64, 0), DOOR);
        for (BlockState state : List.of(DOOR, BED, PLANT)) render.setRealBlock(state);
        assertEquals(RenderBlockBE.BLOCK, client.m_8055_(new BlockPos(0, 64, 0)).m_60734_());
        render.setRealBlock(Blocks.STONE.m_49966_());
        assertEquals(Blocks.STONE, client.m_8055_(new BlockPos(0, 64, 0)).m_60734_());
    }

    static RenderBlockBE renderBlock(Level in, BlockPos pos, BlockState target) {
        in.m_7731_(pos, RenderBlockBE.BLOCK.m_49966_(), 3);
        RenderBlockBE be = (RenderBlockBE) in.m_7702_(pos);
        be.setTarget(target, null);
        return be;
    }

    @Test
    void entitiesCutInOneDimensionArePastedInAnotherAfterARestart() {
        Map<String, CompoundTag> save = new HashMap<>();
        TestWorld first = new TestWorld(save);
        ServerLevel nether = first.server.level("minecraft:the_nether");
        // The gadget cuts in the player's level, so moving the player makes the cut happen in the
        // nether.
        first.player.level = nether;
        first.spawn(nether, EntityType.PIG, 0.5, 64, 0.5);
        first.cut(new BlockPos(0, 64, 0), new BlockPos(0, 64, 0));
        first.server.save();

        TestWorld second = new TestWorld(save);
        // The shared stack carries the UUID that keys the saved entities; pasting at (10,63,0)
        // puts the origin at (10,64,0), so the pig's offset 0.5 gives x 10.5.
        second.gadget = first.gadget;
        second.paste(second.level, new BlockPos(10, 63, 0));
        second.tick(100);
        assertEquals(10.5, second.entities(second.level, EntityType.PIG).get(0).m_20185_());
    }
}
