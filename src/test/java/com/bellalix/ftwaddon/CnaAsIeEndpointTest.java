/*
 * Checks CNA connectors as IE network endpoints for links to CA connectors made with CNA wire. One
 * CA connector gives and one takes, each 4 blocks from the CNA connector, which has a battery
 * below it. Config values are changed between single ticks to measure the per-tick budget, the
 * per-block loss and the CA input limit. The test then checks that the connector leaves the IE
 * network on chunk unload, rejoins on load, and drops one wire item per link when broken.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;

import com.mrh0.createaddition.blocks.connector.base.AbstractConnectorBlockEntity;
import com.mrh0.createaddition.blocks.connector.base.ConnectorMode;
import com.mrh0.createaddition.energy.IWireNode;

import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;
import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorBlock;
import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorMode;
import org.antarcticgardens.cna.content.electricity.wire.WireType;
import org.junit.jupiter.api.Test;

class CnaAsIeEndpointTest {

    /**
     * Energy a CA connector holds plus the buffer of its network 0; counting both measures a
     * transfer whichever of the two it lands in.
     */
    private static IntSupplier holds(AbstractConnectorBlockEntity ca) {
        return () -> Host.energy(ca).getEnergyStored() + ca.getNetwork(0).getBuff();
    }

    @Test
    void foreignLinksMoveEnergyWithinBudgetAndLossAndLeaveWithTheConnector() throws Exception {
        Host.launch();
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        BlockPos at = new BlockPos(0, 65, 0);
        Host.Battery battery = new Host.Battery(new BlockPos(0, 64, 0), 100_000);
        AbstractElectricalConnector cna = new AbstractElectricalConnector(at, Direction.UP, ElectricalConnectorMode.INERT);
        AbstractConnectorBlockEntity giving = new AbstractConnectorBlockEntity(new BlockPos(4, 65, 0), ConnectorMode.Pull);
        AbstractConnectorBlockEntity taking = new AbstractConnectorBlockEntity(new BlockPos(0, 65, 4), ConnectorMode.Push);
        level.setBlockEntity(battery);
        level.setBlockEntity(cna);
        level.setBlockEntity(giving);
        level.setBlockEntity(taking);
        ConnectionPoint cp = new ConnectionPoint(at, 0);
        GlobalWireNetwork net = GlobalWireNetwork.getNetwork(level);
        // Before any foreign link exists, the CNA point has no IE local net.
        assertNull(net.getNullableLocalNet(cp));
        ItemStack wire = WireType.COPPER.getDroppedItem();
        // Four wires: two links at two wires each.
        wire.setCount(4);
        ServerPlayer player = Host.player(level, wire);
        for (AbstractConnectorBlockEntity ca : new AbstractConnectorBlockEntity[] {giving, taking}) {
            Host.click(player, ca.getBlockPos());
            Host.click(player, at);
            assertTrue(cna.isConnected(ca.getBlockPos()));
        }

        // The CA connector has no network before its first tick: the wire draws on its buffer.
        Host.energy(giving).receiveEnergy(4000, false);
        String log = Host.log(level::tick);
        // The first tick registers the CNA connector in the IE network at its point.
        assertSame(cna, net.getNullableLocalNet(cp).getConnector(cp));
        // 256 is what one wire moves per tick at the default multiplier, and the log line shows it
        // came from the giving connector's face buffer.
        assertEquals(256, battery.stored.getEnergyStored());
        assertTrue(log.contains("taking 256 per tick from AbstractConnectorBlockEntity's face buffer"), log);

        IntSupplier given = holds(giving);
        int before = given.getAsInt();
        Host.setConfig("crossMod.lossPercentPerBlock", 1.0);
        level.tick();
        // The giving side loses the full 256 while 245 reaches the battery. The connectors are 4
        // blocks apart, so at 1 % a block about 4 % of 256 (10.24) is lost, and the battery total
        // is 256 + 245 = 501.
        assertEquals(256 + 245, battery.stored.getEnergyStored());
        assertEquals(before - 256, given.getAsInt());

        // With a budget of 16 x 256, the CA connector's own input limit is the one that holds.
        Host.setConfig("crossMod.lossPercentPerBlock", 0.0);
        Host.setConfig("crossMod.wireBudgetMultiplier", 16.0);
        level.tick();
        // The multiplier goes back to 1.0 straight after the one tick, so later steps run on the
        // default budget of 256.
        Host.setConfig("crossMod.wireBudgetMultiplier", 1.0);
        // 16 × 256 = 4096 would allow more, yet the battery gains exactly 1000, from 501 to 1501.
        assertEquals(501 + 1000, battery.stored.getEnergyStored());

        cna.setBlockState(cna.m_58900_().setValue(ElectricalConnectorBlock.MODE, ElectricalConnectorMode.PULL));
        IntSupplier taken = holds(taking);
        before = taken.getAsInt();
        Host.setConfig("crossMod.lossPercentPerBlock", 1.0);
        log = Host.log(level::tick);
        Host.setConfig("crossMod.lossPercentPerBlock", 0.0);
        // The connector's own CA network takes its share of the battery too.
        assertEquals(1501 - 267, battery.stored.getEnergyStored() + ((IWireNode) (Object) cna).getNetwork(0).getBuff());
        assertEquals(before + 256, taken.getAsInt());
        // The log must show an idle record for the PULL-mode connector against a peer that is a
        // source but not a sink.
        assertTrue(log.contains("idle: mode=PULL") && log.contains("peer=AbstractConnectorBlockEntity source=true sink=false"), log);

        level.unloadChunk(new ChunkPos(at));
        // Unloading the chunk removes the local net for the CNA point entirely.
        assertNull(net.getNullableLocalNet(cp));
        level.loadChunk(new ChunkPos(at));
        level.tick();
        // After the chunk is loaded again, one tick puts the same CNA object back as the point's
        // connector.
        assertSame(cna, net.getNullableLocalNet(cp).getConnector(cp));

        level.removeBlock(at);
        assertNull(net.getNullableLocalNet(cp));
        assertFalse(cna.isConnected(giving.getBlockPos()));
        // Breaking the connector drops both wires at its centre x (0.5), one per link, and also
        // removes its link to the giving connector.
        assertEquals(2, level.getEntities().stream().filter(entity -> entity instanceof ItemEntity item
                && item.getItem().getItem() == wire.getItem() && item.getX() == at.getX() + 0.5).count());
    }
}
