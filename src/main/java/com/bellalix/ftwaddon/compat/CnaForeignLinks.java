package com.bellalix.ftwaddon.compat;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;
import org.antarcticgardens.cna.content.electricity.wire.WireType;

/**
 * Helpers for wires between a CNA connector and a foreign block: telling foreign ends
 * apart, registering and removing such links, and dropping them when a connector goes away.
 */
public final class CnaForeignLinks {

    /**
     * Keys in CNA's wire item namespace, so messages for foreign links read the same as for CNA's
     * own wires.
     */
    public static final String MESSAGE_CONNECTED = "item.create_new_age.wire.message.connected";
    public static final String MESSAGE_ALREADY_CONNECTED = "item.create_new_age.wire.message.already_connected";
    public static final String MESSAGE_TOO_FAR = "item.create_new_age.wire.message.too_far";
    public static final String BOUND_KEY = "boundTo";

    private CnaForeignLinks() { }

    public static boolean isForeignWireEnd(BlockEntity blockEntity) {
        return blockEntity instanceof FtwCnaWirePeer;
    }

    public static Vec3 anchorOf(BlockEntity blockEntity) {
        return blockEntity instanceof FtwCnaWirePeer peer ? peer.ftwaddon$wireAnchor() : null;
    }

    /**
     * Every connector passed here must implement FtwConnectorPositions, or the cast throws. Writes
     * go straight into the connector's live map.
     */
    private static Map<BlockPos, WireType> positions(AbstractElectricalConnector cna) {
        return ((FtwConnectorPositions) cna).ftwaddon$livePositions();
    }

    /** Registers a foreign link on CNA's side only. Returns false if it was already there. */
    public static boolean link(AbstractElectricalConnector cna, BlockPos raw, WireType type) {
        // A duplicate link returns false and leaves the map and the stored wire type unchanged.
        if (cna.isConnected(raw)) return false;
        positions(cna).put(raw.m_7949_(), type);
        // Same marking as FtwWireNodes.markChanged, done only on the server. On a client the map
        // is updated but nothing is marked.
        if (cna.m_58904_() instanceof ServerLevel server) {
            cna.m_6596_();
            server.m_7726_().m_8450_(cna.m_58899_());
        }
        return true;
    }

    /**
     * Removes a foreign link on CNA's side and, on the server, drops its wire item at
     * {@code wirePos}. Does nothing if the link is not there.
     */
    public static void unlink(AbstractElectricalConnector cna, BlockPos raw, WireType type,
            Level level, BlockPos wirePos) {
        // A missing link returns before anything is dropped, so unlinking twice never drops two
        // items.
        if (positions(cna).remove(raw) == null) return;
        if (level instanceof ServerLevel server) {
            cna.m_6596_();
            server.m_7726_().m_8450_(cna.m_58899_());
            // One wire item of the link's type, only on the server, so a client-side unlink drops
            // nothing.
            Containers.m_19010_(level, wirePos, NonNullList.m_122783_(
                    ItemStack.f_41583_, type.getDroppedItem()));
        }
    }

    /** Drops every foreign wire held by a connector going away. */
    public static void dropAll(AbstractElectricalConnector cna, Level level) {
        // Iterates a copy because unlink removes entries from the positions map during the loop.
        for (var entry : List.copyOf(cna.getConnectorPositions().entrySet())) {
            BlockPos raw = entry.getKey();
            // Only ends whose block entity is a foreign wire peer are handled here; all other
            // entries are left in place.
            if (!level.m_46749_(raw) || !isForeignWireEnd(level.m_7702_(raw))) continue;
            // The item drops at the connector's own position, not at the far end.
            unlink(cna, raw, entry.getValue(), level, cna.m_58899_());
        }
    }

    public static void playBoundSound(Entity entity) {
        entity.m_5496_(SoundEvents.f_12087_, 1.0f, 1.0f);
    }

    public static void playUnboundSound(Entity entity) {
        entity.m_5496_(SoundEvents.f_12033_, 1.0f, 1.0f);
    }
}
