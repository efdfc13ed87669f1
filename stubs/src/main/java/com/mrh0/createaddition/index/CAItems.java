// Stand-in for Create Crafts & Additions' item registry: its spools.
package com.mrh0.createaddition.index;

import com.mrh0.createaddition.energy.WireType;
import com.mrh0.createaddition.item.WireSpool;

import java.util.function.Supplier;

public final class CAItems {
    public static final Supplier<WireSpool> SPOOL = spool("spool", null);
    public static final Supplier<WireSpool> COPPER_SPOOL = spool("copper_spool", WireType.COPPER);
    public static final Supplier<WireSpool> GOLD_SPOOL = spool("gold_spool", WireType.GOLD);
    public static final Supplier<WireSpool> ELECTRUM_SPOOL = spool("electrum_spool", WireType.ELECTRUM);
    public static final Supplier<WireSpool> FESTIVE_SPOOL = spool("festive_spool", WireType.FESTIVE);

    private CAItems() {}

    private static Supplier<WireSpool> spool(String name, WireType type) {
        // Built once at class load, not taken from a registry as in the mod.
        WireSpool item = new WireSpool("createaddition:" + name, type);
        return () -> item;
    }
}
