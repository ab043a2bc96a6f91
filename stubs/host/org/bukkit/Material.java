// Stand-in for the Paper server (the plugin's host): the few items that a run uses.
package org.bukkit;

public enum Material { AIR, PLAYER_HEAD, IRON_HELMET, IRON_CHESTPLATE, DIAMOND_SWORD }
