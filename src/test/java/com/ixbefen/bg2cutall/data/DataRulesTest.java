/*
 * Tests the mod's data rules one at a time, without the gadget. It covers the box math for a cut,
 * the block snapshot, the saved entity store and its save format, which entities a cut skips, what
 * an entity snapshot keeps, and how the paste scheduler's accelerate behaves. Each test uses a
 * fresh TestWorld, and the scheduler test ticks it to count delays.
 */
package com.ixbefen.bg2cutall.data;

import static org.junit.jupiter.api.Assertions.*;

import com.ixbefen.bg2cutall.TestWorld;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class DataRulesTest {
    final TestWorld world = new TestWorld();

    /**
     * Compares the bounds as minimum x, y, z then maximum x, y, z, as the expected values below
     * show.
     */
    static void assertBox(AABB box, double... expected) {
        assertArrayEquals(expected, new double[] {box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_});
    }

    @Test
    void cutAreasTakeCornersInAnyOrderAndCoverWholeBlocks() {
        // Corners (2,5,7) and (0,3,9) give minimum (0,3,7); the maximum is each larger coordinate
        // plus one, (3,6,10), so both corner blocks lie whole inside.
        assertBox(CutAreas.fullBlocks(new BlockPos(2, 5, 7), new BlockPos(0, 3, 9)), 0, 3, 7, 3, 6, 10);
        // The same box grown by 1.5 on every side: in x, 0 - 1.5 = -1.5 up to 3 + 1.5 = 4.5.
        assertBox(CutAreas.entityCapture(new BlockPos(2, 5, 7), new BlockPos(0, 3, 9)), -1.5, 1.5, 5.5, 4.5, 7.5, 11.5);
    }

    @Test
    void snapshotHoldsEveryBlockOfTheBoxOnServerLevelsOnly() {
        UUID gadget = UUID.randomUUID();
        world.set(new BlockPos(0, 64, 0), Blocks.RED_BED.m_49966_());
        world.level.m_7702_(new BlockPos(0, 64, 0)).data.m_128359_("Owner", "Alex");

        // The level built with true plays a client, and capture there must store nothing.
        BlockCutSnapshot.capture(new Level(true, "minecraft:overworld"), new BlockPos(0, 64, 0), new BlockPos(1, 64, 1), gadget);
        assertNull(BlockCutSnapshot.getAllStates(gadget));

        // The box (0,64,0) to (2,65,2) spans 2 by 1 by 2 blocks, so 4 entries with the air at
        // (1,64,1) included, and the map handed out must refuse changes.
        BlockCutSnapshot.capture(world.level, new AABB(0, 64, 0, 2, 65, 2), gadget);
        Map<Long, ?> states = BlockCutSnapshot.getAllStates(gadget);
        assertEquals(4, states.size());
        assertEquals(Blocks.f_50016_.m_49966_(), BlockCutSnapshot.getState(gadget, new BlockPos(1, 64, 1)));
        assertThrows(UnsupportedOperationException.class, () -> states.clear());

        CompoundTag data = BlockCutSnapshot.getBlockEntityTag(gadget, new BlockPos(0, 64, 0));
        assertEquals("Alex", data.m_128461_("Owner"));
        // Removing Owner from the returned tag must not reach the stored data, since each call
        // hands out its own copy.
        data.m_128473_("Owner");
        assertEquals("Alex", BlockCutSnapshot.getBlockEntityTag(gadget, new BlockPos(0, 64, 0)).m_128461_("Owner"));
    }

    @Test
    void savedEntitiesSurviveSaveAndLoadAndTakeEmpties() {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        CompoundTag pig = new CompoundTag();
        pig.m_128359_("id", "minecraft:pig");
        EntityCutSavedData data = new EntityCutSavedData();
        // a holds the same tag twice, and both entries must survive the round trip.
        data.putEntities(a, List.of(pig, pig));
        data.putEntities(b, List.of(pig));
        CompoundTag saved = data.m_7176_(new CompoundTag());
        ((ListTag) saved.m_128437_("gadgets", 10)).add(new CompoundTag());

        EntityCutSavedData loaded = EntityCutSavedData.load(saved);
        assertEquals(List.of(pig, pig), loaded.peekEntities(a));
        assertEquals(2, loaded.peekEntities(a).size());
        assertEquals(List.of(pig), loaded.takeEntities(b));
        assertEquals(List.of(), loaded.takeEntities(b));
        // After b is taken, saving must write only a, so neither b nor the empty entry comes back.
        assertEquals(1, loaded.m_7176_(new CompoundTag()).m_128437_("gadgets", 10).size());
    }

    @Test
    void playersTransientAndHelperEntitiesAndTheDeadAreSkipped() {
        for (EntityType<?> type : List.of(EntityType.PLAYER, EntityType.LIGHTNING_BOLT, EntityType.FISHING_BOBBER,
                EntityType.MARKER, EntityType.INTERACTION)) {
            assertTrue(EntityCutHandler.shouldSkip(world.spawn(world.level, type, 0, 64, 0)), type.toString());
        }
        Mob pig = world.spawn(world.level, EntityType.PIG, 0, 64, 0);
        assertFalse(EntityCutHandler.shouldSkip(pig));
        // Once m_146870_ has run, the same pig must be skipped as well.
        pig.m_146870_();
        assertTrue(EntityCutHandler.shouldSkip(pig));
    }

    @Test
    void snapshotKeepsOffsetsAndDropsPositionIdentityAndNoAi() {
        Mob zombie = world.spawn(world.level, EntityType.ZOMBIE, 105.5, 64, 98.25);
        zombie.m_21557_(true);
        zombie.name = "Frozen";
        // Offsets are the position less the origin: (105.5 - 100, 64 - 60, 98.25 - 100) = (5.5, 4,
        // -1.75).
        CompoundTag snap = EntityCutHandler.snapshotEntity(zombie, new BlockPos(100, 60, 100));

        assertEquals("minecraft:zombie", snap.m_128461_("id"));
        assertArrayEquals(new double[] {5.5, 4, -1.75},
                new double[] {snap.m_128459_("relX"), snap.m_128459_("relY"), snap.m_128459_("relZ")});
        CompoundTag nbt = snap.m_128469_("nbt");
        assertFalse(nbt.m_128441_("Pos") || nbt.m_128441_("UUID") || nbt.m_128441_("NoAI"));
        assertEquals(List.of(DoubleTag.m_128500_(0), DoubleTag.m_128500_(0), DoubleTag.m_128500_(0)), nbt.m_128437_("Motion", 6));
        assertEquals("Frozen", nbt.m_128461_("CustomName"));
    }

    @Test
    void accelerateOnlyShortensAPendingPaste() {
        UUID early = UUID.randomUUID(), late = UUID.randomUUID();
        BlockPos origin = new BlockPos(0, 64, 0);
        Entity pig = world.spawn(world.level, EntityType.PIG, 0.5, 64, 0.5);
        EntityCutSavedData data = EntityCutSavedData.get(world.level);
        data.putEntities(early, List.of(EntityCutHandler.snapshotEntity(pig, origin)));
        data.putEntities(late, List.of(EntityCutHandler.snapshotEntity(pig, origin)));
        pig.m_146870_();

        EntityPasteScheduler.schedule(world.level, early, origin);
        world.tick(70);
        EntityPasteScheduler.schedule(world.level, late, origin);
        // early was scheduled 70 ticks before these calls and late at the same tick. One pig comes
        // 30 ticks later, at early's normal 100, and the other 40 ticks later instead of late's
        // full 100, so accelerating shortened late's wait without stretching early's.
        EntityPasteScheduler.accelerate(early);
        EntityPasteScheduler.accelerate(late);
        world.tick(29);
        assertEquals(0, world.entities(world.level, EntityType.PIG).size());
        world.tick(1);
        assertEquals(1, world.entities(world.level, EntityType.PIG).size());
        world.tick(9);
        assertEquals(1, world.entities(world.level, EntityType.PIG).size());
        world.tick(1);
        assertEquals(2, world.entities(world.level, EntityType.PIG).size());
    }
}
