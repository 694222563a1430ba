// Stand-in for the Bukkit API (not the real server): a few real item types.
package org.bukkit;

public enum Material {
    AIR(0), STONE(64), DIRT(64), DIAMOND(64), IRON_INGOT(64), PAPER(64), BREAD(64), COOKED_BEEF(64),
    GOLDEN_APPLE(64), CARVED_PUMPKIN(64), DIAMOND_SWORD(1), LEATHER_HELMET(1), DIAMOND_HELMET(1);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
