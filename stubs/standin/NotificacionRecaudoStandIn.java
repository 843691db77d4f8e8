/*
 * STAND-IN: a small working replacement of the remote NotificacionRecaudo SOAP service, which
 * can't be reached from here. Written from Cliente's calls, not from the real service. It parses
 * each request, keeps accepted referencing requests and confirmations in memory, refuses a second
 * confirmation of the same referencia1 and account, and answers with a 100-character heading
 * followed by the outcome. Started by its main, or published in-process by the tests.
 */
package standin;

import java.io.StringReader;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Endpoint;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import wsitavalle.NotificacionRecaudo;

@WebService(endpointInterface = "wsitavalle.NotificacionRecaudo", targetNamespace = "http://wsitavalle/",
        serviceName = "NotificacionRecaudoWebServiceService", portName = "NotificacionRecaudoPort")
public class NotificacionRecaudoStandIn implements NotificacionRecaudo {

    private static final String ENCABEZADO = String.format("%-100s", "NotificacionRecaudo (stand-in) - respuesta");

    private final Map<String, String> referenciados = new ConcurrentHashMap<>();
    private final Map<String, String> confirmados = new ConcurrentHashMap<>();
    private final long demoraMs;

    public NotificacionRecaudoStandIn(long demoraMs) {
        this.demoraMs = demoraMs;
    }

    /** Publishes a stand-in at the address that the key urlws of Parametrosvalleita names. */
    public static Endpoint publicar(long demoraMs) {
        String wsdl = ResourceBundle.getBundle("Parametrosvalleita").getString("urlws");
        Endpoint endpoint = Endpoint.create(new NotificacionRecaudoStandIn(demoraMs));
        endpoint.setExecutor(Executors.newCachedThreadPool());
        endpoint.publish(wsdl.replace("?wsdl", ""));
        return endpoint;
    }

    /** Optional argument: the delay before each reply, in milliseconds. */
    public static void main(String[] args) {
        long demoraMs = args.length > 0 ? Long.parseLong(args[0]) : 0;
        publicar(demoraMs);
        System.out.println("NotificacionRecaudo stand-in listening, delay " + demoraMs + " ms");
    }

    @Override
    public String confirmarRecaudo(String xml) {
        return atender(xml, "confirmar-recaudo-input");
    }

    @Override
    public String referenciarRecaudo(String xml) {
        return atender(xml, "referenciar-recaudo-input");
    }

    private String atender(String xml, String raiz) {
        try {
            Thread.sleep(demoraMs);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        Element solicitud;
        try {
            solicitud = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception ex) {
            return responder("Error: XML mal formado: " + ex.getMessage());
        }
        if (!solicitud.getTagName().equals(raiz)) {
            return responder("Error: se esperaba <" + raiz + "> y llego <" + solicitud.getTagName() + ">");
        }
        for (String campo : new String[] {"referencia1", "nro_cuenta", "total_transaccion"}) {
            if (valor(solicitud, campo).isEmpty()) {
                return responder("Error: falta <" + campo + ">");
            }
        }
        String referencia = valor(solicitud, "referencia1");
        String cuenta = valor(solicitud, "nro_cuenta");
        String total = valor(solicitud, "total_transaccion");
        String clave = referencia + "|" + cuenta;
        String datos = ": referencia " + referencia + ", cuenta " + cuenta + ", valor " + total;
        if (raiz.startsWith("referenciar")) {
            referenciados.put(clave, total);
            return responder("Referencia registrada" + datos);
        }
        if (confirmados.putIfAbsent(clave, total) != null) {
            return responder("Rechazado, ya confirmado" + datos);
        }
        return responder("Datos Almacenados" + datos + (referenciados.containsKey(clave) ? ", referenciado" : ", sin referenciar"));
    }

    private static String valor(Element solicitud, String campo) {
        NodeList nodos = solicitud.getElementsByTagName(campo);
        return nodos.getLength() == 0 ? "" : nodos.item(0).getTextContent().trim();
    }

    private static String responder(String resultado) {
        return ENCABEZADO + resultado;
    }
}
