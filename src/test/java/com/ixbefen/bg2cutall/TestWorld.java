/*
 * Sets up one test game: a server built over a save map, its overworld, a player made for that
 * level and a gadget stack. Helpers tick the server and drive the gadget's cut and paste as a
 * player would.
 */
package com.ixbefen.bg2cutall;

import com.direwolf20.buildinggadgets2.common.items.GadgetCutPaste;
import com.direwolf20.buildinggadgets2.util.GadgetNBT;
import com.direwolf20.buildinggadgets2.util.context.ItemActionContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A started server with an overworld, a player and a gadget, as the tests set a game up. */
public class TestWorld {
    public final Map<String, CompoundTag> save;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final Player player;
    /**
     * A plain stack whose UUID is made on the first GadgetNBT.getUUID and kept in its tag; it is
     * reassignable so a second world can use the first world's gadget.
     */
    public ItemStack gadget = new ItemStack();

    public TestWorld() { this(new HashMap<>()); }

    /**
     * Two worlds built over the same map share their save, which is how a restart is played.
     */
    public TestWorld(Map<String, CompoundTag> save) {
        this.save = save;
        server = new MinecraftServer(save);
        level = server.m_129783_();
        player = EntityType.PLAYER.m_20615_(level);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    public void set(BlockPos pos, BlockState state) { level.m_7731_(pos, state, 3); }

    public <T extends Entity> T spawn(ServerLevel in, EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(in);
        entity.m_7678_(x, y, z, 0, 0);
        in.m_7967_(entity);
        return entity;
    }

    public List<Entity> entities(ServerLevel in, EntityType<?> type) {
        return in.entities.stream().filter(e -> e.m_6095_() == type).toList();
    }

    public void cut(BlockPos start, BlockPos end) {
        GadgetNBT.setCopyStartPos(gadget, start);
        GadgetNBT.setCopyEndPos(gadget, end);
        new GadgetCutPaste().cutAndStore(player, gadget);
    }

    public void paste(ServerLevel in, BlockPos clicked) {
        // clicked is the targeted block; the gadget pastes one block above it unless an anchor is
        // set.
        new GadgetCutPaste().onAction(new ItemActionContext(clicked, player, in, gadget));
    }
}
