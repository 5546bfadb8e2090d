package me.brinotia.s86powers.tools.regions;

import java.util.List;

import org.bukkit.Chunk;

/**
 * A set of chunks, across worlds, in which no power works; its owners may delete it.
 */
public class NeutralRegion {
	
	private String id;
	private List<Chunk> chunks;
	private List<String> owners;
	
	public NeutralRegion(String id, List<Chunk> chunks, List<String> owners) {
		this.id = id;
		this.chunks = chunks;
		this.owners = owners;
	}
	
	public List<Chunk> getChunks() {
		return chunks;
	}
	
	public String getId() {
		return id;
	}
	
	public List<String> getOwners() {
		return owners;
	}
}
