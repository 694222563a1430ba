// Stand-in for the Bukkit API (not the real server): named scores shown in one display slot.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {

    private final Scoreboard scoreboard;
    private final String name;
    private final String displayName;
    private final Map<String, Score> scores = new LinkedHashMap<>();
    private DisplaySlot displaySlot;

    Objective(Scoreboard scoreboard, String name, String displayName) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Only one objective of a scoreboard shows in a slot. */
    public void setDisplaySlot(DisplaySlot slot) {
        Objective previous = slot == null ? null : scoreboard.getObjective(slot);
        if (previous != null) previous.displaySlot = null;
        displaySlot = slot;
    }

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    public void unregister() {
        scoreboard.objectives.remove(name);
        displaySlot = null;
    }

    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, Score::new);
    }

    public Map<String, Score> getScores() {
        return scores;
    }
}
