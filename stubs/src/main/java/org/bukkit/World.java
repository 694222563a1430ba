// Stand-in for the Bukkit API (not the real server): a world with its time, weather and dropped items.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private long time;
    private boolean storm;
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Time of day in ticks, 0 to 23999. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = Math.floorMod(time, 24000L);
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public List<ItemStack> getDroppedItems() {
        return droppedItems;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        droppedItems.add(item.clone());
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location.getX(), location.getY(), location.getZ(), count);
    }

    /** Every player in this world sees the particles. */
    public void spawnParticle(Particle particle, double x, double y, double z, int count) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getWorld() == this) {
                p.receive(String.format(java.util.Locale.ROOT, "particle: %s x%d at %.1f %.1f %.1f", particle, count, x, y, z));
            }
        }
    }
}
