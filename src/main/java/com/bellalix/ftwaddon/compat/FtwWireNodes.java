/*
 * Holds a fixed-size array of Create Addition local nodes for one block entity, which must itself
 * implement IWireNode, plus a parallel cache of resolved nodes and the current energy network.
 * Every change to a slot marks the owner dirty and, on a server, sends a block update. Removal and
 * reload clear the whole cache, so the next getWireNode resolves again.
 */
package com.bellalix.ftwaddon.compat;

import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.energy.LocalNode;
import com.mrh0.createaddition.energy.WireType;
import com.mrh0.createaddition.energy.network.EnergyNetwork;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Create Addition wire-node bookkeeping for a block entity that acts as an
 * {@link IWireNode}: a fixed number of local nodes, their resolved-node cache, the energy
 * network, and saving them to NBT under {@code nbtPrefix + index}.
 */
public final class FtwWireNodes {

    private final BlockEntity owner;
    private final int count;
    private final String nbtPrefix;
    private final LocalNode[] nodes;
    /**
     * Passed with nodes to IWireNode.getWireNodeFrom as its lookup cache; it is only ever cleared
     * in full.
     */
    private final IWireNode[] cache;
    /**
     * Held here only; write and read do not save it.
     */
    private EnergyNetwork network;

    public FtwWireNodes(BlockEntity owner, int count, String nbtPrefix) {
        this.owner = owner;
        this.count = count;
        this.nbtPrefix = nbtPrefix;
        this.nodes = new LocalNode[count];
        this.cache = new IWireNode[count];
    }

    private IWireNode self() {
        return (IWireNode) this.owner;
    }

    public int count() {
        return this.count;
    }

    public IWireNode getWireNode(int node) {
        return IWireNode.getWireNodeFrom(node, this.self(), this.nodes, this.cache, this.owner.m_58904_());
    }

    public LocalNode getLocalNode(int node) {
        // Out-of-range indexes give null, the same as an empty slot.
        return node >= 0 && node < this.count ? this.nodes[node] : null;
    }

    public void setNode(int node, int receiver, BlockPos pos, WireType wireType) {
        // Out-of-range indexes are ignored, and a node already in the slot is replaced without
        // dropping its spool.
        if (node < 0 || node >= this.count) return;
        this.nodes[node] = new LocalNode(this.owner, node, receiver, wireType, pos);
        this.markChanged();
    }

    public void removeNode(int node, boolean dropSpool) {
        if (node < 0 || node >= this.count) return;
        LocalNode local = this.nodes[node];
        if (local == null) return;
        Level level = this.owner.m_58904_();
        // The spool drops only in a server-side level, at the owner's position.
        if (dropSpool && level != null && !level.f_46443_) {
            IWireNode.dropWire(level, this.owner.m_58899_(), local.getType().getDrop());
        }
        this.nodes[node] = null;
        // Cleared so no resolved node for the removed connection is reused.
        this.invalidateCache();
        this.markChanged();
    }

    private void markChanged() {
        this.owner.m_6596_();
        if (this.owner.m_58904_() instanceof ServerLevel server) {
            server.m_7726_().m_8450_(this.owner.m_58899_());
        }
    }

    public void invalidateCache() {
        Arrays.fill(this.cache, null);
    }

    public void setNetwork(EnergyNetwork value) {
        this.network = value;
    }

    public EnergyNetwork getNetwork() {
        return this.network;
    }

    public void write(CompoundTag tag) {
        for (int index = 0; index < this.count; index++) {
            if (this.nodes[index] == null) continue;
            CompoundTag saved = new CompoundTag();
            this.nodes[index].write(saved);
            // Only filled slots are saved; with prefix "node", slot 2 is stored under "node2".
            tag.m_128365_(this.nbtPrefix + index, saved);
        }
    }

    public void read(CompoundTag tag) {
        for (int index = 0; index < this.count; index++) {
            // Every slot is cleared first, so a slot with no key in the tag ends up empty instead
            // of keeping its old node.
            this.nodes[index] = null;
            String key = this.nbtPrefix + index;
            if (tag.m_128441_(key)) {
                this.nodes[index] = new LocalNode(this.owner, tag.m_128469_(key));
            }
        }
        this.invalidateCache();
    }
}
