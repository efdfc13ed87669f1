// Stand-in for Create Crafts & Additions' WireType: the wires a spool lays, and the spool a wire drops.
package com.mrh0.createaddition.energy;

import com.mrh0.createaddition.index.CAItems;

import net.minecraft.world.item.ItemStack;

public enum WireType {
    COPPER, GOLD, ELECTRUM, FESTIVE;

    public ItemStack getDrop() {
        return new ItemStack(switch (this) {
            case COPPER -> CAItems.COPPER_SPOOL.get();
            case GOLD -> CAItems.GOLD_SPOOL.get();
            case ELECTRUM -> CAItems.ELECTRUM_SPOOL.get();
            case FESTIVE -> CAItems.FESTIVE_SPOOL.get();
        });
    }
}
