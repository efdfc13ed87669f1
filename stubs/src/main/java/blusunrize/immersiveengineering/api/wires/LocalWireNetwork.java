// Stand-in for Immersive Engineering's LocalWireNetwork: connection points joined by wires,
// their loaded connectors, and the energy moved between them each tick.
package blusunrize.immersiveengineering.api.wires;

import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalWireNetwork {
    private final Map<ConnectionPoint, List<Connection>> connections = new LinkedHashMap<>();
    private final Map<ConnectionPoint, IImmersiveConnectable> connectors = new LinkedHashMap<>();

    void add(ConnectionPoint point, List<Connection> wires, IImmersiveConnectable connector) {
        connections.put(point, wires);
        if (connector != null) connectors.put(point, connector);
    }

    public Collection<Connection> getConnections(ConnectionPoint point) {
        return connections.get(point);
    }

    /** The loaded connector at the point, or null. */
    public IImmersiveConnectable getConnector(ConnectionPoint point) {
        return connectors.get(point);
    }

    public Collection<IImmersiveConnectable> getConnectors() {
        return connectors.values();
    }

    void update() {
        EnergyTransferHandler.transfer(this);
    }
}
