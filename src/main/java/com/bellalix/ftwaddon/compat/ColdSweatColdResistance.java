/*
 * Two event streams meet in this class, keyed by player UUID. Cold Sweat's insulation event caches
 * the latest cold insulation per player, and the end-of-tick handler reads that cache together
 * with the trait to set the dampening modifier. Logout clears both per-player maps. Optional debug
 * logging reports resistance only when it changes. None of the handlers run until register puts
 * the class on the Forge event bus.
 */
package com.bellalix.ftwaddon.compat;

import com.bellalix.ftwaddon.FtwConfig;
import com.mojang.logging.LogUtils;
import com.momosoftworks.coldsweat.api.event.common.insulation.InsulationTickEvent;
import com.momosoftworks.coldsweat.api.temperature.modifier.SimpleTempModifier;
import com.momosoftworks.coldsweat.api.temperature.modifier.TempModifier;
import com.momosoftworks.coldsweat.api.util.Temperature;
import com.momosoftworks.coldsweat.api.util.placement.Placement;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

/**
 * Turns a player's cold resistance trait, combined with their Cold Sweat cold insulation,
 * into a Cold Sweat cold-dampening modifier.
 *
 * {@link InsulationTickEvent} records each player's cold insulation value; the player-tick
 * handler combines it with the trait, maps the result to a dampening value and attaches or
 * updates a {@link SimpleTempModifier} on the player's cold-dampening trait.
 */
public final class ColdSweatColdResistance {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final ResourceLocation SIMPLE_ID =
            ResourceLocation.fromNamespaceAndPath("cold_sweat", "simple");
    private static final String COLD_KEY = "cold";
    private static final int TICK_RATE = 20;
    private static final double EPSILON = 0.001;
    /**
     * Filled by the insulation event; a player with no entry counts as having zero insulation.
     */
    private static final Map<UUID, Double> INSULATION = new HashMap<>();
    /**
     * Last resistance written to the debug log per player, so a new line is logged only when it
     * moves by more than EPSILON.
     */
    private static final Map<UUID, Double> LOGGED = new HashMap<>();

    private ColdSweatColdResistance() { }

    public static void register() {
        MinecraftForge.EVENT_BUS.register(ColdSweatColdResistance.class);
        LOGGER.info("FTW Power Compat: cold resistance now drives Cold Sweat's cold dampening.");
    }

    // Remembers the latest "cold" insulation property Cold Sweat reports for the player.
    @SubscribeEvent
    public static void onInsulationTick(InsulationTickEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        INSULATION.put(player.m_20148_(), event.getProperty(COLD_KEY));
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = event.getEntity().m_20148_();
        // Both caches are cleared, so a returning player has zero insulation until Cold Sweat
        // reports again.
        INSULATION.remove(uuid);
        LOGGED.remove(uuid);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in two phases; only the end phase does the work, so it runs once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // While disabled, no modifier is added or updated, so one already on the player keeps its
        // last strength.
        if (!FtwConfig.coldResistanceEnabled()) return;

        double trait = Temperature.get(player, Temperature.Trait.COLD_RESISTANCE);
        double insulation = effectiveColdInsulation(player);
        double resistance = resistance(trait, insulation);
        double dampening = dampeningFor(resistance);

        TempModifier ours = findOurs(player);
        if (ours == null) {
            // Don't create one just to leave it at zero strength.
            if (dampening > 0.0) {
                SimpleTempModifier modifier = new SimpleTempModifier(dampening, SimpleTempModifier.Operation.SET);
                modifier.tickRate(TICK_RATE);
                // Added last in the cold-dampening modifier list with the SET operation, ticking
                // every TICK_RATE ticks.
                Temperature.addModifier(player, modifier, Temperature.Trait.COLD_DAMPENING, Placement.LAST);
                ours = modifier;
            }
        } else if (ours instanceof SimpleTempModifier simple
                && Math.abs(simple.getTemperature() - dampening) > EPSILON) {
            // An existing modifier is rewritten only when the value moves by more than EPSILON. A
            // matching modifier that is not a SimpleTempModifier is left as it is.
            simple.setTemperature(dampening);
        }

        if (FtwConfig.coldResistanceDebug()) {
            // ours is non-null whenever a modifier is attached after this tick, including one
            // created just above.
            logChange(player, trait, insulation, resistance, dampening, ours != null);
        }
    }

    private static TempModifier findOurs(ServerPlayer player) {
        for (TempModifier modifier : Temperature.getModifiers(player, Temperature.Trait.COLD_DAMPENING)) {
            // The first cold-dampening modifier whose ID is the simple modifier ID is taken as
            // this class's own.
            if (SIMPLE_ID.equals(modifier.getID())) return modifier;
        }
        return null;
    }

    private static double resistance(double trait, double insulation) {
        // Insulation is scaled so that coldInsulationFull counts as full strength. Then either the
        // larger value or the sum is kept and clamped. For example, trait 0.2 with insulation 4 of
        // 8 gives 0.5, combining to 0.5 with max or 0.7 with sum.
        double asStrength = insulation / FtwConfig.coldInsulationFull();
        double combined = FtwConfig.coldCombineMax() ? Math.max(trait, asStrength) : trait + asStrength;
        return clamp01(combined);
    }

    private static double effectiveColdInsulation(ServerPlayer player) {
        return INSULATION.getOrDefault(player.m_20148_(), 0.0);
    }

    private static double dampeningFor(double resistance) {
        double start = FtwConfig.coldResistFrom();
        double maximum = FtwConfig.coldResistFull();
        double progress;
        // A linear ramp from coldResistFrom to coldResistFull. For example, with from 0.2 and full
        // 0.8, resistance 0.7 gives progress 0.5/0.6, about 0.833, and a cap of 0.5 then yields
        // about 0.417 dampening.
        if (maximum > start) {
            progress = clamp01((resistance - start) / (maximum - start));
        } else {
            // When the thresholds are equal or reversed the ramp has no width, so it becomes a
            // step at coldResistFull.
            progress = resistance >= maximum ? 1.0 : 0.0;
        }
        return clamp01(progress * FtwConfig.coldDampenCap());
    }

    private static void logChange(ServerPlayer player, double trait, double insulation,
            double resistance, double dampening, boolean hasModifier) {
        UUID uuid = player.m_20148_();
        Double previous = LOGGED.get(uuid);
        if (previous != null && Math.abs(previous - resistance) <= EPSILON) return;
        LOGGED.put(uuid, resistance);

        LOGGER.info("FTW Power Compat: {} cold resistance {} = trait {} + insulation {} of {}, damping {}, modifier {}",
                player.m_7755_().getString(),
                number(resistance),
                number(trait),
                number(insulation),
                number(FtwConfig.coldInsulationFull()),
                number(dampening),
                hasModifier ? "attached" : "not attached");
    }

    private static String number(double value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }

    /**
     * Values below 0 become 0, values above 1 become 1, and values in range pass unchanged.
     */
    private static double clamp01(double value) {
        if (value < 0.0) return 0.0;
        return value > 1.0 ? 1.0 : value;
    }
}
