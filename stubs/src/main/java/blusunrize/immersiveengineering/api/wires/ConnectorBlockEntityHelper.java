// Stand-in for Immersive Engineering's ConnectorBlockEntityHelper: a connector's life in the wire network.
package blusunrize.immersiveengineering.api.wires;

import net.minecraft.world.level.Level;

public final class ConnectorBlockEntityHelper {
    private ConnectorBlockEntityHelper() {}

    public static void onChunkLoad(IImmersiveConnectable connector, Level level) {
        GlobalWireNetwork.getNetwork(level).onConnectorLoad(connector);
    }

    public static void onChunkUnload(GlobalWireNetwork network, IImmersiveConnectable connector) {
        network.onConnectorUnload(connector);
    }

    public static void remove(Level level, IImmersiveConnectable connector) {
        GlobalWireNetwork.getNetwork(level).removeConnector(connector);
    }
}
