// Stand-in for the Paper server (the plugin's host): a chunk that keeps its force-loaded flag.
package org.bukkit;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@Getter
@RequiredArgsConstructor
public class Chunk {
    private final int x;
    private final int z;
    /**
     * Only a flag here; Paper keeps such chunks loaded.
     */
    @Setter
    private boolean forceLoaded;
}
