// Stand-in for the Bukkit API (not the real server): a team's entries and colour.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import net.kyori.adventure.text.format.NamedTextColor;

public class Team {

    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    private NamedTextColor color;

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public NamedTextColor color() {
        return color;
    }

    public void color(NamedTextColor color) {
        this.color = color;
    }

    /** An entry belongs to one team of a scoreboard at a time. */
    public void addEntry(String entry) {
        Team previous = scoreboard.getEntryTeam(entry);
        if (previous != null) previous.entries.remove(entry);
        entries.add(entry);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }
}
