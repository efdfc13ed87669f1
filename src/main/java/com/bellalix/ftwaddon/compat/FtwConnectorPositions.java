package com.bellalix.ftwaddon.compat;

import java.util.Map;

import net.minecraft.core.BlockPos;

import org.antarcticgardens.cna.content.electricity.wire.WireType;

/**
 * Exposes the live map behind a CNA connector's wire positions, so foreign links can be
 * added to and removed from it directly.
 */
public interface FtwConnectorPositions {

    /**
     * Returns the map itself, so writes change the connector's state directly.
     */
    Map<BlockPos, WireType> ftwaddon$livePositions();
}
