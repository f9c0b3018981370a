/*
 * Runs as the producer side of a ReadAheadInputStream, filling its ring of buffers slot by slot
 * and publishing each slot's length so consumers can read it. A run goes through up to three
 * phases in order: pre-read, worker-driven block reads, then post-read. Each phase is gated by a
 * skip flag on the stream, and between the last two the run waits for every worker to stop
 * running. All state lives in the shared stream, including iEmptyIdx, the per-slot length array,
 * blockIndex, bytesRead and eThrown, and threads coordinate through wait and notifyAll on the
 * stream's monitor. However the run ends, readerFinished is set and waiters are woken.
 */
package com.ixdaria.exchange;

import java.io.IOException;

class ReadAheadReader implements Runnable {
	final ReadAheadInputStream stream;

	ReadAheadReader(ReadAheadInputStream ras) {
		this.stream = ras;
	}

	public void run() {

		try {
			try {
				if (!this.stream.skipPreRead)
					preReadStream();
				if (!this.stream.skipRead) {
					readStream();
				}
				// Waits for each worker that was created to clear its running flag, skipping slots
				// that never got a worker. The deadline is per worker and is set on the first
				// pass. Each wait lasts up to 5000 ms, so an expired deadline is only noticed at
				// the next wake-up.
				for (int i = 0; i < this.stream.workerCount; i++) {
					if (this.stream.workers[i] == null) {
						continue;
					}
					long timeout = 0L;
					while ((this.stream.workers[i].running)) {
						if ((timeout > 0L) && (timeout < System.currentTimeMillis())) {
							String msg = "[ReadAheadInputStream.Reader.run]@" + this.stream.hashCode() + " READ_TIMEOUT=" + ReadAheadInputStream.READ_TIMEOUT + " exceeded";

							this.stream.eThrown = new ReadTimeoutException(msg);
							throw this.stream.eThrown;
						}
						if (timeout == 0L) {
							timeout = System.currentTimeMillis() + ReadAheadInputStream.READ_TIMEOUT;
						}

						synchronized (this.stream) {
							if (ReadAheadInputStream.debug) {
								System.out.println(DateUtil.getTimestamp() + "[ReadAheadInputStream.Reader.run]@" + this.stream.hashCode() + " Waiting for index=" + i + " to finish. ");
							}
							this.stream.wait(5000L);
						}
					}
				}
				if (!this.stream.skipPostRead)
					postReadStream();
			} catch (Throwable t) {
				// Only the first failure is kept, and none is recorded once the stream is closed,
				// so an error stored by another thread or a close is not overwritten. Timeouts are
				// stored as they are; anything else is wrapped in an IOException that keeps the
				// original as its cause.
				if ((!this.stream.closed) && (this.stream.eThrown == null)) {
					if ((t instanceof ReadTimeoutException)) {
						this.stream.eThrown = ((ReadTimeoutException) t);
					} else {
						this.stream.eThrown = new IOException("[ReadAheadInputStream.Reader.run]@" + this.stream.hashCode() + " Throwable=" + t.getMessage());

						this.stream.eThrown.initCause(t);
					}
				}
			}
		} finally {
			((ReadAheadInputStream) this.stream).readerFinished = true;

			// Notifying under the stream's monitor wakes threads waiting on it, so they see
			// readerFinished and any stored error instead of sitting out their full wait.
			synchronized (this.stream) {
				this.stream.notifyAll();
			}
		}
	}

