// Stand-in for Immersive Engineering's NetHandlerCapability: the level capability holding its wire network.
package blusunrize.immersiveengineering.api.wires;

import net.minecraftforge.common.capabilities.Capability;

public final class NetHandlerCapability {
    public static final Capability<GlobalWireNetwork> NET_CAPABILITY = new Capability<>("immersiveengineering:wire_network");

    private NetHandlerCapability() {}
}
