// Stand-in for Minecraft's EntityType: a registered kind of entity that creates and loads entities.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Mob> PIG = new EntityType<>("pig", Mob::new, 0.9f, 0.9f);
    public static final EntityType<Mob> ZOMBIE = new EntityType<>("zombie", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Player> PLAYER = new EntityType<>("player", Player::new, 0.6f, 1.8f);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt", LightningBolt::new, 0, 0);
    public static final EntityType<FishingHook> FISHING_BOBBER = new EntityType<>("fishing_bobber", FishingHook::new, 0.25f, 0.25f);
    public static final EntityType<Entity> MARKER = new EntityType<>("marker", Entity::new, 0, 0);
    public static final EntityType<Entity> INTERACTION = new EntityType<>("interaction", Entity::new, 1, 1);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final EntityDimensions dimensions;

    public EntityType(String id, BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        this.factory = factory;
        dimensions = new EntityDimensions(width, height);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), this);
    }

    public static ResourceLocation m_20613_(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); }

    public T m_20615_(Level level) { return factory.apply(this, level); }

    public EntityDimensions m_20680_() { return dimensions; }

    /** Builds the entity named by the tag's "id", loads the tag into it, then applies fn; null for an unknown id. */
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> fn) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        if (type == null) return null;
        Entity entity = type.m_20615_(level);
        // Riders under Passengers are not loaded here, unlike Minecraft, which creates each one
        // and mounts it on the new entity.
        entity.m_20258_(tag);
        return fn.apply(entity);
    }
}
