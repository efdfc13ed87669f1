/*
 * Mixed into CA's connector block entity so each CA connector also acts as an IE wire connectable
 * and IE energy connector, with one connection point at index 0 on its own block. It joins IE's
 * wire networks at the end of its first tick, leaves them at the start of remove, and also leaves
 * on chunk unload through the FtwIeWireHost hook. The CA connector mode decides the energy
 * direction: Pull makes it an IE source drawing from CA network slot 0, Push makes it an IE sink
 * filling that network. Every energy method returns 0 or does nothing on the client or when that
 * network is missing or invalid.
 */
package com.bellalix.ftwaddon.mixin;

import blusunrize.immersiveengineering.api.TargetingInfo;
import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;

import com.bellalix.ftwaddon.compat.FtwCnaWirePeer;
import com.bellalix.ftwaddon.compat.FtwIeWireHost;
import com.bellalix.ftwaddon.compat.IeWireNetworks;
import com.google.common.collect.ImmutableList;
import com.mrh0.createaddition.blocks.connector.base.AbstractConnectorBlockEntity;
import com.mrh0.createaddition.blocks.connector.base.ConnectorMode;
import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.energy.network.EnergyNetwork;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets a CA connector join IE wire networks as an energy connector backed by
 * its CA energy network.
 *
 * <p>The connector exposes a single connection point at index 0.
 */
