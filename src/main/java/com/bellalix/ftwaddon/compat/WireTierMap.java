/*
 * Translates between Create Addition spool items and Immersive Engineering wire types. Gold maps
 * to electrum and electrum to steel, copper maps to copper, and festive maps to copper. Unknown
 * items or types give null.
 */
package com.bellalix.ftwaddon.compat;

import blusunrize.immersiveengineering.api.wires.WireType;

import com.mrh0.createaddition.index.CAItems;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class WireTierMap {

    private WireTierMap() { }

    @Nullable
    public static WireType caToIe(ItemStack stack) {
        return caToIe(stack.m_41720_());
    }

    @Nullable
    public static WireType caToIe(Item item) {
        if (item == CAItems.COPPER_SPOOL.get()) return WireType.COPPER;
        if (item == CAItems.GOLD_SPOOL.get()) return WireType.ELECTRUM;
        if (item == CAItems.ELECTRUM_SPOOL.get()) return WireType.STEEL;
        if (item == CAItems.FESTIVE_SPOOL.get()) return WireType.COPPER;
        return null;
    }

    @Nullable
    public static com.mrh0.createaddition.energy.WireType ieToCa(@Nullable WireType type) {
        // Insulated variants map to the same CA type as their plain ones. An electrum spool mapped
        // to steel maps back to electrum, and a festive spool comes back as copper.
        if (type == WireType.COPPER || type == WireType.COPPER_INSULATED) {
            return com.mrh0.createaddition.energy.WireType.COPPER;
        }
        if (type == WireType.ELECTRUM || type == WireType.ELECTRUM_INSULATED) {
            return com.mrh0.createaddition.energy.WireType.GOLD;
        }
        if (type == WireType.STEEL) {
            return com.mrh0.createaddition.energy.WireType.ELECTRUM;
        }
        return null;
    }
}
