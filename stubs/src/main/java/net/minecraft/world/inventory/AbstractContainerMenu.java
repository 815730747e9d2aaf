// Stand-in for Minecraft 1.20.1 (not its code): a menu with one slot per index of a container.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<ContainerListener> listeners = new ArrayList<>();
    private int stateId;

    public AbstractContainerMenu(Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            this.f_38839_.add(new Slot(container, i));
            this.lastSlots.add(ItemStack.EMPTY);
        }
    }

    /** Tells each listener of every slot whose stack changed since the last call. */
    public void m_38946_() {
        for (int i = 0; i < this.f_38839_.size(); i++) {
            ItemStack current = this.f_38839_.get(i).m_7993_();
            if (!ItemStack.matches(current, this.lastSlots.get(i))) {
                // The game stores a copy of the stack here, but this stub keeps the stack itself,
                // so a tag set on it later with setTag is never seen as a change.
                this.lastSlots.set(i, current);
                for (ContainerListener listener : List.copyOf(this.listeners)) {
                    listener.m_7934_(this, i, current);
                }
            }
        }
    }

    public void m_38893_(ContainerListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
            m_38946_();
        }
    }

    public List<ItemStack> m_38927_() {
        List<ItemStack> items = new ArrayList<>();
        for (Slot slot : this.f_38839_) {
            items.add(slot.m_7993_());
        }
        return items;
    }

    public void m_182406_(int slot, int stateId, ItemStack stack) {
        this.f_38839_.get(slot).m_5852_(stack);
        this.stateId = stateId;
    }

    public int m_182424_() {
        return this.stateId;
    }
}
