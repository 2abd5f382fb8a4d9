// The host's part, as a game would play it: loads the mod, starts a server, lays a small scene,
// cuts it with the gadget, pastes it elsewhere and prints what stands where before and after.
package host;

import com.direwolf20.buildinggadgets2.common.items.GadgetCutPaste;
import com.direwolf20.buildinggadgets2.util.GadgetNBT;
import com.direwolf20.buildinggadgets2.util.context.ItemActionContext;
import com.ixbefen.bg2cutall.Bg2CutAllMod;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;

public class Example {
    public static void main(String[] args) {
        new Bg2CutAllMod();
        MinecraftServer server = new MinecraftServer(new HashMap<>());
        // The starting event is posted by hand here, whereas a Forge server posts it itself while
        // it starts.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        ServerLevel level = server.m_129783_();

        BlockPos.m_121990_(new BlockPos(0, 63, 0), new BlockPos(4, 63, 4))
                .forEach(pos -> level.m_7731_(pos, Blocks.STONE.m_49966_(), 3));
        BlockState door = Blocks.OAK_DOOR.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.EAST).m_61124_(DoorBlock.f_52727_, true);
        level.m_7731_(new BlockPos(1, 64, 1), door, 3);
        level.m_7731_(new BlockPos(1, 65, 1), door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        BlockState bed = Blocks.RED_BED.m_49966_().m_61124_(BedBlock.f_54117_, Direction.EAST);
        level.m_7731_(new BlockPos(3, 64, 1), bed, 3);
        level.m_7731_(new BlockPos(4, 64, 1), bed.m_61124_(BedBlock.f_49440_, BedPart.HEAD), 3);
        level.m_7702_(new BlockPos(3, 64, 1)).data.m_128359_("Owner", "Alex");
        level.m_7731_(new BlockPos(1, 64, 3), Blocks.TALL_GRASS.m_49966_(), 3);
        level.m_7731_(new BlockPos(1, 65, 3), Blocks.TALL_GRASS.m_49966_().m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.UPPER), 3);
        level.m_7731_(new BlockPos(3, 64, 3), Blocks.SPAWNER.m_49966_(), 3);
        Mob zombie = EntityType.ZOMBIE.m_20615_(level);
        zombie.m_7678_(2.5, 64, 2.5, 90, 0);
        zombie.m_21557_(true);
        zombie.name = "Frozen";
        level.m_7967_(zombie);
        Player player = EntityType.PLAYER.m_20615_(level);
        player.m_7678_(0.5, 64, 4.5, 0, 0);
        level.m_7967_(player);
        show("Before the cut", level, new BlockPos(0, 63, 0));

        ItemStack gadget = new ItemStack();
        GadgetNBT.setCopyStartPos(gadget, new BlockPos(0, 63, 0));
        GadgetNBT.setCopyEndPos(gadget, new BlockPos(4, 65, 4));
        GadgetCutPaste cutPaste = new GadgetCutPaste();
        cutPaste.cutAndStore(player, gadget);
        // Time passes only through these calls, while a running Minecraft server ticks on its own,
        // about twenty times a second.
        tick(server, 100);
        show("After the cut drained", level, new BlockPos(0, 63, 0));

        cutPaste.onAction(new ItemActionContext(new BlockPos(20, 62, 0), player, level, gadget));
        tick(server, 120);
        show("After the paste at base (20, 62, 0)", level, new BlockPos(20, 63, 0));
    }

    private static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** Prints the non-air blocks and the entities of the 5 x 3 x 5 area from the corner, with one spare block around. */
    private static void show(String title, ServerLevel level, BlockPos corner) {
        System.out.println("== " + title + ": area from " + corner);
        BlockPos.m_121990_(corner, corner.m_121955_(new BlockPos(4, 2, 4))).forEach(pos -> {
            BlockState state = level.m_8055_(pos);
            if (state.m_60734_() == Blocks.f_50016_ || state.m_60734_() == Blocks.STONE) return;
            BlockEntity be = level.m_7702_(pos);
            System.out.println("  " + pos + " " + state.m_60734_() + " " + state.values().values() + (be == null ? "" : " data " + be.data));
        });
        long stone = BlockPos.m_121990_(corner, corner.m_121955_(new BlockPos(4, 0, 4)))
                .filter(pos -> level.m_8055_(pos).m_60734_() == Blocks.STONE).count();
        System.out.println("  floor: " + stone + " stone of 25");
        for (Entity e : level.entities) {
            System.out.printf("  entity %s '%s' at %.1f, %.1f, %.1f%s%n", EntityType.m_20613_(e.m_6095_()), e.name,
                    e.m_20185_(), e.m_20186_(), e.m_20189_(), e instanceof Mob mob ? " NoAI " + mob.m_21525_() : "");
        }
    }
}
