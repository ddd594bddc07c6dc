package com.lorvalio.sixshot.player;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Holds the frame type that VideoStreamsView shows.
 */
public class VideoRenderer {

	/**
	 * A w x h I420 frame: a full-size Y plane followed by U and V planes at half width and half
	 * height.
	 */
	public static class I420Frame {
		public final int width;
		public final int height;
		public final int[] yuvStrides;
		public final ByteBuffer[] yuvPlanes;

		public I420Frame(int width, int height, int[] yuvStrides, ByteBuffer[] yuvPlanes) {
			this.width = width;
			this.height = height;
			this.yuvStrides = yuvStrides;
			this.yuvPlanes = yuvPlanes;
		}

		public static I420Frame createBlackImage(int w, int h) {
			byte[] y = new byte[w * h];
			byte[] u = new byte[(w / 2) * ((h + 1) / 2)];
			byte[] v = new byte[u.length];
			Arrays.fill(y, (byte) 0x10);
			Arrays.fill(u, (byte) 0x80);
			Arrays.fill(v, (byte) 0x80);
			return new I420Frame(w, h, new int[] { w, w / 2, w / 2 },
					new ByteBuffer[] { ByteBuffer.wrap(y), ByteBuffer.wrap(u), ByteBuffer.wrap(v) });
		}
	}
}
