// Stand-in for Minecraft's CompoundTag: named NBT values; tags inside are copied deeply.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String v) { values.put(key, v); }
    public void m_128347_(String key, double v) { values.put(key, v); }
    public void m_128350_(String key, float v) { values.put(key, v); }
    public void m_128362_(String key, UUID v) { values.put(key, v); }
    public void m_128365_(String key, Tag v) { values.put(key, v); }
    public void m_128379_(String key, boolean v) { values.put(key, v); }
    public void m_128356_(String key, long v) { values.put(key, v); }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    /**
     * Only a value stored as a double is read; a float or long under the key gives 0 here, while
     * Minecraft converts any number.
     */
    public double m_128459_(String key) { return values.get(key) instanceof Double d ? d : 0; }
    public float m_128457_(String key) { return values.get(key) instanceof Float f ? f : 0; }
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }
    public long m_128454_(String key) { return values.get(key) instanceof Long l ? l : 0; }
    /**
     * A missing key gives null here; Minecraft's reader fails instead.
     */
    public UUID m_128342_(String key) { return (UUID) values.get(key); }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    public boolean m_128441_(String key) { return values.containsKey(key); }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under key when its elements are of the given type, else an empty list. */
    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag l && l.stream().allMatch(t -> t.m_7060_() == type) ? l : new ListTag();
    }

    public void m_128473_(String key) { values.remove(key); }

    public byte m_7060_() { return 10; }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && values.equals(c.values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
