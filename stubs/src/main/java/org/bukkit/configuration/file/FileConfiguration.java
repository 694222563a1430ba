// Stand-in for the Bukkit API (not the real server): a configuration kept in a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() {
        return options;
    }

    @Override
    protected char separator() {
        return options.pathSeparator();
    }

    public abstract void save(File file) throws IOException;

    /** Replaces the contents with the file's. */
    public abstract void load(File file) throws IOException;
}
