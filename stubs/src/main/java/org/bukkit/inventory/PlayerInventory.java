// Stand-in for the Bukkit API (not the real server): 36 slots, the held one being slot 0, and a helmet.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    private ItemStack helmet;

    public PlayerInventory() {
        super(36);
    }

    /** Never null: an empty hand holds air. */
    public ItemStack getItemInMainHand() {
        return slots[0] != null ? slots[0] : new ItemStack(Material.AIR, 0);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    /** The storage slots followed by the helmet. */
    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = Arrays.copyOf(slots, slots.length + 1);
        contents[slots.length] = helmet;
        return contents;
    }
}
