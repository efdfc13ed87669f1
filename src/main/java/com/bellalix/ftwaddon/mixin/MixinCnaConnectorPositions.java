/*
 * Exposes the CNA connector's private connectorPositions map through the FtwConnectorPositions
 * interface, so code outside the connector can read and change its wire ends, keyed by far-end
 * position.
 */
package com.bellalix.ftwaddon.mixin;

import com.bellalix.ftwaddon.compat.FtwConnectorPositions;

import net.minecraft.core.BlockPos;

import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;
import org.antarcticgardens.cna.content.electricity.wire.WireType;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractElectricalConnector.class)
public abstract class MixinCnaConnectorPositions implements FtwConnectorPositions {

    @Accessor(value = "connectorPositions", remap = false)
    public abstract java.util.Map<BlockPos, WireType> ftwaddon$rawPositions();

    @Override
    public java.util.Map<BlockPos, WireType> ftwaddon$livePositions() {
        // Returns the field's own map object, not a copy, so edits made through it change the
        // connector's links directly.
        return ftwaddon$rawPositions();
    }
}
