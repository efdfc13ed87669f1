// Stand-in for Create Crafts & Additions' IWireNode: a block with numbered wire nodes, each
// linked to a node of another block. Linked nodes share one energy network, built on demand.
package com.mrh0.createaddition.energy;

import com.mrh0.createaddition.blocks.connector.ConnectorType;
import com.mrh0.createaddition.energy.network.EnergyNetwork;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface IWireNode {
    IWireNode getWireNode(int node);

    LocalNode getLocalNode(int node);

    void setNode(int node, int other, BlockPos pos, WireType type);

    void removeNode(int node, boolean dropWire);

    /** Where the node's wire attaches, relative to the block's centre. */
    Vec3 getNodeOffset(int node);

    BlockPos getPos();

    void invalidateNodeCache();

    void setNetwork(int node, EnergyNetwork network);

    EnergyNetwork getNetwork(int node);

    ConnectorType getConnectorType();

    int getMaxWireLength();

    int getNodeCount();

    /** The first free node, or -1 when every node is taken. */
    default int getAvailableNode(Vec3 hit) {
        for (int node = 0; node < getNodeCount(); node++) {
            if (getLocalNode(node) == null) return node;
        }
        return -1;
    }

    default boolean isNodeInput(int node) {
        return true;
    }

    default boolean isNodeOutput(int node) {
        return true;
    }

    default boolean hasConnectionTo(BlockPos pos) {
        for (int node = 0; node < getNodeCount(); node++) {
            LocalNode local = getLocalNode(node);
            if (local != null && local.getPos().equals(pos)) return true;
        }
        return false;
    }

    /**
     * Gives every node reachable over wires one new network, unless this node's network is still
     * valid. The new network takes over the energy of the networks it replaces.
     */
    default void awakeNetwork(Level level) {
        EnergyNetwork current = getNetwork(0);
        if (current != null && current.isValid()) return;
        Set<IWireNode> members = new LinkedHashSet<>();
        Deque<IWireNode> open = new ArrayDeque<>(List.of(this));
        while (!open.isEmpty()) {
            IWireNode member = open.pop();
            if (!members.add(member)) continue;
            for (int node = 0; node < member.getNodeCount(); node++) {
                IWireNode linked = member.getWireNode(node);
                if (linked != null) open.push(linked);
            }
        }
        EnergyNetwork network = new EnergyNetwork(members.size() * EnergyNetwork.BUFFER_PER_NODE);
        for (IWireNode member : members) {
            EnergyNetwork old = member.getNetwork(0);
            if (old != null && old != network) network.push(old.pull(old.getBuff()));
            for (int node = 0; node < member.getNodeCount(); node++) member.setNetwork(node, network);
        }
    }

    /** The block the node is linked to, looked up once and then cached until the cache is cleared. */
    static IWireNode getWireNodeFrom(int node, IWireNode self, LocalNode[] nodes, IWireNode[] cache, Level level) {
        if (node < 0 || node >= nodes.length || nodes[node] == null || level == null) return null;
        if (cache[node] == null && level.m_7702_(nodes[node].getPos()) instanceof IWireNode linked) cache[node] = linked;
        return cache[node];
    }

    static void dropWire(Level level, BlockPos pos, ItemStack wire) {
        Containers.m_19010_(level, pos, NonNullList.m_122783_(ItemStack.f_41583_, wire));
    }

    /** Links node1 of the block at pos1 with node2 of the block at pos2 by a wire of the type. */
    static WireConnectResult connect(Level level, BlockPos pos1, int node1, BlockPos pos2, int node2, WireType type) {
        if (!(level.m_7702_(pos1) instanceof IWireNode first) || !(level.m_7702_(pos2) instanceof IWireNode second)
                || pos1.equals(pos2) || node1 < 0 || node2 < 0) {
            return WireConnectResult.INVALID;
        }
        int maxLength = Math.min(first.getMaxWireLength(), second.getMaxWireLength());
        if (pos1.m_123331_(pos2) > maxLength * maxLength) return WireConnectResult.TOO_LONG;
        if (first.hasConnectionTo(pos2)) return WireConnectResult.EXISTS;
        first.setNode(node1, node2, pos2, type);
        second.setNode(node2, node1, pos1, type);
        for (EnergyNetwork network : new EnergyNetwork[] {first.getNetwork(node1), second.getNetwork(node2)}) {
            if (network != null) network.invalidate();
        }
        return WireConnectResult.LINK;
    }
}
