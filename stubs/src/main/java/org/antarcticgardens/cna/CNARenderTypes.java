// Stand-in for Create: New Age's render types: wires are drawn with their type's texture.
package org.antarcticgardens.cna;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class CNARenderTypes {
    private CNARenderTypes() {}

    public static RenderType wire(ResourceLocation texture) {
        return new RenderType("create_new_age:wire", texture);
    }
}
