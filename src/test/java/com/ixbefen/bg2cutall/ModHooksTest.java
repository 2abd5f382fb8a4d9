/*
 * Checks what the mod changes on loading and in the gadget's own rules. Constructing the mod must
 * add a server-starting handler and an entity paste scheduler that counts once per tick. With the
 * mixins applied, cut validation, block-state validity and the build's placement check must follow
 * the mod's looser rules. Each check calls the gadget's method directly on a fresh TestWorld.
 */
package com.ixbefen.bg2cutall;

import static org.junit.jupiter.api.Assertions.*;

import com.direwolf20.buildinggadgets2.common.events.ServerBuildList;
import com.direwolf20.buildinggadgets2.common.events.ServerTickHandler;
import com.direwolf20.buildinggadgets2.common.items.GadgetCutPaste;
import com.direwolf20.buildinggadgets2.util.GadgetUtils;
import com.direwolf20.buildinggadgets2.util.datatypes.StatePos;
import com.ixbefen.bg2cutall.data.EntityCutHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import org.junit.jupiter.api.Test;

/** Loading, and the rules the mixins change in the gadget: cut validation, valid states and the build's survival check. */
class ModHooksTest {
    final TestWorld world = new TestWorld();

    @Test
    void loadingRegistersTheSchedulerOnceAndTheServerStartingHandler() {
        ServerStartingEvent starting = new ServerStartingEvent(world.server);
        // post gives an int here, and constructing the mod must raise it by exactly one for the
        // same event, that is, one more server-starting handler.
        int before = MinecraftForge.EVENT_BUS.post(starting);
        new Bg2CutAllMod();
        assertEquals(before + 1, MinecraftForge.EVENT_BUS.post(starting));

        world.spawn(world.level, EntityType.PIG, 0.5, 64, 0.5);
        UUID gadget = UUID.randomUUID();
        EntityCutHandler.captureAndRemove(world.level, new BlockPos(0, 64, 0), new BlockPos(0, 64, 0), gadget);
        EntityCutHandler.schedulePaste(world.level, gadget, new BlockPos(10, 64, 0));
        // The pig must appear on exactly the 100th tick; a scheduler counted twice per server tick
        // would deliver it by tick 50.
        world.tick(99);
        assertTrue(world.entities(world.level, EntityType.PIG).isEmpty());
        world.tick(1);
        assertEquals(10.5, world.entities(world.level, EntityType.PIG).get(0).m_20185_());
    }

    @Test
    void cutValidationAllowsEveryBlockThePlayerMayInteractWith() {
        // With the border at 10, stone at x 10 is refused although it is an ordinary block, while
        // a spawner at x 9, inside the border, is accepted; where the player may interact decides.
        world.level.border = 10;
        assertFalse(GadgetCutPaste.customCutValidation(Blocks.STONE.m_49966_(), world.level, world.player, new BlockPos(10, 64, 0)));
        assertTrue(GadgetCutPaste.customCutValidation(Blocks.SPAWNER.m_49966_(), world.level, world.player, new BlockPos(9, 64, 0)));
    }

    @Test
    void validStatesRefuseOnlyUnbreakableBlocksAndFlowingFluids() {
        BlockPos pos = new BlockPos(0, 64, 0);
        assertFalse(GadgetUtils.isValidBlockState(Blocks.BEDROCK.m_49966_(), world.level, pos));
        assertFalse(GadgetUtils.isValidBlockState(Blocks.FLOWING_WATER.m_49966_(), world.level, pos));
        assertTrue(GadgetUtils.isValidBlockState(Blocks.WATER.m_49966_(), world.level, pos));
        assertTrue(GadgetUtils.isValidBlockState(Blocks.SPAWNER.m_49966_(), world.level, pos));
    }

    @Test
    void buildPlacesTwoPartBlocksAndSlabsBeforeTheirSupport() {
        // None of these has a block under it at y 70. The build must still place the door top, the
        // grass top, the bed foot and the slab, while the torch, which needs support, is turned
        // away.
        ArrayList<StatePos> blocks = new ArrayList<>(List.of(
                new StatePos(Blocks.OAK_DOOR.m_49966_().m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), new BlockPos(0, 70, 0), null),
                new StatePos(Blocks.TALL_GRASS.m_49966_().m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.UPPER), new BlockPos(2, 70, 0), null),
                new StatePos(Blocks.RED_BED.m_49966_(), new BlockPos(4, 70, 0), null),
                new StatePos(Blocks.OAK_SLAB.m_49966_(), new BlockPos(6, 70, 0), null),
                new StatePos(Blocks.TORCH.m_49966_(), new BlockPos(8, 70, 0), null)));
        ServerTickHandler.addToMap(new ServerBuildList(world.level, world.player, blocks, world.gadget, false));
        // 20 ticks cover five placements, one per tick, and each render block's delay before it
        // turns real.
        world.tick(20);

        assertInstanceOf(DoorBlock.class, world.level.m_8055_(new BlockPos(0, 70, 0)).m_60734_());
        assertInstanceOf(DoublePlantBlock.class, world.level.m_8055_(new BlockPos(2, 70, 0)).m_60734_());
        assertInstanceOf(BedBlock.class, world.level.m_8055_(new BlockPos(4, 70, 0)).m_60734_());
        assertEquals(Blocks.OAK_SLAB, world.level.m_8055_(new BlockPos(6, 70, 0)).m_60734_());
        assertEquals(Blocks.f_50016_, world.level.m_8055_(new BlockPos(8, 70, 0)).m_60734_());
    }
}
