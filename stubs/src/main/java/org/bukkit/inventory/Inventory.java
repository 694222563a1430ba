// Stand-in for the Bukkit API (not the real server): slots of items that stack on adding.
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * A class over a fixed array of slots, while Bukkit's Inventory is an interface.
 */
public class Inventory {

    protected final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType().isAir() ? null : item;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A null item throws NullPointerException here, where Bukkit rejects it with
            // IllegalArgumentException.
            int left = items[i].getAmount();
            for (int s = 0; s < slots.length && left > 0; s++) {
                ItemStack slot = slots[s];
                if (slot != null && slot.isSimilar(items[i])) {
                    int moved = Math.min(left, slot.getMaxStackSize() - slot.getAmount());
                    if (moved > 0) {
                        slot.setAmount(slot.getAmount() + moved);
                        left -= moved;
                    }
                }
            }
            for (int s = 0; s < slots.length && left > 0; s++) {
                if (slots[s] == null) {
                    ItemStack stack = items[i].clone();
                    stack.setAmount(Math.min(left, stack.getMaxStackSize()));
                    slots[s] = stack;
                    left -= stack.getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
