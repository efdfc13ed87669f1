package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;
import blusunrize.immersiveengineering.common.blocks.metal.EnergyConnectorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import java.util.function.IntSupplier;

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

    @Test
    void foreignLinkMovesEnergyWithinBudgetAndLossAndLeavesWithTheConnector() throws Exception {
        Host.launch();
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        BlockPos at = new BlockPos(-2, 65, 0);
        BlockPos iePos = new BlockPos(2, 65, 0);
        Host.Battery battery = new Host.Battery(new BlockPos(-2, 64, 0), 100_000);
        AbstractElectricalConnector cna = new AbstractElectricalConnector(at, Direction.UP, ElectricalConnectorMode.INERT);
        EnergyConnectorBlockEntity ie = new EnergyConnectorBlockEntity(iePos, "LV");
        Host.Battery machine = new Host.Battery(new BlockPos(2, 64, 0), 100_000);
        level.setBlockEntity(battery);
        level.setBlockEntity(cna);
        level.setBlockEntity(ie);
        level.setBlockEntity(machine);
        IntSupplier ieHolds = () -> ie.getAvailableEnergy() + Host.energy(ie).getEnergyStored() + machine.stored.getEnergyStored();
        ConnectionPoint cp = new ConnectionPoint(at, 0);
        GlobalWireNetwork net = GlobalWireNetwork.getNetwork(level);
        assertNull(net.getNullableLocalNet(cp));
        ItemStack wire = WireType.COPPER.getDroppedItem();
        wire.setCount(2);
        ServerPlayer player = Host.player(level, wire);
        Host.click(player, iePos);
        Host.click(player, at);
        assertTrue(cna.isConnected(iePos));

        ie.insertEnergy(300);
        String log = Host.log(() -> Host.tick(level, 1));
        assertSame(cna, net.getNullableLocalNet(cp).getConnector(cp));
        assertEquals(256, battery.stored.getEnergyStored());
        assertTrue(log.contains("taking 256 per tick from EnergyConnectorBlockEntity's face buffer"), log);

        Host.energy(ie).receiveEnergy(4000, false);
        Host.tick(level, 1);
        assertEquals(512, battery.stored.getEnergyStored());
        assertEquals(4044 - 256, ieHolds.getAsInt());

        battery.stored.receiveEnergy(10_000, false);
        cna.setBlockState(cna.m_58900_().setValue(ElectricalConnectorBlock.MODE, ElectricalConnectorMode.PULL));
        Host.tick(level, 4);
        Host.setConfig("crossMod.lossPercentPerBlock", 1.0);
        int had = battery.stored.getEnergyStored();
        int ieHad = ieHolds.getAsInt();
        Host.tick(level, 1);
        Host.setConfig("crossMod.lossPercentPerBlock", 0.0);
        assertEquals(had - 267, battery.stored.getEnergyStored());
        assertEquals(ieHad + 256, ieHolds.getAsInt());

        level.removeBlock(battery.getBlockPos());
        log = Host.log(() -> Host.tick(level, 1));
        assertTrue(log.contains("idle: mode=PULL mounted=none"), log);
        assertFalse(Host.log(() -> Host.tick(level, 1)).contains("ftwaddon"));

        level.unloadChunk(new ChunkPos(at));
        assertNull(net.getNullableLocalNet(cp));
        level.loadChunk(new ChunkPos(at));
        Host.tick(level, 1);
        assertSame(cna, net.getNullableLocalNet(cp).getConnector(cp));

        level.removeBlock(at);
        assertNull(net.getNullableLocalNet(cp));
        assertFalse(cna.isConnected(iePos));
        assertEquals(1, level.getEntities().stream().filter(e -> e instanceof ItemEntity item
                && item.getItem().getItem() == wire.getItem() && item.getX() == at.getX() + 0.5).count());
    }
}
