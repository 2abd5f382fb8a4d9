// Stand-in for Minecraft's FishingHook.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Extends Entity directly, skipping Minecraft's Projectile.
 */
public class FishingHook extends Entity {
    public FishingHook(EntityType<?> type, Level level) { super(type, level); }
}
