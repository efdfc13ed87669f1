/*
 * Forge mod entry point whose constructor runs once at load. It first registers FtwConfig.SPEC as
 * the COMMON config, so the getters the integrations rely on have a file behind them. It then
 * registers the cold-resistance integration only when the cold_sweat mod is present, registers
 * surface spawn control unconditionally, and logs one startup line.
 */
package com.bellalix.ftwaddon;

import com.bellalix.ftwaddon.compat.ColdSweatColdResistance;
import com.bellalix.ftwaddon.gameplay.SurfaceSpawnControl;
import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Mod entry point. Registers the config, then the integrations.
 */
@Mod(Ftwaddon.MODID)
public class Ftwaddon {
    public static final String MODID = "ftwaddon";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Ftwaddon() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, FtwConfig.SPEC);

        // The Cold Sweat integration is only touched when Cold Sweat is loaded.
        if (ModList.get().isLoaded("cold_sweat")) {
            ColdSweatColdResistance.register();
        }

        SurfaceSpawnControl.register();

        LOGGER.info(
                "FTW Power Compat: Immersive Engineering, Create Crafts & Additions and"
                        + " Create: New Age connectors and wires are now interchangeable in any pairing,"
                        + " energy included.");
    }
}
