/*
 * Checks that a CNA connector joins a CA wire network when linked with a CA copper spool. Energy
 * placed in a CA pull connector reaches a battery under the CNA connector. Once the connector is
 * switched to PULL, the battery's energy flows out to a CA push connector. Finally, a fresh
 * connector loaded from the saved data still has both links and carries new energy.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mrh0.createaddition.blocks.connector.base.AbstractConnectorBlockEntity;
import com.mrh0.createaddition.blocks.connector.base.ConnectorMode;
import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.index.CAItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;
import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorBlock;
import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorMode;
import org.junit.jupiter.api.Test;

class CnaAsCaNodeTest {

    @Test
    void spoolJoinsCnaConnectorToCaNetworkEnergyCrossesBothWaysAndNodesSurviveReload() throws Exception {
        Host.launch();
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        BlockPos at = new BlockPos(0, 65, 0);
        // The battery is directly below the upward-facing CNA connector, which is where energy
        // crosses in and out.
        Host.Battery battery = new Host.Battery(new BlockPos(0, 64, 0), 100_000);
        AbstractElectricalConnector cna = new AbstractElectricalConnector(at, Direction.UP, ElectricalConnectorMode.INERT);
        AbstractConnectorBlockEntity pull = new AbstractConnectorBlockEntity(new BlockPos(3, 65, 0), ConnectorMode.Pull);
        AbstractConnectorBlockEntity push = new AbstractConnectorBlockEntity(new BlockPos(0, 65, 3), ConnectorMode.Push);
        level.setBlockEntity(battery);
        level.setBlockEntity(pull);
        level.setBlockEntity(cna);
        ServerPlayer player = Host.player(level, new ItemStack(CAItems.COPPER_SPOOL.get(), 4));

        Host.click(player, pull.getBlockPos());
        Host.click(player, at);
        Host.energy(pull).receiveEnergy(1500, false);
        Host.tick(level, 3);
        assertEquals(1500, battery.stored.getEnergyStored());
        // The pull connector must be drained to zero, so all 1500 passed over the spool link.
        assertEquals(0, Host.energy(pull).getEnergyStored());

        // The push connector is placed only now, so it takes no part in the first transfer.
        level.setBlockEntity(push);
        Host.click(player, at);
        Host.click(player, push.getBlockPos());
        // Setting the block state's mode to PULL reverses the direction: the battery goes from
        // 1500 to 0 and the push connector from 0 to 1500.
        cna.setBlockState(cna.m_58900_().setValue(ElectricalConnectorBlock.MODE, ElectricalConnectorMode.PULL));
        Host.tick(level, 3);
        assertEquals(0, battery.stored.getEnergyStored());
        assertEquals(1500, Host.energy(push).getEnergyStored());

        AbstractElectricalConnector fresh = new AbstractElectricalConnector(at, Direction.UP, ElectricalConnectorMode.INERT);
        fresh.load(cna.saveWithoutMetadata());
        level.setBlockEntity(fresh);
        // The cast goes through Object so the compiler accepts it; it only succeeds if the object
        // implements IWireNode at run time.
        IWireNode node = (IWireNode) (Object) fresh;
        assertTrue(node.hasConnectionTo(pull.getBlockPos()) && node.hasConnectionTo(push.getBlockPos()));
        Host.energy(pull).receiveEnergy(700, false);
        Host.tick(level, 2);
        // The battery was emptied above, so exactly 700 after two ticks shows the reloaded
        // connector still carries energy in from the pull side.
        assertEquals(700, battery.stored.getEnergyStored());
    }
}
