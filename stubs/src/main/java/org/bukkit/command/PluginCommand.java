// Stand-in for the Bukkit API (not the real server): a plug-in's command and the executor it set.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name, String usage, List<String> aliases) {
        super(name, usage, aliases);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    /** The executor completes too when it is a TabCompleter; null means no completer. */
    public TabCompleter getTabCompleter() {
        return executor instanceof TabCompleter completer ? completer : null;
    }
}
