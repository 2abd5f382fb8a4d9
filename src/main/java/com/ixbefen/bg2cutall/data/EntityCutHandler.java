package com.ixbefen.bg2cutall.data;

import com.ixbefen.bg2cutall.Bg2CutAllMod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityCutHandler {

    private EntityCutHandler() {}

    /**
     * Captures, freezes, and removes entities around the guide-cut region.
     *
     * Entities are snapshotted via entity.save(). Each snapshot stores the
     * entity's offset from cutStart so paste can recreate them relative to
     * the paste origin.
     */
    public static void captureAndRemove(Level level, BlockPos cutStart, BlockPos cutEnd, UUID gadgetUuid) {
        // Only server levels hold entities that can be removed and persisted, so client calls do
        // nothing.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

        AABB area = CutAreas.entityCapture(cutStart, cutEnd);
        List<CompoundTag> snapshots = new ArrayList<>();
        List<Entity> toRemove = new ArrayList<>();

        // Results are copied before anything is changed, so removals never touch the list being
        // walked.
        List<Entity> found = new ArrayList<>();
        for (Entity entity : serverLevel.m_6249_(null, area, e -> !shouldSkip(e))) {
            found.add(entity);
        }

        for (Entity entity : found) {
            try {
                // Riders and passengers are detached first so each entity is saved and removed on
                // its own.
                entity.m_20153_();
                entity.m_8127_();
                entity.m_20256_(Vec3.f_82478_);
                entity.f_19812_ = true;

                CompoundTag snap = snapshotEntity(entity, cutStart);
                if (snap != null) {
                    snapshots.add(snap);
                    toRemove.add(entity);
                }
            } catch (Exception ex) {
                Bg2CutAllMod.LOGGER.warn("Failed to snapshot entity {}", entity, ex);
            }
        }

        // Snapshots are stored before any entity is removed, so a failed removal leaves a
        // duplicate rather than a lost entity. An empty list still replaces older snapshots for
        // this gadget.
        EntityCutSavedData data = EntityCutSavedData.get(serverLevel);
        data.putEntities(gadgetUuid, snapshots);

        for (Entity entity : toRemove) {
            try {
                entity.m_146870_();
            } catch (Exception ex) {
                Bg2CutAllMod.LOGGER.warn("Failed to remove entity {}", entity, ex);
            }
        }

        Bg2CutAllMod.LOGGER.info("Captured {} entities in {} for gadget {}",
                snapshots.size(), area, gadgetUuid);
    }

    /**
     * Queues entity paste to run after 100 ticks.
     */
    public static void schedulePaste(ServerLevel level, UUID gadgetUuid, BlockPos pasteOrigin) {
        EntityPasteScheduler.schedule(level, gadgetUuid, pasteOrigin);
    }

    /** Shortens the pending delay of this gadget's scheduled paste. */
    public static void accelerateScheduledPaste(UUID gadgetUuid) {
        EntityPasteScheduler.accelerate(gadgetUuid);
    }

    /**
     * Players, transient effects and helper entities are never cut; dead or null entities are
     * skipped too.
     */
    public static boolean shouldSkip(Entity entity) {
        if (entity == null || !entity.m_6084_()) return true;
        if (entity instanceof Player) return true;
        if (entity instanceof LightningBolt) return true;
        if (entity instanceof FishingHook) return true;
        String path = EntityType.m_20613_(entity.m_6095_()).m_135815_();
        // Matches by substring of the registry path, so any type whose path contains these words
        // is skipped.
        if (path.contains("marker") || path.contains("interaction")) return true;
        return false;
    }

    public static CompoundTag snapshotEntity(Entity entity, BlockPos cutStart) {
        // Try full save (includes id, Pos, Motion, Rotation, etc.). Fall back to
        // saving without the id if save returns false.
        CompoundTag full = new CompoundTag();
        boolean saved = false;
        try {
            saved = entity.m_20223_(full);
        } catch (Exception ex) {
            Bg2CutAllMod.LOGGER.warn("entity.save failed for {}", entity, ex);
        }
        if (!saved) {
            full = new CompoundTag();
            try {
                entity.m_20240_(full);
            } catch (Exception ex) {
                Bg2CutAllMod.LOGGER.warn("entity.saveWithoutId failed for {}", entity, ex);
                return null;
            }
        }

        // Without a registry id the entity could not be rebuilt on paste, so it is left in the
        // world.
        ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (typeId == null) return null;

        CompoundTag snap = new CompoundTag();
        snap.m_128359_("id", typeId.toString());
        // Offsets are doubles relative to cutStart, so an entity at x 105.5 with cutStart x 100
        // stores relX 5.5.
        snap.m_128347_("relX", entity.m_20185_() - cutStart.m_123341_());
        snap.m_128347_("relY", entity.m_20186_() - cutStart.m_123342_());
        snap.m_128347_("relZ", entity.m_20189_() - cutStart.m_123343_());
        snap.m_128350_("yaw", entity.m_146908_());
        snap.m_128350_("pitch", entity.m_146909_());

        // entity.save includes Pos (world coords at cut time) and Motion. We
        // strip Pos/Motion now since paste recalculates them from relX/relY/relZ.
        // The UUID is stripped too; paste assigns a fresh one.
        full.m_128473_("Pos");
        full.m_128473_("Motion");
        // Removing every UUID form stops the pasted copy from clashing with an entity that still
        // exists.
        full.m_128473_("UUID");
        full.m_128473_("UUIDMost");
        full.m_128473_("UUIDLeast");
        full.m_128473_("NoAI");  // AI is re-enabled on paste

        // Explicitly store zero motion so the paste phase starts from rest.
        ListTag motion = new ListTag();
        motion.add(DoubleTag.m_128500_(0.0));
        motion.add(DoubleTag.m_128500_(0.0));
        motion.add(DoubleTag.m_128500_(0.0));
        full.m_128365_("Motion", motion);

        snap.m_128365_("nbt", full);
        return snap;
    }

    public static void pasteEntities(ServerLevel level, UUID gadgetUuid, BlockPos pasteOrigin, boolean consume) {
        EntityCutSavedData data = EntityCutSavedData.get(level);
        List<CompoundTag> snapshots = consume
                ? data.takeEntities(gadgetUuid)
                : data.peekEntities(gadgetUuid);
        // Nothing stored for the gadget, or a repeat consume, makes this return early.
        if (snapshots.isEmpty()) return;

        int spawned = 0;
        for (CompoundTag snap : snapshots) {
            try {
                if (spawnOne(level, snap, pasteOrigin)) spawned++;
            } catch (Exception ex) {
                Bg2CutAllMod.LOGGER.warn("Failed to paste entity snapshot", ex);
            }
        }
        Bg2CutAllMod.LOGGER.info("Pasted {} / {} entities for gadget {}",
                spawned, snapshots.size(), gadgetUuid);
    }

    private static boolean spawnOne(ServerLevel level, CompoundTag snap, BlockPos pasteOrigin) {
        String id = snap.m_128461_("id");
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id));
        if (type == null) {
            Bg2CutAllMod.LOGGER.warn("Unknown entity type {}", id);
            return false;
        }

        double x = pasteOrigin.m_123341_() + snap.m_128459_("relX");
        double y = pasteOrigin.m_123342_() + snap.m_128459_("relY");
        double z = pasteOrigin.m_123343_() + snap.m_128459_("relZ");

        // The height may be raised so the entity does not spawn inside pasted blocks.
        y = liftOutOfCollision(level, type, x, y, z);

        // Copy the stored NBT, restore its id and drop NoAI.
        CompoundTag nbt = snap.m_128469_("nbt").m_6426_();
        // The id is restored because the loader needs it to pick the type, and saveWithoutId
        // leaves it out.
        nbt.m_128359_("id", id);
        nbt.m_128473_("NoAI");

        // Inject paste-relative Pos.
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(x));
        pos.add(DoubleTag.m_128500_(y));
        pos.add(DoubleTag.m_128500_(z));
        nbt.m_128365_("Pos", pos);

        // EntityType.loadEntityRecursive builds the entity (and its passengers) from NBT.
        // The consumer places it at the paste position with a fresh UUID and AI enabled.
        double spawnX = x, spawnY = y, spawnZ = z;
        // Position, zero motion, a fresh UUID and AI are set after NBT load, so they override any
        // stored values.
        Entity entity = EntityType.m_20645_(nbt, level, e -> {
            e.m_7678_(spawnX, spawnY, spawnZ, snap.m_128457_("yaw"), snap.m_128457_("pitch"));
            e.m_20256_(Vec3.f_82478_);
            e.m_20084_(UUID.randomUUID());
            if (e instanceof Mob mob) {
                mob.m_21557_(false);
            }
            return e;
        });

        if (entity == null) {
            // Fall back: a fresh entity of the same type, without the stored NBT.
            entity = type.m_20615_(level);
            if (entity == null) return false;
            entity.m_7678_(spawnX, spawnY, spawnZ, snap.m_128457_("yaw"), snap.m_128457_("pitch"));
            entity.m_20256_(Vec3.f_82478_);
        }

        // Defensive: ensure AI is on regardless of NBT.
        if (entity instanceof Mob mob) {
            mob.m_21557_(false);
        }

        return level.m_7967_(entity);
    }

    /**
     * Tries up to 24 one-block steps; example: blocked at y 64 and 65, free at 66, returns 66. If
     * none are free, the original y is returned.
     */
    private static double liftOutOfCollision(ServerLevel level, EntityType<?> type, double x, double y, double z) {
        EntityDimensions dims = type.m_20680_();
        AABB box = dims.m_20384_(x, y, z);
        for (int i = 0; i < 24; i++) {
            if (level.m_45772_(box)) return y + i;
            // Step up by 1 block and re-check.
            box = box.m_82386_(0, 1, 0);
        }
        return y;
    }
}
