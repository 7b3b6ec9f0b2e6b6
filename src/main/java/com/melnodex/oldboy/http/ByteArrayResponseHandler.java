/*
 * Download listener that collects a response into memory and passes the whole byte array to an
 * optional callback once the transfer ends with response code 0. onStart creates a fresh buffer,
 * onData appends to it, and onFinish hands it on and then drops it.
 */
package com.melnodex.oldboy.http;

import com.melnodex.oldboy.net.impl.DownloadListener2;

import java.io.ByteArrayOutputStream;

public class ByteArrayResponseHandler extends DownloadListener2 {
	public interface BufferCallback {
		public abstract void onBytes(byte[] bytes) throws Exception;
	}

	private ByteArrayOutputStream buffer = null;
	private BufferCallback callback = null;
	private final static int BUFFER_SIZE = 2 * 1024;

	public ByteArrayResponseHandler() {
		this(null);
	}

	public ByteArrayResponseHandler(BufferCallback callback) {
		setCallback(callback);
	}

	public void setCallback(BufferCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onStart(int respCode, int size) {
		buffer = new ByteArrayOutputStream(BUFFER_SIZE);
		return true;
	}

	@Override
	public boolean onData(byte[] buf, int offset, int size) {
		// Data arriving before onStart, or after onFinish, is dropped because the buffer is null
		// then.
		if (buffer != null) {
			buffer.write(buf, offset, size);
		}
		return true;
	}

	@Override
	public void onFinish(int respCode, int size) throws Exception {
		if (buffer != null) {
			buffer.close();
		}

		if (respCode == 0 && callback != null) {
			byte[] bytes = buffer.toByteArray();
			callback.onBytes(bytes);
		}

		buffer = null;
	}

}
