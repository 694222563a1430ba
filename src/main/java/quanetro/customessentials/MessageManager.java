/*
 * Turns entries under messages in messages.yml into colour-translated chat strings, substituting
 * %prefix%, %target% and %player%.
 */
package quanetro.customessentials;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageManager {

	private final YamlConfiguration messages;

	public MessageManager(YamlConfiguration messages) {
		this.messages = messages;
	}

	public String get(String path) {
		String prefix = messages.getString("messages.prefix", "[Essentials]");

		// A missing key gives an empty string, not null.
		String msg = messages.getString("messages." + path, "");
		msg = msg.replace("%prefix%", prefix);

		return ChatColor.translateAlternateColorCodes('&', msg);
	}

	public String get(String path, String target, String player) {
		// Names are substituted after colour translation, so & codes inside a name stay literal.
		return get(path)
				.replace("%target%", target != null ? target : "")
				.replace("%player%", player != null ? player : "");
	}
}
