// Stand-in for Minecraft's ResourceKey: a typed key naming, for example, a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public ResourceLocation m_135782_() { return location; }
}
