// Stand-in for Immersive Engineering's EnergyTransferHandler: each tick, the energy the sources
// of a local network offer goes to the energy its sinks request.
package blusunrize.immersiveengineering.api.wires.localhandlers;

import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.LocalWireNetwork;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class EnergyTransferHandler {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("immersiveengineering", "energy_transfer");

    private EnergyTransferHandler() {}

    /** A connector that gives energy to and takes energy from the network. */
    public interface EnergyConnector {
        boolean isSource(ConnectionPoint cp);

        boolean isSink(ConnectionPoint cp);

        int getAvailableEnergy();

        int getRequestedEnergy();

        void insertEnergy(int amount);

        void extractEnergy(int amount);
    }

    /** A wire type that carries energy. */
    public interface IEnergyWire {
    }

    public static void transfer(LocalWireNetwork net) {
        Map<EnergyConnector, ConnectionPoint> ends = new LinkedHashMap<>();
        for (IImmersiveConnectable connector : net.getConnectors()) {
            if (connector instanceof EnergyConnector energy) ends.putIfAbsent(energy, connector.getConnectionPoints().iterator().next());
        }
        Map<EnergyConnector, Integer> offered = new LinkedHashMap<>();
        ends.forEach((connector, point) -> {
            if (connector.isSource(point)) offered.put(connector, connector.getAvailableEnergy());
        });
        ends.forEach((sink, point) -> {
            if (!sink.isSink(point)) return;
            int wanted = sink.getRequestedEnergy();
            for (Map.Entry<EnergyConnector, Integer> source : offered.entrySet()) {
                // Energy moves in full here, with no loss for wire length, unlike Immersive
                // Engineering, whose handler takes wire losses from energy sent along a path.
                int moved = Math.min(wanted, source.getValue());
                if (source.getKey() == sink || moved <= 0) continue;
                source.getKey().extractEnergy(moved);
                sink.insertEnergy(moved);
                source.setValue(source.getValue() - moved);
                wanted -= moved;
            }
        });
    }
}
