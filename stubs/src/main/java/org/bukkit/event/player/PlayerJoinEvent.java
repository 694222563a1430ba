// Stand-in for the Bukkit API (not the real server): a player joined; its message goes to everyone.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {

    private Component joinMessage;

    public PlayerJoinEvent(Player player, Component joinMessage) {
        super(player);
        this.joinMessage = joinMessage;
    }

    public Component joinMessage() {
        return joinMessage;
    }

    /** Null sends no message. */
    public void joinMessage(Component joinMessage) {
        this.joinMessage = joinMessage;
    }
}