@Mixin(AbstractConnectorBlockEntity.class)
public abstract class MixinCaConnectorAsIe implements IImmersiveConnectable,
        EnergyTransferHandler.EnergyConnector, FtwIeWireHost, FtwCnaWirePeer {

    /**
     * The one IE connection point; the targeting, point listing and wire offset methods all use
     * this index.
     */
    private static final int FTWADDON_CP_INDEX = 0;

    private AbstractConnectorBlockEntity ftwaddon$self() {
        return (AbstractConnectorBlockEntity) (Object) this;
    }

    private Level ftwaddon$level() {
        return ((BlockEntity) (Object) this).getLevel();
    }

    /** CA's network at slot 0, or null on the client or when it is invalid. */
    private EnergyNetwork ftwaddon$liveNetwork() {
        Level level = ftwaddon$level();
        if (level == null || level.isClientSide) return null;
        // Only CA node slot 0 is bridged; other slots of the connector are ignored for IE energy.
        EnergyNetwork network = ftwaddon$self().getNetwork(0);
        return network != null && network.isValid() ? network : null;
    }

    // --- system registration -------------------------------------------------

    /** Register with IE's wire networks on the connector's first tick. */
    @Inject(method = "firstTick", at = @At("TAIL"), remap = false)
    private void ftwaddon$registerInIeNetwork(CallbackInfo ci) {
        Level level = ftwaddon$level();
        // Running at TAIL lets CA's own first-tick setup finish before the connector is announced
        // to IE.
        if (level != null) IeWireNetworks.onChunkLoad(this, level);
    }

    @Inject(method = "remove", at = @At("HEAD"), remap = false)
    private void ftwaddon$unregisterFromIeNetwork(CallbackInfo ci) {
        Level level = ftwaddon$level();
        // At HEAD the connector leaves IE's networks before CA's own removal logic runs.
        if (level != null) IeWireNetworks.remove(this, level);
    }

    @Override
    public void ftwaddon$onChunkUnload() {
        IeWireNetworks.onChunkUnload(this, ftwaddon$level());
    }

    // --- IImmersiveConnectable -----------------------------------------------

    @Override
    public boolean canConnect() {
        return true;
    }

    @Override
    public BlockPos getConnectionMaster(WireType cableType, TargetingInfo target) {
        return ((BlockEntity) (Object) this).getBlockPos();
    }

    public boolean canConnectCable(WireType cableType, ConnectionPoint target, Vec3i offset) {
        // Only IE energy wires can attach.
        return cableType instanceof EnergyTransferHandler.IEnergyWire;
    }

    public void connectCable(WireType cableType, ConnectionPoint target,
                             IImmersiveConnectable other, ConnectionPoint otherTarget) {
        // Nothing is tracked per cable.
    }

    @Override
    public ConnectionPoint getTargetedPoint(TargetingInfo info, Vec3i offset) {
        // Every targeting query resolves to the same point, so all IE wires attach to index 0.
        return new ConnectionPoint(((BlockEntity) (Object) this).getBlockPos(), FTWADDON_CP_INDEX);
    }

    public void removeCable(Connection connection, ConnectionPoint attachedPoint) {
        // Mark the block entity dirty so the change is saved.
        ((BlockEntity) (Object) this).setChanged();
    }

    @Override
    public Vec3 getConnectionOffset(ConnectionPoint here, ConnectionPoint other, WireType type) {
        // CA node offsets are centred on the block; adding 0.5 per axis turns node 0's offset into
        // a corner-relative one. The CNA mixin does the inverse by subtracting 0.5.
        return ((IWireNode) this).getNodeOffset(0).add(0.5, 0.5, 0.5);
    }

    public Collection<ConnectionPoint> getConnectionPoints() {
        return ImmutableList.of(new ConnectionPoint(((BlockEntity) (Object) this).getBlockPos(), FTWADDON_CP_INDEX));
    }

    public BlockPos getPosition() {
        return ((BlockEntity) (Object) this).getBlockPos();
    }

    public boolean isProxy() {
        return false;
    }

    public Collection<ResourceLocation> getRequestedHandlers() {
        // Only IE's energy transfer handler is requested, so IE routes no other local handler to
        // this point.
        return ImmutableList.of(EnergyTransferHandler.ID);
    }

    // --- EnergyConnector -----------------------------------------------------

    /** A Pull connector feeds IE out of the CA network. */
    @Override
    public boolean isSource(ConnectionPoint cp) {
        return ftwaddon$self().getMode() == ConnectorMode.Pull;
    }

    /** A Push connector draws IE energy into the CA network. */
    @Override
    public boolean isSink(ConnectionPoint cp) {
        return ftwaddon$self().getMode() == ConnectorMode.Push;
    }

    @Override
    public int getAvailableEnergy() {
        EnergyNetwork network = ftwaddon$liveNetwork();
        if (network == null || !isSource(null)) return 0;
        // The connector's input limit caps how much IE is offered per query.
        int want = ftwaddon$self().getMaxIn();
        // Register the demand before reading what the network can give.
        network.demand(want);
        // The second argument makes this a simulated pull, so only the amount is read; the real
        // removal happens in extractEnergy.
        return network.pull(want, true);
    }

    @Override
    public int getRequestedEnergy() {
        EnergyNetwork network = ftwaddon$liveNetwork();
        if (network == null || !isSink(null)) return 0;
        // Example: max buffer 1000 and buffer 800 give space 200, then capped by the connector's
        // output limit; the clamp stops an overfull buffer yielding a negative request.
        int space = Math.max(0, network.getMaxBuff() - network.getBuff());
        return Math.min(ftwaddon$self().getMaxOut(), space);
    }

    @Override
    public void insertEnergy(int amount) {
        EnergyNetwork network = ftwaddon$liveNetwork();
        if (network == null || amount <= 0 || !isSink(null)) return;
        // Pushes at most the output limit, so any amount IE offers beyond it is not stored.
        network.push(Math.min(amount, ftwaddon$self().getMaxOut()));
    }

    @Override
    public void extractEnergy(int amount) {
        EnergyNetwork network = ftwaddon$liveNetwork();
        if (network == null || amount <= 0 || !isSource(null)) return;
        // Mirrors getAvailableEnergy: the same input limit bounds the real pull.
        network.pull(Math.min(amount, ftwaddon$self().getMaxIn()));
    }

    public void onEnergyPassedThrough(double amount) {
    }
}
