/*
 * Mixed into CNA's electrical connector so it also serves as a CA wire node with four node slots,
 * stored in a lazily created FtwWireNodes that saves under its own NBT prefix after CNA's own
 * data. All four slots share one network, since the node index is ignored when setting or reading
 * it. Each server tick, after CNA's own tick, the connector casts itself to an IE energy connector
 * and moves energy across: when that face is a source it pushes into the CA network, when it is a
 * sink it pulls from it, both capped by NativeRates.
 */
package com.bellalix.ftwaddon.mixin;

import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;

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

import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets a Create: New Age electrical connector act as a CA wire node and moves
 * energy between its IE energy connector face and the CA network every
 * server tick.
 */
@Mixin(AbstractElectricalConnector.class)
public abstract class MixinCnaConnectorAsCaNode implements IWireNode {

    /**
     * Fixed node count, passed to the store and reported by getNodeCount.
     */
    @Unique
    private static final int FTWADDON_NODE_COUNT = 4;
    @Unique
    private static final int FTWADDON_MAX_WIRE_LENGTH = 32;
    /**
     * Key prefix for node data in NBT, passed to the store.
     */
    @Unique
    private static final String FTWADDON_NBT_PREFIX = "ftwaddon_node";

    @Unique
    private FtwWireNodes ftwaddon$caNodeStore;

    @Unique
    private BlockEntity ftwaddon$caSelf() {
        return (BlockEntity) (Object) this;
    }

    @Unique
    private FtwWireNodes ftwaddon$caNodes() {
        // Created lazily on first use.
        if (ftwaddon$caNodeStore == null) {
            // Lazy creation means read, write and tick may each be the first caller.
            ftwaddon$caNodeStore = new FtwWireNodes(ftwaddon$caSelf(), FTWADDON_NODE_COUNT, FTWADDON_NBT_PREFIX);
        }
        return ftwaddon$caNodeStore;
    }

    @Unique
    private EnergyTransferHandler.EnergyConnector ftwaddon$caEnergyFace() {
        // The cast assumes the CNA connector also implements IE's EnergyConnector.
        return (EnergyTransferHandler.EnergyConnector) (Object) this;
    }

    public IWireNode getWireNode(int node) {
        return ftwaddon$caNodes().getWireNode(node);
    }

    public LocalNode getLocalNode(int node) {
        return ftwaddon$caNodes().getLocalNode(node);
    }

    public void setNode(int node, int receiver, BlockPos pos, WireType wireType) {
        ftwaddon$caNodes().setNode(node, receiver, pos, wireType);
    }

    public void removeNode(int node, boolean dropSpool) {
        ftwaddon$caNodes().removeNode(node, dropSpool);
    }

    @Override
    public Vec3 getNodeOffset(int node) {
        // CNA's connection point is corner-relative; subtracting 0.5 gives the centre-relative
        // offset CA nodes use.
        return ((AbstractElectricalConnector) (Object) this).getConnectionPoint()
                .subtract(0.5, 0.5, 0.5);
    }

    public BlockPos getPos() {
        return ftwaddon$caSelf().getBlockPos();
    }

    public void invalidateNodeCache() {
        ftwaddon$caNodes().invalidateCache();
    }

    public void setNetwork(int node, EnergyNetwork network) {
        // The node index is ignored, so all four slots join one network.
        ftwaddon$caNodes().setNetwork(network);
    }

    public EnergyNetwork getNetwork(int node) {
        return ftwaddon$caNodes().getNetwork();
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

    @Inject(method = "write", at = @At("TAIL"), remap = false)
    private void ftwaddon$caWriteNodes(CompoundTag nbt, boolean client, CallbackInfo ci) {
        // At TAIL the node data is appended after CNA's own fields; the client flag is ignored, so
        // client syncs carry the nodes too.
        ftwaddon$caNodes().write(nbt);
    }

    @Inject(method = "read", at = @At("TAIL"), remap = false)
    private void ftwaddon$caReadNodes(CompoundTag nbt, boolean client, CallbackInfo ci) {
        ftwaddon$caNodes().read(nbt);
    }

    @Inject(method = "serverTick", at = @At("TAIL"), remap = false)
    private void ftwaddon$caBridgeEnergy(CallbackInfo ci) {
        Level level = ftwaddon$caSelf().getLevel();
        if (level == null || level.isClientSide) return;
        awakeNetwork(level);
        EnergyNetwork network = ftwaddon$caNodes().getNetwork();
        if (network == null || !network.isValid()) return;
        EnergyTransferHandler.EnergyConnector face = ftwaddon$caEnergyFace();
        // The connector's IE connection point, index 0.
        ConnectionPoint cp = new ConnectionPoint(ftwaddon$caSelf().getBlockPos(), 0);
        if (face.isSource(cp)) {
            // Example: space 300, peer offers 500, rate 200 gives want 200.
            int space = Math.max(0, network.getMaxBuff() - network.getBuff());
            int want = Math.min(face.getAvailableEnergy(), space);
            want = Math.min(want, NativeRates.caNodeInput());
            if (want > 0) {
                // Realize only what was accepted. Extracting the full peer offer
                // before a capped push creates or destroys energy.
                int accepted = network.push(want, true);
                if (accepted > 0) {
                    face.extractEnergy(accepted);
                    network.push(accepted);
                }
            }
        }
        if (face.isSink(cp)) {
            // Example: the peer requests 400 and the rate is 250, so 250 is demanded.
            int want = Math.min(face.getRequestedEnergy(), NativeRates.caNodeOutput());
            if (want > 0) {
                // The demand result bounds the pull, and only what the pull returns is inserted
                // into the peer.
                int produced = network.demand(want);
                if (produced > 0) {
                    int pulled = network.pull(produced);
                    if (pulled > 0) face.insertEnergy(pulled);
                }
            }
        }
    }
}
