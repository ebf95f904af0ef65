/*
 * Stand-in for devices on the network, for the UDP/IP picker's search. It takes the search on
 * 127.0.0.1 at the search port and answers it with each device's name, each device from a UDP
 * port of its own. Start: java stubs/standin/UdpDevices.java 5556 "Device 1" "Device 2"
 */
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UdpDevices implements Closeable {
    private final DatagramSocket search;
    private final String[] names;
    private final List<DatagramSocket> devices = new ArrayList<>();

    public UdpDevices(int searchPort, String... names) throws IOException {
        this.names = names;
        search = new DatagramSocket(searchPort, InetAddress.getLoopbackAddress());
        for (int i = 0; i < names.length; i++) {
            devices.add(new DatagramSocket(0, InetAddress.getLoopbackAddress()));
        }
        new Thread(this::serve).start();
    }

    /** The UDP port that device i answers from. */
    public int getPort(int i) {
        return devices.get(i).getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                search.receive(request);
                for (int i = 0; i < names.length; i++) {
                    byte[] name = names[i].getBytes(StandardCharsets.UTF_8);
                    devices.get(i).send(new DatagramPacket(name, name.length, request.getSocketAddress()));
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    @Override
    public void close() {
        search.close();
        devices.forEach(DatagramSocket::close);
    }

    public static void main(String[] args) throws IOException {
        String[] names = new String[args.length - 1];
        System.arraycopy(args, 1, names, 0, names.length);
        UdpDevices stand = new UdpDevices(Integer.parseInt(args[0]), names);
        for (int i = 0; i < names.length; i++) {
            System.out.println(names[i] + " answers from 127.0.0.1:" + stand.getPort(i));
        }
    }
}
