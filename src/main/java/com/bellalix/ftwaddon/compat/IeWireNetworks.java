/*
 * Wraps Immersive Engineering's connector helper calls for chunk load, chunk unload and removal.
 * It also answers whether a direct wire joins two connection points. Callers can use all of these
 * in levels that lack IE's network capability.
 */
package com.bellalix.ftwaddon.compat;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.ConnectorBlockEntityHelper;
import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.LocalWireNetwork;
import blusunrize.immersiveengineering.api.wires.NetHandlerCapability;

import java.util.Collection;

import net.minecraft.world.level.Level;

/**
 * IE wire-network lifecycle calls, each skipped when the level has no
 * {@link NetHandlerCapability}.
 */
public final class IeWireNetworks {

    private IeWireNetworks() { }

    public static boolean present(Level level) {
        // A null level counts as having no network, so every method here does nothing or returns
        // false for it.
        return level != null && level.getCapability(NetHandlerCapability.NET_CAPABILITY).isPresent();
    }

    public static void onChunkLoad(IImmersiveConnectable connector, Level level) {
        if (present(level)) ConnectorBlockEntityHelper.onChunkLoad(connector, level);
    }

    public static void onChunkUnload(IImmersiveConnectable connector, Level level) {
        if (present(level)) {
            ConnectorBlockEntityHelper.onChunkUnload(GlobalWireNetwork.getNetwork(level), connector);
        }
    }

    public static void remove(IImmersiveConnectable connector, Level level) {
        if (present(level)) ConnectorBlockEntityHelper.remove(level, connector);
    }

    /**
     * Whether IE's wire network holds a wire between the two connection points. Internal
     * connections do not count.
     */
    public static boolean connected(Level level, ConnectionPoint one, ConnectionPoint other) {
        if (!present(level) || one == null || other == null) return false;
        // The local network is looked up from the first point only. If that point has none, or has
        // no connection list, there is no wire.
        LocalWireNetwork net = GlobalWireNetwork.getNetwork(level).getNullableLocalNet(one);
        if (net == null) return false;
        Collection<Connection> wires = net.getConnections(one);
        if (wires == null) return false;
        for (Connection wire : wires) {
            // A wire matches when its other end, seen from one, equals other.
            if (wire.isInternal()) continue;
            if (other.equals(wire.getOtherEnd(one))) return true;
        }
        return false;
    }
}
