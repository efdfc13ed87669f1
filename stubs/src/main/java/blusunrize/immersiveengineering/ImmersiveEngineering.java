// Stand-in for Immersive Engineering's mod class: gives each level its wire network and ticks it.
package blusunrize.immersiveengineering;

import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;
import blusunrize.immersiveengineering.api.wires.NetHandlerCapability;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("immersiveengineering")
public class ImmersiveEngineering {

    public ImmersiveEngineering() {
        MinecraftForge.EVENT_BUS.register(ImmersiveEngineering.class);
    }

    @SubscribeEvent
    public static void attachWireNetwork(AttachCapabilitiesEvent<?> event) {
        if (!(event.getObject() instanceof Level level)) return;
        GlobalWireNetwork network = new GlobalWireNetwork(level);
        event.addCapability(ResourceLocation.fromNamespaceAndPath("immersiveengineering", "wire_network"), new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                return capability == NetHandlerCapability.NET_CAPABILITY ? LazyOptional.of(() -> network).cast() : LazyOptional.empty();
            }
        });
    }

    @SubscribeEvent
    public static void tickWireNetwork(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.level.isClientSide) GlobalWireNetwork.getNetwork(event.level).update();
    }
}
