// Stand-in for Immersive Engineering's TargetingInfo: the clicked face and the hit, relative to the block.
package blusunrize.immersiveengineering.api;

import net.minecraft.core.Direction;

public record TargetingInfo(Direction side, float hitX, float hitY, float hitZ) {
}
