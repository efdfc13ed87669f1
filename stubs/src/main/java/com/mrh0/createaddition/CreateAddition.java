// Stand-in for Create Crafts & Additions' mod class: registers its config.
package com.mrh0.createaddition;

import com.mrh0.createaddition.config.Config;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("createaddition")
public class CreateAddition {

    public CreateAddition() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.COMMON_CONFIG);
    }
}
