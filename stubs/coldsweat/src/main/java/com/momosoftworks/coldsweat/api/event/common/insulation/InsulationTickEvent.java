// Stand-in for Cold Sweat's InsulationTickEvent: a player's insulation, by property, this tick.
package com.momosoftworks.coldsweat.api.event.common.insulation;

import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class InsulationTickEvent extends Event {
    private final Player player;
    private final Map<String, Double> properties;

    public InsulationTickEvent(Player player, Map<String, Double> properties) {
        this.player = player;
        this.properties = properties;
    }

    public Player getPlayer() {
        return player;
    }

    public double getProperty(String name) {
        return properties.getOrDefault(name, 0.0);
    }
}
