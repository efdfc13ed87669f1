// Stand-in for Create: New Age's mod class: registers its configs.
package org.antarcticgardens.cna;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.antarcticgardens.cna.config.CNAConfig;

@Mod("create_new_age")
public class CreateNewAge {

    /**
     * This stub only registers the two configs, while the real mod class also sets up its blocks
     * and items.
     */
    public CreateNewAge() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CNAConfig.COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CNAConfig.CLIENT_SPEC);
    }
}
