// Stand-in for Immersive Engineering's WireType: each wire with its voltage category, longest
// span and coil item. The energy wires carry power.
package blusunrize.immersiveengineering.api.wires;

import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;
import blusunrize.immersiveengineering.common.items.WireCoilItem;

import net.minecraft.world.item.ItemStack;

public class WireType {
    public static final WireType COPPER = new EnergyWire("copper", "LV", 16);
    public static final WireType ELECTRUM = new EnergyWire("electrum", "MV", 16);
    public static final WireType STEEL = new EnergyWire("steel", "HV", 32);
    public static final WireType COPPER_INSULATED = new EnergyWire("copper_insulated", "LV", 16);
    public static final WireType ELECTRUM_INSULATED = new EnergyWire("electrum_insulated", "MV", 16);
    public static final WireType REDSTONE = new WireType("redstone", "REDSTONE", 32);

    private final String category;
    private final int maxLength;
    private final WireCoilItem coil;

    private WireType(String name, String category, int maxLength) {
        this.category = category;
        this.maxLength = maxLength;
        this.coil = new WireCoilItem("immersiveengineering:wirecoil_" + name, this);
    }

    public String getCategory() {
        return category;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public ItemStack getWireCoil() {
        return new ItemStack(coil);
    }

    private static final class EnergyWire extends WireType implements EnergyTransferHandler.IEnergyWire {
        private EnergyWire(String name, String category, int maxLength) {
            super(name, category, maxLength);
        }
    }
}
