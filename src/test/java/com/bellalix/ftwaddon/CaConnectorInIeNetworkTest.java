/*
 * Checks that CA connectors can sit at the ends of IE coil wires. Two links are laid with an IE
 * copper coil, and energy put into a CA pull connector and an IE connector is followed into a
 * battery and a CA push connector. It then checks that unloading a chunk clears the push connector
 * from its IE local net while that net stays. Last, it checks that breaking a CA connector cuts
 * its link and drops a coil.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.common.blocks.metal.EnergyConnectorBlockEntity;

import com.bellalix.ftwaddon.compat.IeWireNetworks;
import com.mrh0.createaddition.blocks.connector.base.AbstractConnectorBlockEntity;
import com.mrh0.createaddition.blocks.connector.base.ConnectorMode;
import com.mrh0.createaddition.energy.IWireNode;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;

class CaConnectorInIeNetworkTest {

    /**
     * IE connection point at the block's position with index 0; every point in this test is built
     * here, so registrations and checks use the same key.
     */
    static ConnectionPoint point(BlockEntity blockEntity) {
        return new ConnectionPoint(blockEntity.getBlockPos(), 0);
    }

    @Test
    void caConnectorsCarryEnergyThroughIeWires() throws Exception {
        Host.launch();
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        AbstractConnectorBlockEntity pull = new AbstractConnectorBlockEntity(new BlockPos(0, 64, 0), ConnectorMode.Pull);
        EnergyConnectorBlockEntity fed = new EnergyConnectorBlockEntity(new BlockPos(4, 64, 0), "LV");
        AbstractConnectorBlockEntity push = new AbstractConnectorBlockEntity(new BlockPos(32, 64, 0), ConnectorMode.Push);
        EnergyConnectorBlockEntity feeding = new EnergyConnectorBlockEntity(new BlockPos(36, 64, 0), "LV");
        // The battery sits one block below the IE connector at x 4, so energy reaching that
        // connector from the pull side is counted here.
        Host.Battery machine = new Host.Battery(new BlockPos(4, 63, 0), 10000);
        for (BlockEntity blockEntity : new BlockEntity[] {machine, pull, fed, push, feeding}) level.setBlockEntity(blockEntity);
        level.tick();

        ServerPlayer player = Host.player(level, WireType.COPPER.getWireCoil());
        // Five coils: two links at two coils each leave 1, which the count check below expects.
        player.m_21120_(InteractionHand.MAIN_HAND).setCount(5);
        for (BlockEntity[] wire : new BlockEntity[][] {{pull, fed}, {push, feeding}}) {
            assertEquals(InteractionResult.SUCCESS, Host.click(player, wire[0].getBlockPos()));
            assertEquals(InteractionResult.SUCCESS, Host.click(player, wire[1].getBlockPos()));
            // Both links are started on the CA connector and finished on the IE one;
            // IeWireNetworks must then report the two points as connected.
            assertTrue(IeWireNetworks.connected(level, point(wire[0]), point(wire[1])));
        }
        // Each cross-mod link used one coil and paid one more.
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).getCount());

        Host.energy(pull).receiveEnergy(1500, false);
        Host.energy(feeding).receiveEnergy(1500, false);
        // Three ticks let the 1500 placed in each source cross its wire, and the machine must end
        // with the full 1500 from the pull side.
        Host.tick(level, 3);
        assertEquals(1500, machine.stored.getEnergyStored());
        // The feeding connector also bridges into its own CA network, which holds the rest.
        assertTrue(Host.energy(push).getEnergyStored() > 0);
        // A sum of exactly 1500 means no energy is lost or created between the feeding connector
        // and the two places it can go.
        assertEquals(1500, Host.energy(push).getEnergyStored() + ((IWireNode) (Object) feeding).getNetwork(0).getBuff());

        GlobalWireNetwork network = GlobalWireNetwork.getNetwork(level);
        assertSame(push, network.getNullableLocalNet(point(push)).getConnector(point(push)));
        // After the unload, the local net for the push point still exists, since calling
        // getConnector on it does not throw, but it holds no connector.
        level.unloadChunk(new ChunkPos(push.getBlockPos()));
        assertNull(network.getNullableLocalNet(point(push)).getConnector(point(push)));

        // Breaking the pull connector must both cut the IE link and leave a copper coil item in
        // the level.
        level.removeBlock(pull.getBlockPos());
        assertFalse(IeWireNetworks.connected(level, point(fed), point(pull)));
        assertTrue(level.getEntities().stream().anyMatch(entity -> entity instanceof ItemEntity item
                && item.getItem().getItem() == WireType.COPPER.getWireCoil().getItem()));
    }
}