	private void preReadStream()
		throws IOException, InterruptedException
	{
		while (true) {
			long timeout = 0L;
			// Waits until the slot at iEmptyIdx is marked -2, the state every phase needs before
			// filling a slot, or until the stream is closed. An error stored by another thread is
			// rethrown here. The READ_TIMEOUT deadline starts on the first pass and is reset at
			// the top of the outer loop, so each slot gets a fresh one.
			while ((!((ReadAheadInputStream) this.stream).closed) && (this.stream.aiBufferLength[this.stream.iEmptyIdx] != -2)) {
				if (this.stream.eThrown != null)
					throw this.stream.eThrown;
				if ((timeout > 0L) && (timeout < System.currentTimeMillis())) {
					String msg = "[ReadAheadInputStream.Reader.preReadStream]@" + this.stream.hashCode() + " READ_TIMEOUT=" + ReadAheadInputStream.READ_TIMEOUT + " exceeded";

					this.stream.eThrown = new ReadTimeoutException(msg);
					throw this.stream.eThrown;
				}

				if (timeout == 0L)
					timeout = System.currentTimeMillis() + ReadAheadInputStream.READ_TIMEOUT;
				synchronized (this.stream) {
					if (ReadAheadInputStream.debug) {
						long currentTime = System.currentTimeMillis();
						this.stream.wait(5000L);
						System.out.println(DateUtil.getTimestamp() + "[ReadAheadInputStream.Reader.preReadStream]@" + this.stream.hashCode() + " iEmptyIdx=" + this.stream.iEmptyIdx + " Slept for " + (System.currentTimeMillis() - currentTime) + "ms");
					} else {
						this.stream.wait(5000L);
					}
				}
			}
			if (((ReadAheadInputStream) this.stream).closed) {
				return;
			}
			// Fills the free buffer from offset 0 with up to bufferSize bytes. A result of -1 ends
			// this phase without touching the slot, so the next phase starts on the same free
			// slot.
			int iRead = this.stream.preRead(this.stream.buffers[this.stream.iEmptyIdx], 0, this.stream.bufferSize);

			if (ReadAheadInputStream.debug) {
				System.out.println(DateUtil.getTimestamp() + "[ReadAheadInputStream.Reader.preReadStream]@" + this.stream.hashCode() + " iEmptyIdx=" + this.stream.iEmptyIdx + " iRead=" + iRead);
			}

			if (iRead == -1)
				break;
			// Offset and length are set together under the monitor before notifyAll, so a woken
			// reader sees offset 0 alongside the new length.
			synchronized (this.stream) {
				this.stream.bufferOffsets[this.stream.iEmptyIdx] = 0;
				this.stream.bufferOffsets = this.stream.bufferOffsets;

				this.stream.aiBufferLength[this.stream.iEmptyIdx] = iRead;
				this.stream.aiBufferLength = this.stream.aiBufferLength;

				this.stream.notifyAll();
			}

			// Because + binds tighter than &, this is (iEmptyIdx + 1) & indexMask. With four
			// buffers and a mask of 3, slot 3 wraps to 0. This cycles through every slot only when
			// the buffer count is a power of two and indexMask is that count minus one.
			this.stream.iEmptyIdx = (this.stream.iEmptyIdx + 1 & this.stream.indexMask);
		}
	}

	private void readStream()
		throws IOException, InterruptedException
	{
		while (true)
		{
			long timeout = 0L;
			// This is the same wait for a free slot as in the pre-read phase, with the stored
			// error also printed in debug mode.
			while ((!((ReadAheadInputStream) this.stream).closed) && (this.stream.aiBufferLength[this.stream.iEmptyIdx] != -2)) {
				if (this.stream.eThrown != null) {
					if (ReadAheadInputStream.debug) {
						System.out.println(DateUtil.getTimestamp() + "[ReadAheadInputStream.Reader.readStream]@" + this.stream.hashCode() + " eThrown !=null" + this.stream.eThrown.getMessage());
					}

					throw this.stream.eThrown;
				}
				if ((timeout > 0L) && (timeout < System.currentTimeMillis())) {
					String msg = "[ReadAheadInputStream.Reader.readStream]@" + this.stream.hashCode() + " READ_TIMEOUT=" + ReadAheadInputStream.READ_TIMEOUT + " exceeded";

					this.stream.eThrown = new ReadTimeoutException(msg);
					throw this.stream.eThrown;
				}

				if (timeout == 0L)
					timeout = System.currentTimeMillis() + ReadAheadInputStream.READ_TIMEOUT;
				synchronized (this.stream) {
					if (ReadAheadInputStream.debug) {
						long currentTime = System.currentTimeMillis();
						this.stream.wait(5000L);
						System.out.println(DateUtil.getTimestamp() + "[ReadAheadInputStream.Reader.readStream]@" + this.stream.hashCode() + " iEmptyIdx=" + this.stream.iEmptyIdx + " Slept for " + (System.currentTimeMillis() - currentTime) + "ms");
					} else
					{
						this.stream.wait(5000L);
					}
				}
			}
			if (((ReadAheadInputStream) this.stream).closed) {
				return;
			}
			if (ReadAheadInputStream.debug) {
				String msg = DateUtil.getTimestamp() + "[ReadAheadInputStream.Reader.readStream]@" + this.stream.hashCode() + " setting aiBufferLength[" + this.stream.iEmptyIdx + "] to " + -3;

				System.out.println(msg);
			}

			// Marking the slot -3 while its block is read means it no longer reads as free (-2) to
			// anyone waiting on it.
			this.stream.aiBufferLength[this.stream.iEmptyIdx] = -3;
			this.stream.aiBufferLength = this.stream.aiBufferLength;

			// Each slot gets one worker, created the first time the ring reaches it and reused on
			// later laps. It is started as a thread only when useWorkerThreads() is true.
			if (this.stream.workers[this.stream.iEmptyIdx] == null) {
				this.stream.workers[this.stream.iEmptyIdx] = new ReadAheadWorker(this.stream, this.stream.iEmptyIdx, false);

				if (this.stream.useWorkerThreads()) {
					this.stream.workers[this.stream.iEmptyIdx].start();
				}
			}
			// readBlock receives the current block number and the byte count read so far. A
			// positive result is added to bytesRead. A result of 0 adds nothing but still moves on
			// to the next slot and block.
			int iRead = this.stream.workers[this.stream.iEmptyIdx].readBlock(((ReadAheadInputStream) this.stream).blockIndex, ((ReadAheadInputStream) this.stream).bytesRead);

			if (iRead > 0) ((ReadAheadInputStream) this.stream).bytesRead += iRead;

			if (ReadAheadInputStream.debug) {
				System.out.println(DateUtil.getTimestamp() + "[ReadAheadInputStream.Reader.readStream]@" + this.stream.hashCode() + " iEmptyIdx=" + this.stream.iEmptyIdx + " iRead=" + iRead);
			}

			// At end of input the slot is handed back as free (-2) and the index is not advanced,
			// so the post-read phase begins on this same slot.
			if (iRead == -1) {
				this.stream.aiBufferLength[this.stream.iEmptyIdx] = -2;
				this.stream.aiBufferLength = this.stream.aiBufferLength;
				break;
			}

			// iEmptyIdx wraps around the ring while blockIndex keeps counting blocks across laps.
			this.stream.iEmptyIdx = (this.stream.iEmptyIdx + 1 & this.stream.indexMask);

			((ReadAheadInputStream) this.stream).blockIndex += 1;
		}
	}

