// Stand-in for the Paper server (the plugin's host): the sounds that the plugin plays.
package org.bukkit;

public enum Sound { BLOCK_NOTE_BLOCK_BASS, BLOCK_NOTE_BLOCK_BIT }
