package utils;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;

/**
 * Sends texts written with MiniMessage tags, such as {@code <yellow>}, as components.
 */
public class MessageUtils {

	public static void sendMessage(CommandSender sender, String message) {
		sender.sendMessage(MiniMessage.miniMessage().deserialize(message));
	}
}
