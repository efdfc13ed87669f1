package com.bellalix.ftwaddon.mixin;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;

import com.bellalix.ftwaddon.compat.CnaForeignLinks;
import com.bellalix.ftwaddon.compat.FtwCnaWirePeer;
import com.bellalix.ftwaddon.compat.FtwIeWireHost;
import com.bellalix.ftwaddon.compat.IeWireNetworks;
import com.bellalix.ftwaddon.compat.NativeRates;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;
import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorBlock;
import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorMode;
import org.antarcticgardens.cna.content.electricity.wire.WireType;
import org.antarcticgardens.esl.energy.EnergyStorage;
import org.antarcticgardens.esl.transaction.Transaction;
import org.antarcticgardens.esl.transaction.TransactionContext;
import org.antarcticgardens.esl.transaction.TransactionUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes a CNA electrical connector an endpoint on Immersive Engineering's
 * wire network.
 *
 * @see FtwIeWireHost
 */
@Mixin(AbstractElectricalConnector.class)
public abstract class MixinCnaConnectorAsIe
        implements IImmersiveConnectable, EnergyTransferHandler.EnergyConnector, FtwIeWireHost {

    /** The only connection point a connector offers. */
    private static final int FTWADDON_CP_INDEX = 0;

    /** Whether this connector is registered with the IE network. */
    @Unique
    private boolean ftwaddon$ieRegistered;

    /** Log lines are only written when the situation changes; see {@code ftwaddon$note}. */
    @Unique
    private static final org.slf4j.Logger ftwaddon$LOGGER =
            org.slf4j.LoggerFactory.getLogger("ftwaddon");
    @Unique
    private String ftwaddon$lastSituation;

    /**
     * The mixin's own instance viewed as the connector class it is applied to.
     */
    private AbstractElectricalConnector ftwaddon$self() {
        return (AbstractElectricalConnector) (Object) this;
    }

    private Level ftwaddon$level() {
        return ((BlockEntity) (Object) this).m_58904_();
    }

    /** Registers with the IE network once the saved state has been read. */
    @Inject(method = "read", at = @At("TAIL"), remap = false)
    private void ftwaddon$registerOnRead(net.minecraft.nbt.CompoundTag tag, boolean client, CallbackInfo ci) {
        Level level = ftwaddon$level();
        if (level == null) {
            return;
        }
        // read can run before a level is attached; then this returns unregistered and the first
        // server tick registers instead.
        IeWireNetworks.onChunkLoad(this, level);
        ftwaddon$ieRegistered = true;
    }

    /**
     * Second registration path, covering a read that found no level. The flag makes it a one-time
     * call.
     */
    @Inject(method = "serverTick", at = @At("TAIL"), remap = false)
    private void ftwaddon$registerOnFirstTick(CallbackInfo ci) {
        if (ftwaddon$ieRegistered) {
            return;
        }
        Level level = ftwaddon$level();
        if (level == null || level.f_46443_) {
            return;
        }
        IeWireNetworks.onChunkLoad(this, level);
        ftwaddon$ieRegistered = true;
    }

    /**
     * Services the wires from this connector to foreign (non-CNA) ends: drops
     * links whose end no longer accepts a CNA wire and moves energy to and from
     * IE energy connectors.
     */
    @Inject(method = "serverTick", at = @At("TAIL"), remap = false)
    private void ftwaddon$tickForeignLinks(CallbackInfo ci) {
        // Both serverTick hooks sit at TAIL; this one runs whether or not the registration hook
        // returned early.
        Level level = ftwaddon$level();
        if (level == null || level.f_46443_) {
            return;
        }

        AbstractElectricalConnector self = ftwaddon$self();

        // Iterates over a snapshot of the entries, so the loop is unaffected if links are added or
        // dropped while it runs.
        for (java.util.Map.Entry<BlockPos, WireType> link : List.copyOf(self.getConnectorPositions().entrySet())) {
            BlockPos peerPos = link.getKey();

            // Unloaded ends are skipped and picked up again once their chunk loads.
            if (!level.m_46749_(peerPos)) {
                continue;
            }

            // An empty position yields null, which fails the FtwCnaWirePeer check below and
            // unlinks the wire.
            BlockEntity peer = level.m_7702_(peerPos);
            // Wires between two CNA connectors are run by CNA itself.
            if (peer instanceof AbstractElectricalConnector) {
                continue;
            }

            if (!(peer instanceof FtwCnaWirePeer)) {
                CnaForeignLinks.unlink(self, peerPos, link.getValue(), level, peerPos);
                continue;
            }

            // Peers that accept a CNA wire but are not IE energy connectors keep the link and move
            // no energy.
            if (peer instanceof EnergyTransferHandler.EnergyConnector energyPeer) {
                ftwaddon$moveEnergy(energyPeer, peerPos, link.getValue());
            }
        }
    }

    /**
     * Moves energy between this connector's storage and an IE energy connector
     * at the far end of a wire. Inbound is tried first, then outbound; if
     * neither applies, the reason is logged.
     */
    private void ftwaddon$moveEnergy(EnergyTransferHandler.EnergyConnector peer, BlockPos peerPos,
                                     WireType type) {
        // The peer is addressed at connection point index 0, the same index this connector uses.
        ConnectionPoint peerPoint = new ConnectionPoint(peerPos, FTWADDON_CP_INDEX);
        String peerName = peer.getClass().getSimpleName();

        // Per-tick limit of the wire type and the loss over the distance between both ends.
        int budget = NativeRates.wireBudget(type);
        double loss = NativeRates.loss(ftwaddon$self().m_58899_(), peerPos);

        EnergyStorage sink = ftwaddon$absorbingStorage();
        // Inbound wins: whenever a sink exists and the peer is a source, every path returns, so
        // outbound is not tried that tick.
        if (sink != null && peer.isSource(peerPoint)) {
            int offered = peer.getAvailableEnergy();
            // Fall back to the peer's own energy capability when it offers nothing as a connector.
            boolean fromFace = false;
            if (offered <= 0) {
                offered = ftwaddon$faceOffer(peerPos);
                fromFace = offered > 0;
            }
            // The budget caps both sources alike. Example: face offers 5000, budget 2048 gives an
            // offer of 2048.
            offered = Math.min(offered, budget);
            if (offered <= 0) {
                ftwaddon$note("in-empty:" + ftwaddon$key(sink) + ':' + peerName,
                        peerName + " is a source but offers 0 from either buffer; sink "
                                + ftwaddon$describe(sink));
                return;
            }
            // Only what survives the loss is put in; the peer pays for it, loss included, below.
            int offer = NativeRates.affordableShare(offered, loss);
            long accepted = ftwaddon$commit(ctx -> sink.insert(offer, ctx));
            if (accepted <= 0) {
                ftwaddon$note("in-full:" + ftwaddon$key(sink) + ':' + peerName,
                        "sink " + ftwaddon$describe(sink) + " took none of the "
                                + offered + " offered by " + peerName);
                return;
            }
            // The peer pays for what was accepted plus loss, but never more than it offered.
            int drawn = Math.min(offered, NativeRates.payFor((int) accepted, loss));
            // Draws from the same buffer the offer was measured from.
            if (fromFace) {
                ftwaddon$drawFace(peerPos, drawn);
            } else {
                peer.extractEnergy(drawn);
            }
            ftwaddon$note("in-ok:" + ftwaddon$key(sink) + ':' + peerName,
                    "taking " + accepted + " per tick from " + peerName
                            + (fromFace ? "'s face buffer" : "") + " into " + ftwaddon$describe(sink));
            return;
        }

        EnergyStorage source = ftwaddon$sourceStorage();
        if (source != null && peer.isSink(peerPoint)) {
            int available = getAvailableEnergy();
            // Smallest of what the peer requests, what this side can give and the wire budget.
            int amount = Math.min(Math.min(peer.getRequestedEnergy(), available), budget);
            // Leave enough in the source to cover the loss.
            amount = Math.min(amount, NativeRates.affordableShare(available, loss));
            if (amount <= 0) {
                ftwaddon$note("out-empty:" + ftwaddon$key(source) + ':' + peerName,
                        "source " + ftwaddon$describe(source) + " has nothing to give (" + peerName
                                + " wants " + peer.getRequestedEnergy() + ")");
                return;
            }
            // The consumer gets the full amount; the source pays it plus loss.
            int paid = NativeRates.payFor(amount, loss);
            peer.insertEnergy(amount);
            ftwaddon$commit(ctx -> source.extract(paid, ctx));
            ftwaddon$note("out-ok:" + ftwaddon$key(source) + ':' + peerName,
                    "giving " + amount + " per tick from " + ftwaddon$describe(source) + " to " + peerName);
            return;
        }

        // Neither direction applies; log why, so an idle link explains itself.
        int offers = peer.getAvailableEnergy();
        int wants = peer.getRequestedEnergy();
        // The key includes whether the peer offers or wants, so a peer that starts offering or
        // wanting logs a new line.
        ftwaddon$note("idle:" + ftwaddon$mode() + ':' + ftwaddon$key(sink) + ':' + ftwaddon$key(source)
                        + ':' + peerName + ':' + (offers > 0) + ':' + (wants > 0),
                "idle: mode=" + ftwaddon$mode()
                        + " mounted=" + ftwaddon$describe(ftwaddon$storage())
                        + " port=" + ftwaddon$describe(ftwaddon$importPort())
                        + " peer=" + peerName + " source=" + peer.isSource(peerPoint)
                        + " sink=" + peer.isSink(peerPoint) + " offers=" + offers + " wants=" + wants);
    }

    /** What the peer's energy capability could give, measured by a simulated extraction. */
    private int ftwaddon$faceOffer(BlockPos peerPos) {
        IEnergyStorage face = ftwaddon$faceStorage(peerPos);
        // A simulated extraction with no upper bound: it reports what the capability would give
        // and moves nothing.
        return face == null ? 0 : face.extractEnergy(Integer.MAX_VALUE, true);
    }

    private void ftwaddon$drawFace(BlockPos peerPos, int amount) {
        IEnergyStorage face = ftwaddon$faceStorage(peerPos);
        if (face != null) {
            // This extraction is real. It goes to the first giving capability at that moment,
            // which may differ from the one probed.
            face.extractEnergy(amount, false);
        }
    }

    /**
     * The first energy capability of the block at {@code peerPos}, on any side,
     * that can currently give energy, or {@code null}.
     */
    private IEnergyStorage ftwaddon$faceStorage(BlockPos peerPos) {
        Level level = ftwaddon$level();
        if (level == null) {
            return null;
        }
        BlockEntity peer = level.m_7702_(peerPos);
        if (peer == null) {
            return null;
        }
        // Sides are tried in Direction.values() order, and the first giving one wins.
        for (Direction face : Direction.values()) {
            IEnergyStorage storage = ftwaddon$faceStorage(peer, face);
            if (storage != null) {
                return storage;
            }
        }
        // Then the unsided capability.
        return ftwaddon$faceStorage(peer, null);
    }

    private IEnergyStorage ftwaddon$faceStorage(BlockEntity peer, Direction face) {
        IEnergyStorage storage = peer.getCapability(ForgeCapabilities.ENERGY, face).orElse(null);
        if (storage == null || !storage.canExtract()) {
            return null;
        }
        // A capability that can extract but currently holds nothing counts as absent.
        return storage.extractEnergy(Integer.MAX_VALUE, true) > 0 ? storage : null;
    }

    /** Removes the IE entry and all foreign links when the connector is removed. */
    @Inject(method = "remove(Lnet/minecraft/world/level/Level;)V", at = @At("HEAD"), remap = false)
    private void ftwaddon$unregisterFromIeNetwork(Level level, CallbackInfo ci) {
        // With no level, only the flag is reset.
        if (level != null) {
            IeWireNetworks.remove(this, level);
            CnaForeignLinks.dropAll(ftwaddon$self(), level);
        }
        ftwaddon$ieRegistered = false;
    }

    /** Takes the endpoint out of the IE network when its chunk unloads. */
    @Override
    public void ftwaddon$onChunkUnload() {
        IeWireNetworks.onChunkUnload(this, ftwaddon$level());
        // Clearing the flag lets the tick hook register again if this entity ticks after the
        // unload.
        ftwaddon$ieRegistered = false;
    }

    @Override
    public boolean canConnect() {
        return true;
    }

    @Override
    public BlockPos getConnectionMaster(
            blusunrize.immersiveengineering.api.wires.WireType cableType,
            blusunrize.immersiveengineering.api.TargetingInfo target) {
        // Every wire end on this connector uses the connector itself as master.
        return ((BlockEntity) (Object) this).m_58899_();
    }

    public boolean canConnectCable(
            blusunrize.immersiveengineering.api.wires.WireType cableType,
            ConnectionPoint target,
            Vec3i offset) {
        // Only IE wire types that carry energy may attach.
        return cableType instanceof EnergyTransferHandler.IEnergyWire;
    }

    /**
     * Nothing is recorded on this side when IE connects a cable.
     */
    public void connectCable(
            blusunrize.immersiveengineering.api.wires.WireType cableType,
            ConnectionPoint target,
            IImmersiveConnectable other,
            ConnectionPoint otherTarget) {
    }

    @Override
    public ConnectionPoint getTargetedPoint(
            blusunrize.immersiveengineering.api.TargetingInfo info,
            Vec3i offset) {
        return new ConnectionPoint(((BlockEntity) (Object) this).m_58899_(), FTWADDON_CP_INDEX);
    }

    public void removeCable(Connection connection, ConnectionPoint attachedPoint) {
        // IE calls this on cable removal; the block entity is only marked dirty.
        ((BlockEntity) (Object) this).m_6596_();
    }

    @Override
    public Vec3 getConnectionOffset(
            ConnectionPoint here,
            ConnectionPoint other,
            blusunrize.immersiveengineering.api.wires.WireType type) {
        // Every IE wire ends at the offset of the connector's own getConnectionPoint, whatever the
        // other end.
        return ftwaddon$self().getConnectionPoint();
    }

    public Collection<ConnectionPoint> getConnectionPoints() {
        // The single connection point this connector offers.
        return ImmutableList.of(new ConnectionPoint(((BlockEntity) (Object) this).m_58899_(), FTWADDON_CP_INDEX));
    }

    public BlockPos getPosition() {
        return ((BlockEntity) (Object) this).m_58899_();
    }

    public boolean isProxy() {
        // The connector is a real endpoint, not a proxy.
        return false;
    }

    public Collection<ResourceLocation> getRequestedHandlers() {
        // Only IE's energy handler is requested for this endpoint.
        return ImmutableList.of(EnergyTransferHandler.ID);
    }

    /** The storage this connector is mounted against, or {@code null}. */
    private EnergyStorage ftwaddon$storage() {
        Level level = ftwaddon$level();
        if (level == null || level.f_46443_) {
            return null;
        }
        return EnergyStorage.findForBlock(
                level, ftwaddon$self().getSupportingBlockPos(), ftwaddon$self().getFacing());
    }

    /** The mounted storage energy is taken from, or {@code null} unless PULL. */
    private EnergyStorage ftwaddon$sourceStorage() {
        EnergyStorage storage = ftwaddon$storage();
        // Only a PULL connector gives power to the wire, and only from a storage that supports
        // extraction.
        return storage != null && ftwaddon$mode() == ElectricalConnectorMode.PULL
                && storage.supportsExtraction() ? storage : null;
    }

    /** The mounted storage energy is put into, or {@code null} unless INERT. */
    private EnergyStorage ftwaddon$sinkStorage() {
        EnergyStorage storage = ftwaddon$storage();
        // Only an INERT connector takes power from the wire, and only into a storage that supports
        // insertion.
        return storage != null && ftwaddon$mode() == ElectricalConnectorMode.INERT
                && storage.supportsInsertion() ? storage : null;
    }

    /**
     * Where power taken from the wire lands: the mounted sink when there is
     * one, otherwise, in INERT mode, a storage at the connector's own position
     * if that differs from the mounted storage.
     */
    private EnergyStorage ftwaddon$absorbingStorage() {
        EnergyStorage mounted = ftwaddon$sinkStorage();
        if (mounted != null) {
            return mounted;
        }
        if (ftwaddon$mode() != ElectricalConnectorMode.INERT) {
            return null;
        }
        EnergyStorage port = ftwaddon$importPort();
        // Reference comparison: the port is dropped when it is the very object found as the
        // mounted storage.
        return port == ftwaddon$storage() ? null : port;
    }

    /** A storage found at the connector's own position, or {@code null}. */
    private EnergyStorage ftwaddon$importPort() {
        Level level = ftwaddon$level();
        if (level == null || level.f_46443_) {
            return null;
        }
        // A null direction asks for the storage without a side.
        return EnergyStorage.findForBlock(level, ((BlockEntity) (Object) this).m_58899_(), null);
    }

    private ElectricalConnectorMode ftwaddon$mode() {
        net.minecraft.world.level.block.state.BlockState state = ftwaddon$self().m_58900_();
        // A block state without the MODE property is treated as INERT.
        if (!state.m_61138_(ElectricalConnectorBlock.MODE)) {
            return ElectricalConnectorMode.INERT;
        }
        return state.m_61143_(ElectricalConnectorBlock.MODE);
    }

    @Override
    public boolean isSource(ConnectionPoint cp) {
        // The single connection point makes cp irrelevant; direction follows mode and mounted
        // storage only.
        return ftwaddon$sourceStorage() != null;
    }

    @Override
    public boolean isSink(ConnectionPoint cp) {
        return ftwaddon$sinkStorage() != null;
    }

    @Override
    public int getAvailableEnergy() {
        EnergyStorage storage = ftwaddon$sourceStorage();
        if (storage == null) {
            return 0;
        }
        // Capped at what an int can carry.
        long stored = Math.max(0, storage.getStoredEnergy());
        long ask = Math.min(stored, Integer.MAX_VALUE);
        if (ask <= 0) {
            return 0;
        }
        // Where possible, measure what would actually move rather than trusting the stored figure.
        return (int) (ftwaddon$probeable(storage) ? ftwaddon$probe(storage, true, ask) : ask);
    }

    @Override
    public int getRequestedEnergy() {
        EnergyStorage storage = ftwaddon$sinkStorage();
        if (storage == null) {
            return 0;
        }
        // Overfilled storages clamp to 0. Example: capacity 1000, stored 1200 gives 0 requested.
        long space = Math.max(0, storage.getCapacity() - storage.getStoredEnergy());
        long ask = Math.min(space, Integer.MAX_VALUE);
        if (ask <= 0) {
            return 0;
        }
        return (int) (ftwaddon$probeable(storage) ? ftwaddon$probe(storage, false, ask) : ask);
    }

    @Override
    public void insertEnergy(int amount) {
        EnergyStorage storage = ftwaddon$sinkStorage();
        if (storage != null && amount > 0) {
            // The amount actually inserted is not reported back to IE.
            ftwaddon$commit(ctx -> storage.insert(amount, ctx));
        }
    }

    @Override
    public void extractEnergy(int amount) {
        EnergyStorage storage = ftwaddon$sourceStorage();
        if (storage != null && amount > 0) {
            ftwaddon$commit(ctx -> storage.extract(amount, ctx));
        }
    }

    public void onEnergyPassedThrough(double amount) {
        // Nothing to do: no loss is charged here.
    }

    /**
     * Commits and returns what the operation reports as moved. close runs even if the operation
     * throws.
     */
    private long ftwaddon$commit(java.util.function.ToLongFunction<TransactionContext> operation) {
        // Nests inside an already open transaction, otherwise opens an outer one.
        Transaction transaction = TransactionUtil.openOuterOrNested();
        try {
            long moved = operation.applyAsLong(transaction);
            transaction.commit();
            return moved;
        } finally {
            transaction.close();
        }
    }

    /**
     * How much would move. The transaction is aborted rather than committed,
     * so nothing actually moves.
     */
    private long ftwaddon$probe(EnergyStorage storage, boolean takeSide, long max) {
        Transaction transaction = TransactionUtil.openOuterOrNested();
        try {
            long moved = takeSide ? storage.extract(max, transaction) : storage.insert(max, transaction);
            // Abort must come before close so the simulated transfer is rolled back.
            transaction.abort();
            return moved;
        } finally {
            transaction.close();
        }
    }

    /** Only storages that both take and give energy are probed with a simulated transfer. */
    private boolean ftwaddon$probeable(EnergyStorage storage) {
        // A storage that only takes or only gives is not probed.
        return storage.supportsInsertion() && storage.supportsExtraction();
    }

    /** Logs when the situation changes, so a dead link explains itself in a line. */
    private void ftwaddon$note(String key, String line) {
        // Only the last key is remembered, one per connector. Two peers that alternate keep
        // logging, while a repeat of one situation is silent.
        if (key.equals(ftwaddon$lastSituation)) {
            return;
        }
        ftwaddon$lastSituation = key;
        ftwaddon$LOGGER.info("ftwaddon: CNA connector at {} {}", ((BlockEntity) (Object) this).m_58899_(), line);
    }

    private static String ftwaddon$key(EnergyStorage storage) {
        // Two storages of the same class share a key.
        return storage == null ? "none" : storage.getClass().getSimpleName();
    }

    private static String ftwaddon$describe(EnergyStorage storage) {
        if (storage == null) {
            return "none";
        }
        return ftwaddon$key(storage) + "[" + storage.getStoredEnergy() + '/' + storage.getCapacity()
                + " takes=" + storage.supportsInsertion() + " gives=" + storage.supportsExtraction() + ']';
    }
}
