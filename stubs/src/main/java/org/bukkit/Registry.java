// Stand-in for the Bukkit API (not the real server): lookup of registered things by key.
package org.bukkit;

import java.util.Arrays;

public interface Registry<T> {

    Registry<Sound> SOUNDS = key -> Arrays.stream(Sound.values()).filter(s -> s.getKey().equals(key)).findFirst().orElse(null);

    T get(NamespacedKey key);
}
