// Stand-in for Minecraft's Mth math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int m_144944_(int value) {
        return value * value;
    }
}
