/*
 * Checks the toll for linking connectors of two different mods. A Create Addition connector wired
 * to an Immersive Engineering LV connector costs copper spools in line with the cost multiplier.
 * They are drawn in a set order across the player's slots, and empty spools are given back. A
 * player short of spools is refused unless in creative, and a link between two Create Addition
 * connectors costs only the wire.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.common.blocks.metal.EnergyConnectorBlockEntity;

import com.mrh0.createaddition.blocks.connector.base.AbstractConnectorBlockEntity;
import com.mrh0.createaddition.blocks.connector.base.ConnectorMode;
import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.index.CAItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WireTollTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own level and connectors;
     * only the launch runs once for the class.
     */
    private final ServerLevel level = new ServerLevel(Level.OVERWORLD);
    private final AbstractConnectorBlockEntity ca = new AbstractConnectorBlockEntity(new BlockPos(0, 64, 0), ConnectorMode.Pull);
    private final EnergyConnectorBlockEntity ie = new EnergyConnectorBlockEntity(new BlockPos(4, 64, 0), "LV");
    private final AbstractConnectorBlockEntity otherCa = new AbstractConnectorBlockEntity(new BlockPos(0, 64, 4), ConnectorMode.Push);

    @BeforeAll
    static void launch() throws Exception {
        Host.launch();
    }

    /**
     * A connector is added only if the level has nothing at its position yet, so a second call in
     * the same test does not add it again.
     */
    private ServerPlayer spoolHolder(int spools) {
        for (BlockEntity blockEntity : new BlockEntity[] {ca, ie, otherCa}) {
            if (level.m_7702_(blockEntity.getBlockPos()) == null) level.setBlockEntity(blockEntity);
        }
        return Host.player(level, new ItemStack(CAItems.COPPER_SPOOL.get(), spools));
    }

    @Test
    void theTollIsDrawnFromHandThenInventoryThenOffhandAndRefundsEmptySpools() throws Exception {
        // Six copper spools in all: 2 in hand, 1 in inventory slot 5 and 3 in the offhand.
        ServerPlayer player = spoolHolder(2);
        player.getInventory().items.set(5, new ItemStack(CAItems.COPPER_SPOOL.get(), 1));
        player.getInventory().offhand.set(0, new ItemStack(CAItems.COPPER_SPOOL.get(), 3));
        // At 4.0 the link takes 4 spools: the 2 in hand, the 1 in slot 5, then 1 from the offhand,
        // which leaves 2 there and gives back 4 empty spools.
        Host.setConfig("economy.wireCostMultiplier", 4.0);
        try {
            Host.click(player, ca.getBlockPos());
            assertEquals(InteractionResult.SUCCESS, Host.click(player, ie.getBlockPos()));
        } finally {
            // This restores the default 2.0 even when a click or an assertion inside the try
            // throws.
            Host.setConfig("economy.wireCostMultiplier", 2.0);
        }
        assertTrue(ca.hasConnectionTo(ie.getBlockPos()));
        assertEquals(0, Host.count(player, CAItems.COPPER_SPOOL.get()));
        assertEquals(2, player.getInventory().offhand.get(0).getCount());
        assertEquals(4, Host.count(player, CAItems.SPOOL.get()));
    }

    @Test
    void tooFewWiresAreRefusedWhileCreativeAndSameModLinksPayNothing() throws Exception {
        // One spool is below the 2 a cross-mod link takes at the default multiplier, so the click
        // on the IE connector fails with that message.
        ServerPlayer poor = spoolHolder(1);
        Host.click(poor, ca.getBlockPos());
        assertEquals(InteractionResult.FAIL, Host.click(poor, ie.getBlockPos()));
        assertEquals("A link between two mods takes 2 × item.createaddition.copper_spool", Host.lastMessage(poor));
        // The cast through Object compiles whatever the declared type is, and it succeeds at run
        // time only if the IE connector implements IWireNode.
        assertFalse(((IWireNode) (Object) ie).hasConnectionTo(ca.getBlockPos()));

        poor.creative = true;
        // There is no new click on the Create Addition connector, because the pending end from
        // before the refusal still holds. In creative the link is made without taking the one
        // spool.
        assertEquals(InteractionResult.SUCCESS, Host.click(poor, ie.getBlockPos()));
        assertTrue(ca.hasConnectionTo(ie.getBlockPos()));
        assertEquals(1, Host.count(poor, CAItems.COPPER_SPOOL.get()));

        ServerPlayer sameMod = spoolHolder(1);
        Host.click(sameMod, ca.getBlockPos());
        // A link between two Create Addition connectors takes only the one spool for the wire, and
        // that spool comes back empty.
        assertEquals(InteractionResult.SUCCESS, Host.click(sameMod, otherCa.getBlockPos()));
        assertEquals(0, Host.count(sameMod, CAItems.COPPER_SPOOL.get()));
        assertEquals(1, Host.count(sameMod, CAItems.SPOOL.get()));
    }
}
