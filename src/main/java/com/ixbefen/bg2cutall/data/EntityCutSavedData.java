/*
 * Stores entity snapshot lists per gadget UUID as saved data, always fetched from the overworld's
 * storage whatever level the caller passes. The cut handler stores a list, paste either peeks at
 * it or takes it, and the changing calls flag the data so the whole map is written under a gadgets
 * list on save.
 */
package com.ixbefen.bg2cutall.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved data kept in the overworld's storage: persists entity snapshots keyed by
 * gadget UUID so paste works even after a server restart.
 */
public class EntityCutSavedData extends SavedData {

    /**
     * Name of the stored data entry; changing it would leave data saved under the old name unread.
     */
    private static final String DATA_NAME = "bg2cutall_entities";

    /** gadget UUID -> list( CompoundTag with id, relX/relY/relZ, yaw, pitch plus entity nbt ) */
    private final Map<UUID, List<CompoundTag>> entitiesByGadget = new HashMap<>();

    public static EntityCutSavedData get(ServerLevel level) {
        // Use the overworld data storage as our canonical store.
        ServerLevel overworld = level.m_7654_().m_129783_();
        // Loads existing data through load or creates an empty instance, so callers from every
        // dimension share one store.
        return overworld.m_8895_().m_164861_(
                EntityCutSavedData::load,
                EntityCutSavedData::new,
                DATA_NAME
        );
    }

    public void putEntities(UUID gadgetUuid, List<CompoundTag> entities) {
        // The caller's list is copied; an empty list is still stored and replaces any earlier one.
        entitiesByGadget.put(gadgetUuid, new ArrayList<>(entities));
        m_77762_();
    }

    public List<CompoundTag> peekEntities(UUID gadgetUuid) {
        List<CompoundTag> list = entitiesByGadget.get(gadgetUuid);
        // A copy, so the scheduler can count entries without consuming or altering them.
        return list == null ? List.of() : new ArrayList<>(list);
    }

    /** Returns and clears the entities for the given gadget. */
    public List<CompoundTag> takeEntities(UUID gadgetUuid) {
        List<CompoundTag> list = entitiesByGadget.remove(gadgetUuid);
        // Flags a change even when nothing was stored; the removed list itself is returned, not a
        // copy.
        m_77762_();
        return list == null ? List.of() : list;
    }

    public void clear(UUID gadgetUuid) {
        if (entitiesByGadget.remove(gadgetUuid) != null) m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Snapshot tags are added to the list directly, not copied.
        ListTag gadgets = new ListTag();
        for (Map.Entry<UUID, List<CompoundTag>> entry : entitiesByGadget.entrySet()) {
            CompoundTag gadgetTag = new CompoundTag();
            gadgetTag.m_128362_("gadget", entry.getKey());
            ListTag entities = new ListTag();
            entities.addAll(entry.getValue());
            gadgetTag.m_128365_("entities", entities);
            gadgets.add(gadgetTag);
        }
        tag.m_128365_("gadgets", gadgets);
        return tag;
    }

    public static EntityCutSavedData load(CompoundTag tag) {
        EntityCutSavedData data = new EntityCutSavedData();
        ListTag gadgets = tag.m_128437_("gadgets", 10);
        for (int i = 0; i < gadgets.size(); i++) {
            CompoundTag gadgetTag = gadgets.m_128728_(i);
            // Entries without a gadget UUID are skipped rather than failing the whole load.
            if (!gadgetTag.m_128403_("gadget")) continue;
            UUID uuid = gadgetTag.m_128342_("gadget");
            ListTag entities = gadgetTag.m_128437_("entities", 10);
            List<CompoundTag> list = new ArrayList<>();
            for (int j = 0; j < entities.size(); j++) {
                list.add(entities.m_128728_(j).m_6426_());
            }
            // A gadget UUID listed twice keeps its later entry.
            data.entitiesByGadget.put(uuid, list);
        }
        return data;
    }
}
