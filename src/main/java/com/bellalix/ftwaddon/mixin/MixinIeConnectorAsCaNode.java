/*
 * Bridges an IE energy connector into a Create Crafts & Additions wire network by making the block
 * entity act as a CA wire node. Node state is not kept in the block entity itself: every IWireNode
 * call is passed to one lazily created FtwWireNodes store. That store is written and read together
 * with IE's own custom NBT. After each server tick of IE, energy moves between the IE connector
 * and the shared CA network.
 */
package com.bellalix.ftwaddon.mixin;

import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;
import blusunrize.immersiveengineering.common.blocks.metal.EnergyConnectorBlockEntity;

import com.bellalix.ftwaddon.compat.FtwCnaWirePeer;
import com.bellalix.ftwaddon.compat.FtwWireNodes;
import com.bellalix.ftwaddon.compat.NativeRates;
import com.mrh0.createaddition.blocks.connector.ConnectorType;
import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.energy.LocalNode;
import com.mrh0.createaddition.energy.WireType;
import com.mrh0.createaddition.energy.network.EnergyNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets Create Crafts & Additions wires attach to an IE energy connector, and
 * carries energy both ways: IE power into the CA network, CA network power
 * into IE.
 */
@Mixin(EnergyConnectorBlockEntity.class)
public abstract class MixinIeConnectorAsCaNode implements IWireNode, FtwCnaWirePeer {

    /**
     * Number of wire nodes; passed to the node store and reported by getNodeCount, so the two
     * cannot disagree.
     */
    @Unique
    private static final int FTWADDON_NODE_COUNT = 4;

    @Unique
    private static final int FTWADDON_MAX_WIRE_LENGTH = 32;

    /**
     * Prefix handed to the node store for the NBT it writes and reads.
     */
    @Unique
    private static final String FTWADDON_NBT_PREFIX = "ftwaddon_node";

    @Unique
    private FtwWireNodes ftwaddon$nodeStore;

    /**
     * The cast through Object is needed because this class does not extend BlockEntity at compile
     * time; at runtime the mixin is merged into EnergyConnectorBlockEntity.
     */
    private BlockEntity ftwaddon$self() {
        return (BlockEntity) (Object) this;
    }

    /**
     * The store is created on first use from any path (NBT read, tick, wire calls), so no call
     * order is required before the node methods work.
     */
    private FtwWireNodes ftwaddon$nodes() {
        if (ftwaddon$nodeStore == null) {
            ftwaddon$nodeStore = new FtwWireNodes(ftwaddon$self(), FTWADDON_NODE_COUNT, FTWADDON_NBT_PREFIX);
        }
        return ftwaddon$nodeStore;
    }

    private EnergyTransferHandler.EnergyConnector ftwaddon$ie() {
        return (EnergyTransferHandler.EnergyConnector) this;
    }

    private IImmersiveConnectable ftwaddon$ieConnectable() {
        return (IImmersiveConnectable) this;
    }

    // ---------------------------------------------------------------- IWireNode pass-through

    public IWireNode getWireNode(int nodeId) {
        return ftwaddon$nodes().getWireNode(nodeId);
    }

    public LocalNode getLocalNode(int nodeId) {
        return ftwaddon$nodes().getLocalNode(nodeId);
    }

    public void setNode(int nodeId, int receiver, BlockPos linkedPos, WireType wireType) {
        ftwaddon$nodes().setNode(nodeId, receiver, linkedPos, wireType);
    }

    public void removeNode(int nodeId, boolean dropSpool) {
        ftwaddon$nodes().removeNode(nodeId, dropSpool);
    }

