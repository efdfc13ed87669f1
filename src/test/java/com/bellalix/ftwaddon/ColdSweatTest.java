/*
 * Checks that cold resistance and cold insulation combine into a single cold dampening modifier on
 * the player. With debug logging on, the test reads the logged resistance to see that it is
 * written once per change and again when the player rejoins. Raising insulation must update the
 * existing modifier in place rather than add another. A second player with neither trait nor
 * insulation gets no modifier.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.momosoftworks.coldsweat.ColdSweat;
import com.momosoftworks.coldsweat.api.temperature.modifier.TempModifier;
import com.momosoftworks.coldsweat.api.util.Temperature;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ColdSweatTest {

    @Test
    void coldResistanceAndInsulationDriveOneColdDampeningModifier() throws Exception {
        Host.launch();
        // Debug is on so each resistance value is written to the log the test captures.
        Host.setConfig("coldSweat.debug", true);
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        ServerPlayer player = Host.player(level, ItemStack.f_41583_);
        ServerPlayer unprotected = Host.player(level, ItemStack.f_41583_);
        Temperature.set(player, Temperature.Trait.COLD_RESISTANCE, 0.3);
        ColdSweat.INSULATION.put(player.m_20148_(), Map.of("cold", 29.0));

        String log = Host.log(() -> Host.tick(level, 3));
        // Resistance 0.3 + 29 / 58 = 0.8 sits two thirds up the default ramp from 0.4 to 1.0.
        assertEquals(2.0 / 3, Temperature.get(player, Temperature.Trait.COLD_DAMPENING), 1e-9);
        // Splitting on the text and subtracting one counts its occurrences: one line over three
        // ticks, so an unchanged value is not logged again.
        assertEquals(1, log.split("cold resistance 0.800").length - 1);
        assertTrue(Temperature.getModifiers(unprotected, Temperature.Trait.COLD_DAMPENING).isEmpty());

        TempModifier modifier = Temperature.getModifiers(player, Temperature.Trait.COLD_DAMPENING).get(0);
        // Cold 58 makes 0.3 + 58 / 58 = 1.3, which is logged below as 1.000. The resistance is
        // held at 1, and dampening reaches the top of the ramp.
        ColdSweat.INSULATION.put(player.m_20148_(), Map.of("cold", 58.0));
        assertTrue(Host.log(() -> level.tick()).contains("cold resistance 1.000"));
        assertEquals(1.0, Temperature.get(player, Temperature.Trait.COLD_DAMPENING));
        // The modifier is the same object, and still the only one, after the value changed.
        assertSame(modifier, Temperature.getModifiers(player, Temperature.Trait.COLD_DAMPENING).get(0));
        assertEquals(1, Temperature.getModifiers(player, Temperature.Trait.COLD_DAMPENING).size());

        level.logOut(player);
        level.addFreshEntity(player);
        // After logging out and being added back, the value is logged again with the player's name
        // even though it did not change.
        assertTrue(Host.log(() -> level.tick()).contains("Tester cold resistance 1.000"));
    }
}
