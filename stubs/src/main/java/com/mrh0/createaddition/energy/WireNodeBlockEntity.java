// Part of the Create Crafts & Additions stand-in (no such class in the mod): the wire-node
// bookkeeping its connectors and relays share.
package com.mrh0.createaddition.energy;

import com.mrh0.createaddition.blocks.connector.ConnectorType;
import com.mrh0.createaddition.energy.network.EnergyNetwork;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public abstract class WireNodeBlockEntity extends SmartBlockEntity implements IWireNode {
    private final LocalNode[] nodes;
    private final IWireNode[] cache;
    private EnergyNetwork network;

    protected WireNodeBlockEntity(BlockPos pos, Block block, int nodeCount) {
        super(pos, block.defaultBlockState());
        nodes = new LocalNode[nodeCount];
        cache = new IWireNode[nodeCount];
    }

    @Override
    public IWireNode getWireNode(int node) {
        return IWireNode.getWireNodeFrom(node, this, nodes, cache, m_58904_());
    }

    @Override
    public LocalNode getLocalNode(int node) {
        return nodes[node];
    }

    @Override
    public void setNode(int node, int other, BlockPos pos, WireType type) {
        nodes[node] = new LocalNode(this, node, other, type, pos);
        invalidateNodeCache();
        m_6596_();
    }

    @Override
    public void removeNode(int node, boolean dropWire) {
        LocalNode local = nodes[node];
        if (local == null) return;
        nodes[node] = null;
        invalidateNodeCache();
        if (network != null) network.invalidate();
        if (dropWire) IWireNode.dropWire(m_58904_(), m_58899_(), local.getType().getDrop());
        m_6596_();
    }

    /** Unlinks every node from the block at its other end, dropping the wires. */
    protected void disconnectAll() {
        for (int node = 0; node < nodes.length; node++) {
            IWireNode other = getWireNode(node);
            if (other != null) other.removeNode(nodes[node].getOtherIndex(), false);
            removeNode(node, true);
        }
    }

    @Override
    public Vec3 getNodeOffset(int node) {
        return new Vec3(0, 0.25, 0);
    }

    @Override
    public BlockPos getPos() {
        return m_58899_();
    }

    @Override
    public void invalidateNodeCache() {
        Arrays.fill(cache, null);
    }

    @Override
    public void setNetwork(int node, EnergyNetwork network) {
        this.network = network;
    }

    @Override
    public EnergyNetwork getNetwork(int node) {
        return network;
    }

    @Override
    public ConnectorType getConnectorType() {
        return ConnectorType.Small;
    }

    @Override
    public int getMaxWireLength() {
        return 16;
    }

    @Override
    public int getNodeCount() {
        return nodes.length;
    }
}
