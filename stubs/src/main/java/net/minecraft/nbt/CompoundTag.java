// Stand-in for Minecraft's CompoundTag: named values, nested tags included.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128365_(String key, Tag tag) {
        values.put(key, tag);
    }

    public void put(String key, Tag tag) {
        m_128365_(key, tag);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        m_128405_(key, value);
    }

    public int m_128451_(String key) {
        // Only values stored by putInt count; Minecraft's getInt also reads other numeric tags
        // such as bytes and longs.
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public int getInt(String key) {
        return m_128451_(key);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public boolean contains(String key) {
        return m_128441_(key);
    }

    /** The nested tag under the key, or a new empty one (not stored) when there is none. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public CompoundTag getCompound(String key) {
        return m_128469_(key);
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    public java.util.Set<String> getAllKeys() {
        return values.keySet();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /** A copy of its own; nested tags are copied too. */
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
