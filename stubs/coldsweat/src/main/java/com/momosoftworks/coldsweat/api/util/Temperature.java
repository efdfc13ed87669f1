// Stand-in for Cold Sweat's Temperature API: each player's trait values and the modifiers on
// each trait; a trait reads as its base value with its modifiers applied in order.
package com.momosoftworks.coldsweat.api.util;

import com.momosoftworks.coldsweat.api.temperature.modifier.TempModifier;
import com.momosoftworks.coldsweat.api.util.placement.Placement;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public final class Temperature {
    private static final Map<UUID, Map<Trait, Double>> BASES = new ConcurrentHashMap<>();
    private static final Map<UUID, Map<Trait, List<TempModifier>>> MODIFIERS = new ConcurrentHashMap<>();

    public enum Trait { COLD_RESISTANCE, COLD_DAMPENING }

    private Temperature() {}

    public static void set(Player player, Trait trait, double value) {
        BASES.computeIfAbsent(player.m_20148_(), uuid -> new EnumMap<>(Trait.class)).put(trait, value);
    }

    public static double get(Player player, Trait trait) {
        double value = BASES.getOrDefault(player.m_20148_(), Map.of()).getOrDefault(trait, 0.0);
        for (TempModifier modifier : getModifiers(player, trait)) value = modifier.apply(value);
        return value;
    }

    /** The trait's modifiers, in the order they apply. */
    public static List<TempModifier> getModifiers(Player player, Trait trait) {
        return MODIFIERS.computeIfAbsent(player.m_20148_(), uuid -> new EnumMap<>(Trait.class))
                .computeIfAbsent(trait, key -> new ArrayList<>());
    }

    public static void addModifier(Player player, TempModifier modifier, Trait trait, Placement placement) {
        List<TempModifier> modifiers = getModifiers(player, trait);
        if (placement == Placement.LAST) modifiers.add(modifier);
    }
}
