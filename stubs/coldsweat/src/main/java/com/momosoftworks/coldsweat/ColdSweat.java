// Stand-in for Cold Sweat's mod class: at the start of each player tick on the server it posts
// the player's insulation. The insulation a player's gear gives is set in INSULATION, by
// property ("cold", "heat").
package com.momosoftworks.coldsweat;

import com.momosoftworks.coldsweat.api.event.common.insulation.InsulationTickEvent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("cold_sweat")
public class ColdSweat {
    public static final Map<UUID, Map<String, Double>> INSULATION = new ConcurrentHashMap<>();

    public ColdSweat() {
        MinecraftForge.EVENT_BUS.register(ColdSweat.class);
    }

    @SubscribeEvent
    public static void postInsulation(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START || event.player.level().isClientSide) return;
        MinecraftForge.EVENT_BUS.post(new InsulationTickEvent(event.player, INSULATION.getOrDefault(event.player.m_20148_(), Map.of())));
    }
}
