// Stand-in for Immersive Geology's mod class: subscribes its world handlers.
package com.igteam.immersivegeology;

import com.igteam.immersivegeology.common.world.IGWorldSubscription;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod("immersivegeology")
public class ImmersiveGeology {

    public ImmersiveGeology() {
        MinecraftForge.EVENT_BUS.register(new IGWorldSubscription());
    }
}
