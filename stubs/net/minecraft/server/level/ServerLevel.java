// Stand-in for Minecraft's ServerLevel: a server-side dimension with entities and saved data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage storage;
    public final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, String dimension, Map<String, CompoundTag> disk) {
        super(false, dimension);
        this.server = server;
        storage = new DimensionDataStorage(disk, dimension);
    }

    public MinecraftServer m_7654_() { return server; }

    public DimensionDataStorage m_8895_() { return storage; }

    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> predicate) {
        return entities.stream().filter(e -> e != except && e.box().intersects(area) && predicate.test(e)).toList();
    }

    /**
     * Every entity is added here, even one whose UUID is already present, which Minecraft rejects.
     */
    public boolean m_7967_(Entity entity) {
        entity.level = this;
        return entities.add(entity);
    }

    /** True when no solid block (not air, fluid or plant) overlaps the box. */
    public boolean m_45772_(AABB box) {
        // Any non-air, fluid-free block but a double plant blocks here, while Minecraft uses
        // collision shapes, so short grass would not.
        return BlockPos.m_121990_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                BlockPos.m_274561_(box.f_82291_ - 1e-7, box.f_82292_ - 1e-7, box.f_82293_ - 1e-7)).noneMatch(pos -> {
            BlockState state = m_8055_(pos);
            return state.m_60734_() != Blocks.f_50016_ && state.m_60819_() == FluidState.EMPTY
                    && !(state.m_60734_() instanceof DoublePlantBlock);
        });
    }
}
