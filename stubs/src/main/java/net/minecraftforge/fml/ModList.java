// Stand-in for FML's ModList: the mods the loader found.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.TreeSet;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new TreeSet<>();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    /**
     * Unlike FML, even minecraft and forge count as loaded only once added.
     */
    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    void add(String modId) {
        loaded.add(modId);
    }
}
