// Stand-in for Immersive Engineering's GlobalWireNetwork: every wire of a level and the loaded
// connectors at their ends, split into local networks of connection points joined by wires.
package blusunrize.immersiveengineering.api.wires;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GlobalWireNetwork {
    private final Level level;
    private final Map<ConnectionPoint, IImmersiveConnectable> connectors = new LinkedHashMap<>();
    private final Set<Connection> connections = new LinkedHashSet<>();
    private final Map<ConnectionPoint, LocalWireNetwork> localNets = new HashMap<>();

    public GlobalWireNetwork(Level level) {
        this.level = level;
    }

    public static GlobalWireNetwork getNetwork(Level level) {
        return level.getCapability(NetHandlerCapability.NET_CAPABILITY)
                .orElseThrow(() -> new IllegalStateException("No wire network in " + level.dimension()));
    }

    /** The local network the point belongs to, or null when it is neither loaded nor wired. */
    public LocalWireNetwork getNullableLocalNet(ConnectionPoint point) {
        return localNets.get(point);
    }

    public void addConnection(Connection connection) {
        connections.add(connection);
        rebuild();
    }

    /** Takes the wire down, telling both loaded ends, and drops its coil at the given position. */
    public void removeConnection(Connection connection, BlockPos dropAt) {
        if (!connections.remove(connection)) return;
        for (ConnectionPoint end : List.of(connection.getEndA(), connection.getEndB())) {
            IImmersiveConnectable connector = connectors.get(end);
            if (connector != null) connector.removeCable(connection, end);
        }
        if (!level.isClientSide) Containers.m_19010_(level, dropAt, NonNullList.m_122783_(ItemStack.f_41583_, connection.type.getWireCoil()));
        rebuild();
    }

    public void onConnectorLoad(IImmersiveConnectable connector) {
        for (ConnectionPoint point : connector.getConnectionPoints()) connectors.put(point, connector);
        rebuild();
    }

    /** The connector is no longer loaded; its wires stay. */
    public void onConnectorUnload(IImmersiveConnectable connector) {
        for (ConnectionPoint point : connector.getConnectionPoints()) connectors.remove(point, connector);
        rebuild();
    }

    /** The connector is gone: its wires come down and drop as coils where it stood. */
    public void removeConnector(IImmersiveConnectable connector) {
        for (ConnectionPoint point : connector.getConnectionPoints()) {
            for (Connection connection : List.copyOf(connections)) {
                if (connection.getEndA().equals(point) || connection.getEndB().equals(point)) {
                    removeConnection(connection, point.position());
                }
            }
        }
        onConnectorUnload(connector);
    }

    /** One tick of every local network. */
    public void update() {
        for (LocalWireNetwork net : new LinkedHashSet<>(localNets.values())) net.update();
    }

    /** Groups the points into local networks: those a chain of wires joins share one. */
    private void rebuild() {
        Map<ConnectionPoint, List<Connection>> wires = new LinkedHashMap<>();
        for (ConnectionPoint point : connectors.keySet()) wires.put(point, new ArrayList<>());
        for (Connection connection : connections) {
            wires.computeIfAbsent(connection.getEndA(), point -> new ArrayList<>()).add(connection);
            wires.computeIfAbsent(connection.getEndB(), point -> new ArrayList<>()).add(connection);
        }
        localNets.clear();
        for (ConnectionPoint start : wires.keySet()) {
            if (localNets.containsKey(start)) continue;
            LocalWireNetwork net = new LocalWireNetwork();
            Deque<ConnectionPoint> open = new ArrayDeque<>(List.of(start));
            while (!open.isEmpty()) {
                ConnectionPoint point = open.pop();
                if (localNets.putIfAbsent(point, net) != null) continue;
                net.add(point, wires.get(point), connectors.get(point));
                for (Connection connection : wires.get(point)) open.push(connection.getOtherEnd(point));
            }
        }
    }
}
