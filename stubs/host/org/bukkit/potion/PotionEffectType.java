// Stand-in for the Paper server (the plugin's host): the effects that the plugin gives.
package org.bukkit.potion;

public enum PotionEffectType { NIGHT_VISION, SLOW_FALLING, DARKNESS, BLINDNESS }
