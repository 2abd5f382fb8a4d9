// Stand-in for the gadget mod's GadgetCutPaste: cuts an area into the gadget and pastes it elsewhere.
package com.direwolf20.buildinggadgets2.common.items;

import com.direwolf20.buildinggadgets2.common.events.ServerBuildList;
import com.direwolf20.buildinggadgets2.common.events.ServerTickHandler;
import com.direwolf20.buildinggadgets2.util.BuildingUtils;
import com.direwolf20.buildinggadgets2.util.GadgetNBT;
import com.direwolf20.buildinggadgets2.util.GadgetUtils;
import com.direwolf20.buildinggadgets2.util.context.ItemActionContext;
import com.direwolf20.buildinggadgets2.util.datatypes.StatePos;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GadgetCutPaste {
    /** Each gadget's cut: blocks relative to the copy start. */
    private static final Map<UUID, ArrayList<StatePos>> CUTS = new ConcurrentHashMap<>();

    /** The gadget's own rule: it refuses the blocks it denies. */
    public static boolean customCutValidation(BlockState state, Level level, Player player, BlockPos pos) {
        return !GadgetUtils.DENIED.contains(state.m_60734_());
    }

    public void cutAndStore(Player player, ItemStack gadget) {
        Level level = player.m_9236_();
        BlockPos start = GadgetNBT.getCopyStartPos(gadget), end = GadgetNBT.getCopyEndPos(gadget);
        ArrayList<StatePos> stored = new ArrayList<>(), toRemove = new ArrayList<>();
        if (!start.equals(GadgetNBT.nullPos) && !end.equals(GadgetNBT.nullPos)) {
            BlockPos.m_121990_(start, end).forEach(pos -> {
                BlockState state = level.m_8055_(pos);
                if (state.m_60734_() == Blocks.f_50016_ || !customCutValidation(state, level, player, pos)
                        || !GadgetUtils.isValidBlockState(state, level, pos)) return;
                BlockEntity be = level.m_7702_(pos);
                BlockPos relative = new BlockPos(pos.x() - start.x(), pos.y() - start.y(), pos.z() - start.z());
                stored.add(new StatePos(state, relative, be == null ? null : be.m_187480_()));
                toRemove.add(new StatePos(state, pos, null));
            });
        }
        UUID uuid = GadgetNBT.getUUID(gadget);
        CUTS.put(uuid, stored);
        ServerTickHandler.setCutStart(uuid, start);
        ServerTickHandler.addToMap(new ServerBuildList(level, player, toRemove, gadget, true));
    }

    /** Pastes the cut at base (the anchor, else the clicked block) one up, plus the relative paste offset. */
    public InteractionResultHolder<ItemStack> onAction(ItemActionContext context) {
        ItemStack gadget = context.stack();
        BlockPos base = GadgetNBT.getAnchorPos(gadget);
        if (base.equals(GadgetNBT.nullPos)) base = context.pos();
        ArrayList<StatePos> blocks = CUTS.getOrDefault(GadgetNBT.getUUID(gadget), new ArrayList<>());
        ArrayList<StatePos> tags = new ArrayList<>(blocks.stream().filter(b -> b.tag() != null).toList());
        BuildingUtils.buildWithTileData(context.level(), context.player(), blocks,
                base.m_7494_().m_121955_(GadgetNBT.getRelativePaste(gadget)), tags, gadget);
        return new InteractionResultHolder<>(gadget);
    }
}
