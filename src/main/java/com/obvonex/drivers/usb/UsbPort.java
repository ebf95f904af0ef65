/*
 * Exposes one interface of a USB device as a byte stream over a bulk IN/OUT endpoint pair. Callers
 * pass the IDs and interface number to setSettings, then call open, which gets a connection
 * through UsbDeviceConnector and starts ReceiverThread, and later call close. The receiver thread
 * keeps appending incoming bytes to the shared data list under lock. read polls that list until
 * enough bytes arrive or the timeout ends, while write sends chunks of at most 1024 bytes and
 * calls reconnect when a transfer fails.
 */
package com.obvonex.drivers.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class UsbPort {
    private Context context = null;
	private UsbDeviceConnection connection = null;

    /**
     * These defaults stand until setSettings succeeds; with interface -1, open cannot finish
     * connecting.
     */
    private int vendorID = 0xFFFF;
    private int productID = 0xFFFF;
    private int interfaceNumber = -1;

    private boolean connected = false;
    private volatile boolean connectionLost = false;

	private UsbEndpoint epIn = null;
	private UsbEndpoint epOut = null;
	
	/**
	 * Milliseconds used for read's polling window and for write's bulk transfers. At 0, read
	 * checks the buffer once, and Android treats a bulk timeout of 0 as no limit.
	 */
	private int timeout;
	private Object lock;
    private List<Byte> data;
    private byte[] writeBuffer;
    
	private ReceiverThread receiverThread = null;
	private boolean enableAsyncReads = false;
	
    public UsbPort(Context context) {
        this.context = context;

        timeout = 0;
        lock = new Object();
        data = new ArrayList<Byte>();
        writeBuffer = new byte[1024];

		// Only the constructor assigns this, so ReceiverThread takes the synchronous bulkTransfer
		// branch.
		enableAsyncReads = false;
    }

    public void destroy() {
    	close();
    }
    
    @Override
    protected void finalize() throws Throwable {
		close();
    	super.finalize();
    }
    
    // Settings format = <settings version="4"><value name="Vid">1155</value><value name="Pid">22299</value><value name="Interface">1</value></settings>
    public void setSettings(String settings) {
    	DeviceSettings ds = new DeviceSettings();
		ds.fromXML(settings);
		try {
			// Values are decimal: the example above gives vendor 1155 (0x0483) and product 22299
			// (0x571B). A missing or non-numeric value stops parsing at that field, leaving it and
			// the later fields at their previous values.
			vendorID = Integer.parseInt(ds.get("Vid"));
			productID = Integer.parseInt(ds.get("Pid"));
			interfaceNumber = Integer.parseInt(ds.get("Interface"));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public int getEndpointIn() {
		if (epIn == null)
			return 0xFF;
		else
			return epIn.getAddress();
	}

	public int getEndpointOut() {
		if (epOut == null)
			return 0xFF;
		else
			return epOut.getAddress();
	}
	
	public void open() {
		connected = false;
		connectionLost = false;
		
		UsbDeviceConnector connector = new UsbDeviceConnector();
		connection = connector.getConnection(context, vendorID, productID);
				
		if (connection != null) {
			UsbDevice device = connector.getDevice();
			
			if (device != null) {
				// An out-of-range interface returns with the connection open but connected false.
				if (interfaceNumber < 0 || interfaceNumber > device.getInterfaceCount() - 1) {
					return;
				}
				
				UsbInterface usbInterface = device.getInterface(interfaceNumber);

				if (connection.claimInterface(usbInterface, true)) {
					// Get endpoints
					for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
						UsbEndpoint ep = usbInterface.getEndpoint(i);

						if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
							epIn = ep;
						} else {
							epOut = ep;
						}
					}

					// We have endpoints IN and OUT
					if (epIn != null && epOut != null) {
						receiverThread = new ReceiverThread();
						receiverThread.start();
						connected = true;
					}
				}
			}
		}
	}

    public void close() {
		if (connection != null)
			connection.close();
		
		// cancel sets the flag, and join waits for the loop to see it, which in synchronous mode
		// takes about one 100 ms read at most.
		if (receiverThread != null) {
			receiverThread.cancel();

			try {
				receiverThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

            receiverThread = null;
		}
		
        connection = null;
        connected = false;
    }

    public boolean isEnabled() {
    	return connected;
    }
    
    public void setTimeout(int timeout) {
    	this.timeout = timeout;
    }

    public byte[] read(int amtToRead) {
    	byte[] res = null;
    	
    	if (!isEnabled())	return res;
    	
    	// Reads are all or nothing. With a 500 ms timeout and 6 of 10 requested bytes buffered,
    	// null comes back after about 500 ms and the 6 bytes stay queued.
    	if (amtToRead > 0) {
			long endTime = SystemClock.elapsedRealtime() + this.timeout;

			while(SystemClock.elapsedRealtime() <= endTime) {
				res = getData(amtToRead);
				if (res != null)
					break;

				sleep(5);
			}
		}

    	return res;
    }
    
	public int write(byte[] data) {		
		if(isEnabled()) {	
			int offset = 0;

			while (offset < data.length) {
				int len = Math.min(data.length - offset, writeBuffer.length);

				byte[] buf;
				// The first chunk is sent straight from data, since bulkTransfer only uses the
				// first len bytes; later chunks are copied into writeBuffer. Example: 2500 bytes
				// go out as 1024, 1024 and 452.
				if (offset == 0) {
					buf = data;
				} else {
					System.arraycopy(data, offset, writeBuffer, 0, len);
					buf = writeBuffer;
				}

				int amtWritten = connection.bulkTransfer(epOut, buf, len, timeout);
				
				// A failed transfer triggers reconnect and a retry from the same offset. The
				// method returns 0 if reconnecting fails and -1 if the port was not open.
				if (amtWritten <= 0) {
					if (!reconnect())
						return 0;
				} else {
					offset += amtWritten;
				}
			}
			
			return offset;
		} 
		
		return -1;
	}

	private void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {}
	}
	
	private boolean reconnect() {
		// Repeats close, a one-second pause and open for about ten seconds; each open may block
		// while waiting for the permission answer.
		long endTime = SystemClock.elapsedRealtime() + 10000;

		while(SystemClock.elapsedRealtime() <= endTime) {
		    close();
		    sleep(1000);
            open();

            if (isEnabled()) {
                return true;
            }
		}
		
		return false;
	}

    public int controlTransfer(int requestType, int request, int value, int index, byte[] buf, int timeout) {
        if (!isEnabled()) return -1;

        return connection.controlTransfer(requestType, request, value, index, buf, buf.length, timeout);
    }

    public boolean isConnectionLost() {
    	return connectionLost;
    }
    
    // ===== Private methods =====
    
	private void addData(byte[] data) {
		synchronized (lock) {
			for (byte aData : data) this.data.add(aData);
		}
	}
	
	private byte[] getData(int count) {
		synchronized (lock) {
            byte[] res;
            
			// Bytes come off the front, so data works as a FIFO, and each remove(0) shifts the
			// rest of the list.
			if (this.data.size() < count) {
				return null;
			} else {
				res = new byte[count];
			}
			
			for (int i = 0; i < count; i++) {
				res[i] = this.data.remove(0);
			}
			
			return res;
		}
	}
	
	private void clearData() {
		synchronized (lock) {
			this.data.clear();
		}
	}
	
	// Reads data from the USB port in the background
	private class ReceiverThread extends Thread {
		private volatile boolean canceled = false;
		private UsbRequest request;

		public ReceiverThread() { }

		public void cancel() {
			canceled = true;

			if (request != null)
				request.cancel();
		}

		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			
			try {
				while (!canceled) {
					
					if (enableAsyncReads) {
						request = new UsbRequest();

						try {
							request.initialize(connection, epIn);
							ByteBuffer buf = ByteBuffer.wrap(buffer);

							if (!request.queue(buf, buffer.length)) {
								throw new IOException("Error queueing request");
							}

							final UsbRequest response = connection.requestWait();

							if (response == null) {
								throw new IOException("Null response");
							}

							// After requestWait returns, the buffer position is the number of
							// bytes received.
							final int nread = buf.position();

							if (nread > 0) {
								byte[] data = new byte[nread];
								System.arraycopy(buffer, 0, data, 0, nread);
								addData(data);
							}
						} finally {
							request.close();
						}
					} else {
						// The 100 ms timeout lets the loop check the cancel flag at least that
						// often; a failure that comes back sooner means the device is gone.
						long start = System.nanoTime();
						int len = connection.bulkTransfer(epIn, buffer, buffer.length, 100);

						if (len < 0 && (System.nanoTime() - start) / 1000000 < 100) {
							throw new IOException("Bulk transfer failed");
						}

						if (len > 0) {
							byte[] data = new byte[len];
							System.arraycopy(buffer, 0, data, 0, len);
							addData(data);
						}
					}
				}
			} catch (Throwable e) {
				// The thread exits after any failure and is not restarted. connected stays true,
				// and isConnectionLost reports the failure.
				connectionLost = true;
				Log.d("DTO9_USB", "USB connection lost", e);
			}
		}
	}
}
