// Stand-in for Forge's IForgeRegistry: things registered under ids.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public void register(ResourceLocation key, V value) {
        keys.put(value, key);
    }

    /** The id the value was registered under, or null. */
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }
}
