/*
 * Walks a CNA wire item through linking an IE connector to a CNA connector and through its
 * refusals. The item remembers the first clicked end as its bound connector. The second click
 * either links or refuses: already connected, too far, or fewer than two wires held. A chat
 * message built from MESSAGE reports each outcome. Ticks clear a binding once the player is too
 * far away or the bound block is gone.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.common.blocks.metal.EnergyConnectorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;
import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorMode;
import org.antarcticgardens.cna.content.electricity.wire.ElectricWireItem;
import org.antarcticgardens.cna.content.electricity.wire.WireType;
import org.junit.jupiter.api.Test;

class CnaWireItemTest {
    /**
     * Prefix of the chat message keys; each check compares the last message against this prefix
     * plus the outcome.
     */
    private static final String MESSAGE = "item.create_new_age.wire.message.";

    @Test
    void wireBindsOnForeignEndLinksToCnaConnectorAndRefusesWhatItMust() throws Exception {
        Host.launch();
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        BlockPos at = new BlockPos(0, 65, 0);
        BlockPos near = new BlockPos(3, 65, 0);
        BlockPos far = new BlockPos(0, 65, 20);
        BlockPos side = new BlockPos(0, 65, -4);
        AbstractElectricalConnector cna = new AbstractElectricalConnector(at, Direction.UP, ElectricalConnectorMode.INERT);
        level.setBlockEntity(cna);
        for (BlockPos pos : new BlockPos[] {near, far, side}) level.setBlockEntity(new EnergyConnectorBlockEntity(pos, "LV"));
        ItemStack held = WireType.COPPER.getDroppedItem();
        held.setCount(4);
        ElectricWireItem wire = (ElectricWireItem) held.getItem();
        ServerPlayer player = Host.player(level, held);
        player.setPos(0, 65, 0);

        // Binding starts on the foreign end, an IE connector 3 blocks away.
        Host.click(player, near);
        assertEquals(near, wire.getBoundConnector(held));
        assertEquals(InteractionResult.CONSUME, Host.click(player, at));
        assertTrue(cna.isConnected(near));
        assertEquals(MESSAGE + "connected", Host.lastMessage(player));
        // Linking across mods took 2 of the 4 wires.
        assertEquals(2, held.getCount());

        // Starting from the CNA end and finishing on the same IE connector is refused, and no wire
        // is used.
        Host.click(player, at);
        assertEquals(InteractionResult.FAIL, Host.click(player, near));
        assertEquals(MESSAGE + "already_connected", Host.lastMessage(player));
        assertEquals(2, held.getCount());

        Host.click(player, far);
        // The IE connector at z 20 is 20 blocks from the CNA connector, beyond the allowed length.
        assertEquals(InteractionResult.FAIL, Host.click(player, at));
        assertEquals(MESSAGE + "too_far", Host.lastMessage(player));
        assertFalse(cna.isConnected(far));
        player.getMessages().clear();
        player.setPos(0, 65, 60);
        // With the player moved to z 60, 40 blocks from the far connector, one tick leaves no
        // binding and repeats the too_far message.
        Host.tick(level, 1);
        assertNull(wire.getBoundConnector(held));
        assertEquals(MESSAGE + "too_far", Host.lastMessage(player));
        player.setPos(0, 65, 0);

        // One wire left, fewer than the two a cross-mod link takes.
        held.setCount(1);
        Host.click(player, side);
        assertEquals(InteractionResult.FAIL, Host.click(player, at));
        assertTrue(Host.lastMessage(player).startsWith("A link between two mods takes 2 × "), Host.lastMessage(player));
        assertFalse(cna.isConnected(side));
        // The refusal keeps the binding on the side connector; only removing that block and
        // ticking clears it.
        assertEquals(side, wire.getBoundConnector(held));
        level.removeBlock(side);
        Host.tick(level, 1);
        assertNull(wire.getBoundConnector(held));
    }
}
