// Stand-in for Create: New Age's wire types: what each carries per tick, its item and its texture.
package org.antarcticgardens.cna.content.electricity.wire;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public enum WireType {
    COPPER(256), GOLD(1024);

    private final int conductivity;
    private final ElectricWireItem item;

    WireType(int conductivity) {
        this.conductivity = conductivity;
        this.item = new ElectricWireItem(this);
    }

    public int getConductivity() {
        return conductivity;
    }

    public ItemStack getDroppedItem() {
        return new ItemStack(item);
    }

    public ResourceLocation getTextureLocation() {
        return ResourceLocation.fromNamespaceAndPath("create_new_age", "textures/wire/" + name().toLowerCase(Locale.ROOT) + ".png");
    }
}
