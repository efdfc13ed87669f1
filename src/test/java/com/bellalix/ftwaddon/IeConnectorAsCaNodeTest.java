/*
 * Checks that IE energy connectors act as CA wire nodes. A CA copper spool links a CA pull
 * connector to one IE connector, and another IE connector to a CA push connector, and energy moves
 * over both. The IE connector's saved data must keep its CA link, read back as local node 0 with
 * the peer's position and the copper wire type.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blusunrize.immersiveengineering.common.blocks.metal.EnergyConnectorBlockEntity;

import com.mrh0.createaddition.blocks.connector.base.AbstractConnectorBlockEntity;
import com.mrh0.createaddition.blocks.connector.base.ConnectorMode;
import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.energy.LocalNode;
import com.mrh0.createaddition.energy.WireType;
import com.mrh0.createaddition.index.CAItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;

class IeConnectorAsCaNodeTest {

    @Test
    void ieConnectorsAreCaWireNodesThatKeepTheirWiresAndCarryEnergyBothWays() throws Exception {
        Host.launch();
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        // One block below the IE connector at x 5, so it receives what crosses from the pull
        // connector.
        Host.Battery machine = new Host.Battery(new BlockPos(5, 63, 0), 10000);
        AbstractConnectorBlockEntity pull = new AbstractConnectorBlockEntity(new BlockPos(0, 64, 0), ConnectorMode.Pull);
        EnergyConnectorBlockEntity fed = new EnergyConnectorBlockEntity(new BlockPos(5, 64, 0), "LV");
        EnergyConnectorBlockEntity feeding = new EnergyConnectorBlockEntity(new BlockPos(30, 64, 0), "LV");
        AbstractConnectorBlockEntity push = new AbstractConnectorBlockEntity(new BlockPos(35, 64, 0), ConnectorMode.Push);
        for (BlockEntity blockEntity : new BlockEntity[] {machine, pull, fed, feeding, push}) level.setBlockEntity(blockEntity);
        ServerPlayer player = Host.player(level, new ItemStack(CAItems.COPPER_SPOOL.get(), 4));
        for (BlockEntity[] wire : new BlockEntity[][] {{pull, fed}, {feeding, push}}) {
            Host.click(player, wire[0].getBlockPos());
            Host.click(player, wire[1].getBlockPos());
            // Each pair must end with the CA link message, whether the CA or the IE end was
            // clicked first.
            assertEquals("createaddition.wire.link", Host.lastMessage(player));
        }

        Host.energy(pull).receiveEnergy(1500, false);
        Host.energy(feeding).receiveEnergy(1500, false);
        Host.tick(level, 3);
        assertEquals(1500, machine.stored.getEnergyStored());
        // Both transfers are whole: 1500 into the battery and 1500 into the push connector.
        assertEquals(1500, Host.energy(push).getEnergyStored());

        // A new connector loaded from fed's saved data, rather than fed itself, shows that the CA
        // link survives a save and load.
        EnergyConnectorBlockEntity reloaded = new EnergyConnectorBlockEntity(fed.getBlockPos(), "LV");
        reloaded.load(fed.saveWithoutMetadata());
        LocalNode node = ((IWireNode) (Object) reloaded).getLocalNode(0);
        assertEquals(pull.getBlockPos(), node.getPos());
        // Node 0 of the reloaded connector points back at the pull connector and keeps the copper
        // type the spool laid.
        assertEquals(WireType.COPPER, node.getType());
    }
}
