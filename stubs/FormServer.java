// Stand-in for the app's server: prints each form sent to localhost:8080.
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

public class FormServer {

    public static void main(String[] args) throws Exception {
        ServerSocket server = new ServerSocket(8080, 50, InetAddress.getLoopbackAddress());
        while (true) {
            DataInputStream in = new DataInputStream(server.accept().getInputStream());
            System.out.println("Form " + in.readInt() + (in.readBoolean() ? " OK" : " Back"));
            for (int i = in.readInt(); i > 0; i--) {
                System.out.println("  type " + in.readByte() + ": " + (in.readBoolean() ? in.readUTF() : "none"));
            }
            in.close();
        }
    }
}
