package com.bellalix.ftwaddon.compat;

import blusunrize.immersiveengineering.api.wires.IWireCoil;
import blusunrize.immersiveengineering.api.wires.WireType;

import com.mrh0.createaddition.index.CAItems;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Presents a Create Addition spool to Immersive Engineering as a wire coil of the given type.
 *
 * {@code player} may be null; the empty spool is then not given back.
 */
public record SpoolAsCoil(WireType type, Player player) implements IWireCoil {

    @Override
    public WireType getWireType(ItemStack coilStack) {
        // Every stack reports the record's type; coilStack is not inspected.
        return this.type;
    }

    @Override
    public void consumeWire(ItemStack coilStack, int amount) {
        // One spool is used per wire, whatever its length; outside creative the empty
        // spool goes back to the player, or is dropped if their inventory is full.
        coilStack.m_41774_(1);
        if (this.player != null && !this.player.m_7500_()) {
            // Always a plain empty spool, whatever the wire type was.
            ItemStack reel = new ItemStack(CAItems.SPOOL.get(), 1);
            if (!this.player.m_36356_(reel)) {
                this.player.m_36176_(reel, false);
            }
        }
    }
}
