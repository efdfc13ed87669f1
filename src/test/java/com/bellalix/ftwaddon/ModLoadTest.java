/*
 * Launches the mod with Cold Sweat absent and checks three things. The config file is written with
 * every section, entry and range or description comment. An out-of-range value set later is pulled
 * back into range, both in memory and on disk. Cold Sweat's integration classes never load.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;

/** Runs without the Cold Sweat stand-in on the class path. */
class ModLoadTest {

    @Test
    void constructingTheModWritesEveryEntryAndCorrectsOutOfRangeValues() throws Exception {
        Host.launch();
        String written = Files.readString(Host.configFile());
        // Each entry is matched as a substring of the file, so the mobs line is checked only up to
        // its first element and would still pass with more mobs after it.
        for (String line : new String[] {"[crossMod]", "respectNativeRates = true", "wireBudgetMultiplier = 1.0",
                "lossPercentPerBlock = 0.0", "[economy]", "wireCostMultiplier = 2.0", "[immersivegeology]",
                "disableOreRemoval = true", "[surfaceSpawn]", "enabled = true", "mobs = [\"minecraft:zombie\"",
                "dimensions = [\"minecraft:overworld\"]", "allowReasons = []", "aboveY = 0", "[coldSweat]",
                "resistFrom = 0.4", "resistFull = 1.0", "insulationFull = 58.0", "combineMax = false", "dampenCap = 1.0",
                "debug = false", "#Range: 0.0 ~ 16.0", "#Which mobs are kept from spawning where the sky is visible."}) {
            assertTrue(written.contains(line), line);
        }

        // 99 is above the 16.0 maximum, so the getter reads 16.0 and the file is rewritten with
        // the corrected value.
        Host.setConfig("crossMod.wireBudgetMultiplier", 99);
        assertEquals(16.0, FtwConfig.wireBudgetMultiplier());
        assertTrue(Files.readString(Host.configFile()).contains("wireBudgetMultiplier = 16.0"));

        // Cold Sweat is absent, so its integration was never touched: its classes are not even there.
        assertFalse(ModList.get().isLoaded("cold_sweat"));
        // A mod that is present reads as loaded, so the false for cold_sweat comes from its
        // absence and not from an empty mod list.
        assertTrue(ModList.get().isLoaded("createaddition"));
        assertThrows(ClassNotFoundException.class, () -> Class.forName("com.momosoftworks.coldsweat.api.util.Temperature"));
    }
}
