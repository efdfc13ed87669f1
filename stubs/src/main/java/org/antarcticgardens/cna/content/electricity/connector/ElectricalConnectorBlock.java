// Stand-in for Create: New Age's connector block: its state carries the connector's mode.
package org.antarcticgardens.cna.content.electricity.connector;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class ElectricalConnectorBlock extends Block {
    public static final Property<ElectricalConnectorMode> MODE = new Property<>("mode");
    public static final ElectricalConnectorBlock INSTANCE = new ElectricalConnectorBlock();

    private ElectricalConnectorBlock() {
        super("create_new_age:electrical_connector");
        registerDefaultState(defaultBlockState().setValue(MODE, ElectricalConnectorMode.INERT));
    }
}
