// Stand-in for Forge (not its code): the items a dying entity drops.
package net.minecraftforge.event.entity.living;

import java.util.Collection;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingDropsEvent extends Event {
    private final Collection<ItemEntity> drops;

    public LivingDropsEvent(Collection<ItemEntity> drops) {
        this.drops = drops;
    }

    public Collection<ItemEntity> getDrops() {
        return this.drops;
    }
}
