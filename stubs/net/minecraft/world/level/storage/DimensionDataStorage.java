// Stand-in for Minecraft's DimensionDataStorage: a dimension's saved data, kept in a map that stands for the save folder.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, CompoundTag> disk;
    private final String folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Map<String, CompoundTag> disk, String folder) {
        this.disk = disk;
        this.folder = folder + "/";
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            CompoundTag stored = disk.get(folder + n);
            return stored == null ? factory.get() : load.apply(stored.m_6426_());
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) disk.put(folder + name, data.save());
        });
    }
}
