// Stand-in for the game server's API, written for this project.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    private double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0F, 0F); }
    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    @Override public Location clone() { return new Location(world, x, y, z, yaw, pitch); }
    public Location add(double x, double y, double z) { this.x += x; this.y += y; this.z += z; return this; }
    public World getWorld() { return world; }
    public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    /**
     * Prints "name x y z", unlike Bukkit's Location.toString, which lists named fields.
     */
    @Override public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
