// Stand-in for the Paper server (the plugin's host).
package org.bukkit.entity;

public enum EntityType { ARMOR_STAND }
