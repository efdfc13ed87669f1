package com.bellalix.ftwaddon.compat;

import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.WireType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Marks an Immersive Engineering block entity that a CNA wire may end on, and gives the
 * point where that wire attaches.
 */
public interface FtwCnaWirePeer {

    /**
     * Where a wire attaches to this block, relative to its position: IE's connection offset
     * for connection point 0 with a copper wire.
     */
    default Vec3 ftwaddon$wireAnchor() {
        // Implementers must be both a BlockEntity and an IImmersiveConnectable, or these casts
        // throw. The anchor always uses point 0 and copper, whatever wire is attached.
        BlockPos pos = ((BlockEntity) this).m_58899_();
        ConnectionPoint point = new ConnectionPoint(pos, 0);
        return ((IImmersiveConnectable) this).getConnectionOffset(point, point, WireType.COPPER);
    }
}
