// Stand-in for the Bukkit API (not the real server): a few real particle types.
package org.bukkit;

public enum Particle {
    FLAME, HEART, CLOUD, END_ROD, CRIT, SMOKE, HAPPY_VILLAGER, NOTE
}
