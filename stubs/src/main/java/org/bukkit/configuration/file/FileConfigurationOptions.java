// Stand-in for the Bukkit API (not the real server): options of a file configuration.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    public char pathSeparator() {
        return '.';
    }
}
