/*
 * Checks that an IE wire coil used on CA redstone relays links them as a CA copper wire and
 * charges an extra coil per link. A link that is too long is reported with a message and a sound
 * but costs nothing. A coil of the wrong cable type is refused on the first click.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.wires.WireType;

import com.mrh0.createaddition.blocks.redstone_relay.RedstoneRelayBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class IeCoilOnCaNodeTest {

    @Test
    void anIeCoilLinksCaNodesWithTheMatchingCaWire() throws Exception {
        Host.launch();
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        RedstoneRelayBlockEntity first = new RedstoneRelayBlockEntity(new BlockPos(0, 64, 0));
        RedstoneRelayBlockEntity second = new RedstoneRelayBlockEntity(new BlockPos(6, 64, 0));
        RedstoneRelayBlockEntity far = new RedstoneRelayBlockEntity(new BlockPos(30, 64, 0));
        level.setBlockEntity(first);
        level.setBlockEntity(second);
        level.setBlockEntity(far);
        ServerPlayer player = Host.player(level, WireType.COPPER.getWireCoil());
        // Five coils, so the toll leaves a count that shows it: 5 - 2 = 3.
        player.m_21120_(InteractionHand.MAIN_HAND).setCount(5);

        assertEquals(InteractionResult.SUCCESS, Host.click(player, first.getBlockPos()));
        // The first click only starts the wire, which the CA connect message confirms.
        assertEquals("createaddition.wire.connect", Host.lastMessage(player));
        assertEquals(InteractionResult.SUCCESS, Host.click(player, second.getBlockPos()));
        assertEquals("createaddition.wire.link", Host.lastMessage(player));
        assertTrue(first.hasConnectionTo(second.getBlockPos()));
        // The last sound played in the level marks a successful link.
        assertEquals(SoundEvents.f_12218_.get(), level.getSounds().get(level.getSounds().size() - 1));
        // One coil for the wire and one for the toll.
        assertEquals(3, player.m_21120_(InteractionHand.MAIN_HAND).getCount());

        Host.click(player, first.getBlockPos());
        // The relays are 30 blocks apart; the click still returns SUCCESS, and only the message
        // and the sound show the refusal.
        assertEquals(InteractionResult.SUCCESS, Host.click(player, far.getBlockPos()));
        assertEquals("createaddition.wire.too_long", Host.lastMessage(player));
        assertEquals(SoundEvents.f_12169_.get(), level.getSounds().get(level.getSounds().size() - 1));
        // No coil is taken on a refused link.
        assertEquals(3, player.m_21120_(InteractionHand.MAIN_HAND).getCount());

        ServerPlayer wrongCable = Host.player(level, WireType.REDSTONE.getWireCoil());
        // A redstone coil fails at once on the first click.
        assertEquals(InteractionResult.FAIL, Host.click(wrongCable, first.getBlockPos()));
        assertEquals("chat.immersiveengineering.warning.wrongCable", Host.lastMessage(wrongCable));
    }
}
