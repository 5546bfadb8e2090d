package me.brinotia.s86powers.tools.utils;

import java.nio.ByteBuffer;

/**
 * The records of a multi-block-change packet: one int each, x in the top 4 bits, then z (4 bits),
 * y (8 bits), the block id (12 bits) and the block data (4 bits), written big-endian.
 */
public class BlockChangeArray {
	
	private int[] records;
	
	public BlockChangeArray(int size) {
		records = new int[size];
	}
	
	public BlockChange getBlockChange(int index) {
		return new BlockChange(index);
	}
	
	public int getSize() {
		return records.length;
	}
	
	public byte[] toByteArray() {
		ByteBuffer buffer = ByteBuffer.allocate(records.length * 4);
		buffer.asIntBuffer().put(records);
		return buffer.array();
	}
	
	public class BlockChange {
		
		private int index;
		
		private BlockChange(int index) {
			this.index = index;
		}
		
		public void setAbsoluteY(int y) {
			set(16, 0xFF, y);
		}
		
		public void setBlockID(int id) {
			set(4, 0xFFF, id);
		}
		
		public void setRelativeX(int x) {
			set(28, 0xF, x);
		}
		
		public void setRelativeZ(int z) {
			set(24, 0xF, z);
		}
		
		private void set(int shift, int mask, int value) {
			records[index] = (records[index] & ~(mask << shift)) | ((value & mask) << shift);
		}
	}
}
