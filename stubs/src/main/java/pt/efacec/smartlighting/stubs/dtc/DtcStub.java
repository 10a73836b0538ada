package pt.efacec.smartlighting.stubs.dtc;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.webserver.WebServer;

import pt.efacec.smartlighting.gateway.domain.DtcOut;
import pt.efacec.smartlighting.gateway.domain.DtcOutV2;
import pt.efacec.smartlighting.gateway.domain.EResult;
import pt.efacec.smartlighting.gateway.domain.GetIPModeOut;
import pt.efacec.smartlighting.gateway.domain.GetIPOffsetOut;
import pt.efacec.smartlighting.gateway.domain.GetIPStateOut;
import pt.efacec.smartlighting.gateway.domain.GetIPTableOut;
import pt.efacec.smartlighting.gateway.domain.IPTable;
import pt.efacec.smartlighting.gateway.domain.IPTableMode;
import pt.efacec.smartlighting.gateway.domain.IPTableOffset;
import pt.efacec.smartlighting.gateway.domain.IPTableState;
import pt.efacec.smartlighting.gateway.domain.SetIPModeIn;
import pt.efacec.smartlighting.gateway.domain.SetIPStateIn;
import pt.efacec.toolkit.xmlrpc.XmlRpcUtil;

/**
 * STAND-IN for the DTC device's XML-RPC service (handler "DTC" with the methods of IDtc), on the loopback address only.
 * It keeps in memory the IP tables, modes and states it is given and answers them back; it has no offsets.
 * Run: main(port). Its public instance methods are the XML-RPC methods (raw XML-RPC values in, structs out).
 */
public class DtcStub {

    private final Map<String, Integer> modes = new ConcurrentHashMap<String, Integer>();

    private final Map<String, Integer> states = new ConcurrentHashMap<String, Integer>();

    private volatile List<IPTable> tables = new ArrayList<IPTable>();

    /** Starts the stand-in on 127.0.0.1:port (0 takes a free port; see WebServer.getPort()). */
    public static WebServer start(int port) throws Exception {
        final DtcStub dtc = new DtcStub();
        WebServer server = new WebServer(port, InetAddress.getLoopbackAddress());
        PropertyHandlerMapping mapping = new PropertyHandlerMapping();
        mapping.setRequestProcessorFactoryFactory(type -> request -> dtc);
        mapping.addHandler("DTC", DtcStub.class);
        server.getXmlRpcServer().setHandlerMapping(mapping);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        WebServer server = start(Integer.parseInt(args[0]));
        System.out.println("DTC stand-in on http://127.0.0.1:" + server.getPort() + "/RPC2");
    }

    public Object setIPTable(Date timestamp, String version, boolean validate, Object[] tables,
                             String username, String password, String serialNo) {
        this.tables = Arrays.asList(XmlRpcUtil.read(tables, IPTable[].class));
        DtcOut out = ok(new DtcOutV2());
        out.setVersion(version);
        return XmlRpcUtil.write(out);
    }

    public Object getIPTable(Date timestamp) {
        GetIPTableOut out = ok(new GetIPTableOut());
        out.setIpTables(tables);
        return XmlRpcUtil.write(out);
    }

    public Object setIPMode(Date timestamp, Object[] in) {
        for (SetIPModeIn i : XmlRpcUtil.read(in, SetIPModeIn[].class)) {
            for (String name : i.getServiceNames()) {
                modes.put(name, i.getMode());
            }
        }
        return XmlRpcUtil.write(ok(new DtcOut()));
    }

    public Object getIPMode(Date timestamp) {
        GetIPModeOut out = ok(new GetIPModeOut());
        out.setModes(new ArrayList<IPTableMode>());
        for (Map.Entry<String, Integer> e : modes.entrySet()) {
            IPTableMode mode = new IPTableMode();
            mode.setName(e.getKey());
            mode.setMode(e.getValue());
            out.getModes().add(mode);
        }
        return XmlRpcUtil.write(out);
    }

    public Object setIPState(Date timestamp, Object[] in) {
        for (SetIPStateIn i : XmlRpcUtil.read(in, SetIPStateIn[].class)) {
            for (String name : i.getServiceNames()) {
                states.put(name, i.getState());
            }
        }
        return XmlRpcUtil.write(ok(new DtcOut()));
    }

    public Object getIPState(Date timestamp) {
        GetIPStateOut out = ok(new GetIPStateOut());
        out.setStates(new ArrayList<IPTableState>());
        for (Map.Entry<String, Integer> e : states.entrySet()) {
            IPTableState state = new IPTableState();
            state.setName(e.getKey());
            state.setState(e.getValue());
            out.getStates().add(state);
        }
        return XmlRpcUtil.write(out);
    }

    public Object getIPOffset(Date timestamp) {
        GetIPOffsetOut out = ok(new GetIPOffsetOut());
        out.setOffsets(new ArrayList<IPTableOffset>());
        return XmlRpcUtil.write(out);
    }

    private static <T extends DtcOut> T ok(T out) {
        out.setResult(EResult.OK.key());
        out.setTime(new Date());
        return out;
    }
}
