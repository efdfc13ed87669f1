/*
 * Uses Create Addition spools on Immersive Engineering transformers. A copper spool clicked on the
 * low-voltage point of one transformer and then of another joins them with the IE wire its tier
 * maps to, and the player pays a toll in spools. A gold spool's wire is refused at that point with
 * IE's wrong-cable warning.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.common.blocks.metal.TransformerBlockEntity;

import com.bellalix.ftwaddon.compat.IeWireNetworks;
import com.mrh0.createaddition.index.CAItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SpoolOnIeConnectorTest {

    /** A click on the transformer's left, LV, connection point. */
    private static InteractionResult clickLowVoltage(ServerPlayer player, TransformerBlockEntity transformer) {
        // The hit is offset (0.25, 1, 0.5) from the block position: on the top face, a quarter
        // block in on x and centred on z.
        return Host.click(player, transformer.getBlockPos(), Vec3.m_82528_(transformer.getBlockPos()).add(0.25, 1, 0.5));
    }

    @Test
    void aSpoolLaysTheIeWireItsTierMapsTo() throws Exception {
        Host.launch();
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        // The transformers are six blocks apart on x, within the 16-block span of either LV wire
        // type.
        TransformerBlockEntity first = new TransformerBlockEntity(new BlockPos(0, 64, 0));
        TransformerBlockEntity second = new TransformerBlockEntity(new BlockPos(6, 64, 0));
        level.setBlockEntity(first);
        level.setBlockEntity(second);
        ServerPlayer player = Host.player(level, new ItemStack(CAItems.COPPER_SPOOL.get(), 4));
        ItemStack spool = player.m_21120_(InteractionHand.MAIN_HAND);

        assertEquals(InteractionResult.SUCCESS, clickLowVoltage(player, first));
        // After the first click the spool's tooltip carries IE's attached-to line, so the pending
        // end is stored on the stack.
        assertTrue(spool.getTooltipLines(level, TooltipFlag.NORMAL).stream()
                .anyMatch(line -> line.getString().equals("desc.immersiveengineering.info.attachedToDim")));
        assertEquals(InteractionResult.SUCCESS, clickLowVoltage(player, second));
        // Index 0 is the point the left-hand click picks on each transformer.
        assertTrue(IeWireNetworks.connected(level, new ConnectionPoint(first.getBlockPos(), 0), new ConnectionPoint(second.getBlockPos(), 0)));
        // Once the link is made, the pending end is cleared and the tooltip drops back to one
        // line.
        assertEquals(1, spool.getTooltipLines(level, TooltipFlag.NORMAL).size());
        // One spool for the wire and one for the toll; both come back empty.
        assertEquals(2, spool.getCount());
        assertEquals(2, Host.count(player, CAItems.SPOOL.get()));

        // A gold spool maps to electrum, an MV wire, which the LV point refuses.
        ServerPlayer other = Host.player(level, new ItemStack(CAItems.GOLD_SPOOL.get(), 4));
        assertEquals(InteractionResult.FAIL, clickLowVoltage(other, first));
        assertEquals("chat.immersiveengineering.warning.wrongCable", Host.lastMessage(other));
        // The refused click stores nothing on the gold spool, so no half-made link starts from the
        // LV point.
        assertNull(other.m_21120_(InteractionHand.MAIN_HAND).m_41783_());
    }
}