	private void postReadStream()
		throws IOException, InterruptedException
	{
		while (true) {
			long timeout = 0L;
			while ((!((ReadAheadInputStream) this.stream).closed) && (this.stream.aiBufferLength[this.stream.iEmptyIdx] != -2)) {
				if (this.stream.eThrown != null)
					throw this.stream.eThrown;
				if ((timeout > 0L) && (timeout < System.currentTimeMillis())) {
					String msg = "[ReadAheadInputStream.Reader.postReadStream]@" + this.stream.hashCode() + " READ_TIMEOUT=" + ReadAheadInputStream.READ_TIMEOUT + " exceeded";

					this.stream.eThrown = new ReadTimeoutException(msg);
					throw this.stream.eThrown;
				}

				if (timeout == 0L)
					timeout = System.currentTimeMillis() + ReadAheadInputStream.READ_TIMEOUT;
				synchronized (this.stream) {
					if (ReadAheadInputStream.debug) {
						long currentTime = System.currentTimeMillis();
						this.stream.wait(5000L);
						System.out.println(DateUtil.getTimestamp() + "[ReadAheadInputStream.Reader.postReadStream]@" + this.stream.hashCode() + " iEmptyIdx=" + this.stream.iEmptyIdx + " Slept for " + (System.currentTimeMillis() - currentTime) + "ms");
					} else {
						this.stream.wait(5000L);
					}
				}
			}
			if (((ReadAheadInputStream) this.stream).closed) {
				return;
			}
			// Unlike preRead, postRead also receives blockIndex and bytesRead, and each slot it
			// fills advances blockIndex as well.
			int iRead = this.stream.postRead(this.stream.buffers[this.stream.iEmptyIdx], 0, this.stream.bufferSize, ((ReadAheadInputStream) this.stream).blockIndex, ((ReadAheadInputStream) this.stream).bytesRead);

			if (ReadAheadInputStream.debug) {
				System.out.println(DateUtil.getTimestamp() + "[ReadAheadInputStream.Reader.postReadStream]@" + this.stream.hashCode() + " iEmptyIdx=" + this.stream.iEmptyIdx + " iRead=" + iRead);
			}

			if (iRead == -1)
				break;
			synchronized (this.stream) {
				this.stream.bufferOffsets[this.stream.iEmptyIdx] = 0;
				this.stream.bufferOffsets = this.stream.bufferOffsets;

				this.stream.aiBufferLength[this.stream.iEmptyIdx] = iRead;
				this.stream.aiBufferLength = this.stream.aiBufferLength;

				this.stream.notifyAll();
			}

			this.stream.iEmptyIdx = (this.stream.iEmptyIdx + 1 & this.stream.indexMask);

			((ReadAheadInputStream) this.stream).blockIndex += 1;
		}
	}
}
