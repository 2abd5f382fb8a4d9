// Stand-in for Minecraft's Mob: an entity whose AI can be switched off (NoAI).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class Mob extends Entity {
    private boolean noAi;

    public Mob(EntityType<?> type, Level level) { super(type, level); }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    public boolean m_21525_() { return noAi; }

    /**
     * Only NoAI is added; Minecraft's Mob also saves equipment, leash and more.
     */
    @Override public CompoundTag m_20240_(CompoundTag tag) {
        super.m_20240_(tag);
        if (noAi) tag.m_128379_("NoAI", true);
        return tag;
    }

    @Override public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        noAi = tag.m_128471_("NoAI");
    }
}
