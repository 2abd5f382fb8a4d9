// Stand-in for Minecraft's Level: block states and block entities of one dimension, client or server side.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelReader {
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** Half width of the world border; players may interact only inside it. */
    public int border = 29_999_984;

    public Level(boolean client, String dimension) {
        f_46443_ = client;
        this.dimension = new ResourceKey<>(new ResourceLocation(dimension));
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Sets a block; a new kind of block drops the old block entity and gets its own. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here; in Minecraft they choose neighbour updates and client sync.
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
            if (state.m_60734_().entity != null) blockEntities.put(pos, state.m_60734_().entity.apply(this, pos));
        }
        return true;
    }

    public void m_46747_(BlockPos pos) { blockEntities.remove(pos); }

    public boolean m_7966_(Player player, BlockPos pos) {
        return Math.abs(pos.m_123341_()) < border && Math.abs(pos.m_123343_()) < border;
    }

    public void tick() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (blockEntities.get(be.m_58899_()) == be) be.tick();
        }
    }
}
