/* Stand-in for the v1_5_R1 server's DataWatcher, only so that its S86DataWatcher bridge compiles; it works as the 1.5.2 one. */
package net.minecraft.server.v1_5_R1;

public class DataWatcher extends net.minecraft.server.v1_5_R3.DataWatcher {
}