    @Override
    public Vec3 getNodeOffset(int nodeId) {
        // IE's connection offset, made relative to the block centre.
        ConnectionPoint here = new ConnectionPoint(ftwaddon$self().m_58899_(), 0);
        // COPPER is passed only as the wire type for IE's offset query; the CA wire type of the
        // node is not used.
        Vec3 offset = ftwaddon$ieConnectable().getConnectionOffset(here, here,
                blusunrize.immersiveengineering.api.wires.WireType.COPPER);
        // Converts to centre-relative coordinates, e.g. an IE offset of (0.5, 0.9, 0.5) becomes
        // (0, 0.4, 0).
        return offset.m_82492_(0.5, 0.5, 0.5);
    }

    public BlockPos getPos() {
        return ftwaddon$self().m_58899_();
    }

    public void invalidateNodeCache() {
        ftwaddon$nodes().invalidateCache();
    }

    /**
     * nodeId is ignored here and in getNetwork, so all nodes of this connector share one network.
     */
    public void setNetwork(int nodeId, EnergyNetwork energyNetwork) {
        ftwaddon$nodes().setNetwork(energyNetwork);
    }

    public EnergyNetwork getNetwork(int nodeId) {
        return ftwaddon$nodes().getNetwork();
    }

    public ConnectorType getConnectorType() {
        return ConnectorType.Small;
    }

    public int getMaxWireLength() {
        return FTWADDON_MAX_WIRE_LENGTH;
    }

    public int getNodeCount() {
        return FTWADDON_NODE_COUNT;
    }

    // ---------------------------------------------------------------- save/load

    @Inject(method = "writeCustomNBT", at = @At("TAIL"), remap = false)
    private void ftwaddon$writeNodes(CompoundTag nbt, boolean descPacket, CallbackInfo ci) {
        ftwaddon$nodes().write(nbt);
    }

    @Inject(method = "readCustomNBT", at = @At("TAIL"), remap = false)
    private void ftwaddon$readNodes(CompoundTag nbt, boolean descPacket, CallbackInfo ci) {
        // Runs after IE has read its own data, from the same tag the write injection filled.
        ftwaddon$nodes().read(nbt);
    }

    // ---------------------------------------------------------------- energy bridge

    @Inject(method = "tickServer", at = @At("TAIL"), remap = false)
    private void ftwaddon$bridgeEnergy(CallbackInfo ci) {
        Level level = ftwaddon$self().m_58904_();
        // Energy is only exchanged on the server; a client level returns here.
        if(level == null || level.f_46443_) return;
        awakeNetwork(level);
        // No valid network: nothing to exchange.
        EnergyNetwork net = ftwaddon$nodes().getNetwork();
        if(net == null || !net.isValid()) return;

        EnergyTransferHandler.EnergyConnector ie = ftwaddon$ie();
        ConnectionPoint cp = new ConnectionPoint(ftwaddon$self().m_58899_(), 0);

        // IE power into the network, limited by the network's free buffer space.
        if(ie.isSource(cp)) {
            // Free space in the network buffer, never negative: a max of 1000 with 700 stored
            // gives 300.
            int headroom = Math.max(0, net.getMaxBuff() - net.getBuff());
            int want = Math.min(Math.min(ie.getAvailableEnergy(), headroom), NativeRates.caNodeInput());
            if(want > 0) {
                // The trial push with the flag set gives what the network would accept. Only that
                // much is then extracted from IE and pushed for real, so IE is never drained of
                // energy the network would refuse.
                int flow = net.push(want, true);
                if(flow > 0) {
                    ie.extractEnergy(flow);
                    net.push(flow);
                }
            }
        }
        // Network power into IE, as much as the network grants.
        if(ie.isSink(cp)) {
            // The request is capped by the configured output rate. The network is asked how much
            // it can grant, and only that amount is pulled and given to IE.
            int want = Math.min(ie.getRequestedEnergy(), NativeRates.caNodeOutput());
            if(want > 0) {
                int demand = net.demand(want);
                if(demand > 0) {
                    int flow = net.pull(demand);
                    if(flow > 0) ie.insertEnergy(flow);
                }
            }
        }
    }
}
