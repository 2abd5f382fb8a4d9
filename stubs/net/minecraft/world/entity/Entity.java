// Stand-in for Minecraft's Entity: position, rotation, motion, UUID, riding and saving to NBT.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    public Level level;
    private double x, y, z;
    private float yaw, pitch;
    private Vec3 motion = Vec3.f_82478_;
    private UUID uuid = UUID.randomUUID();
    private boolean removed;
    public boolean f_19812_;
    public String name = "";
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public boolean m_6084_() { return !removed; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146908_() { return yaw; }
    public float m_146909_() { return pitch; }
    public Vec3 m_20184_() { return motion; }
    public UUID m_20148_() { return uuid; }
    public AABB box() { return type.m_20680_().m_20384_(x, y, z); }

    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    public void startRiding(Entity vehicle) {
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
    }

    public void m_8127_() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void m_20153_() { List.copyOf(passengers).forEach(Entity::m_8127_); }

    public void m_146870_() {
        removed = true;
        if (level instanceof ServerLevel serverLevel) serverLevel.entities.remove(this);
    }

    /** A rider is saved by its vehicle, so it cannot be saved with its id on its own. */
    public boolean m_20223_(CompoundTag tag) {
        if (removed || vehicle != null) return false;
        tag.m_128359_("id", EntityType.m_20613_(type).toString());
        m_20240_(tag);
        return true;
    }

    /**
     * Riders are not written here, unlike Minecraft, which stores them under Passengers; the name
     * is also plain text, not a text component.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(motion.x(), motion.y(), motion.z()));
        tag.m_128365_("Rotation", doubles(yaw, pitch));
        tag.m_128362_("UUID", uuid);
        tag.m_128359_("CustomName", name);
        return tag;
    }

    /**
     * A missing or short list keeps the old value here, where Minecraft reads absent entries as 0;
     * rotation is read as doubles, whereas Minecraft stores floats.
     */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rotation = tag.m_128437_("Rotation", 6);
        if (pos.size() == 3) m_7678_(at(pos, 0), at(pos, 1), at(pos, 2), yaw, pitch);
        if (motion.size() == 3) this.motion = new Vec3(at(motion, 0), at(motion, 1), at(motion, 2));
        if (rotation.size() == 2) { yaw = (float) at(rotation, 0); pitch = (float) at(rotation, 1); }
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        name = tag.m_128461_("CustomName");
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }

    private static double at(ListTag list, int i) { return ((DoubleTag) list.get(i)).value(); }
}
